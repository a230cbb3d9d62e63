package app.obd

/**
 * The identities of the ECUs that answer on the bus, read from the header of their replies:
 * 11-bit ids such as 7E8 (engine) and 7E9 (transmission), or 29-bit ones such as 18DAF110.
 */
object CodeSets {
    /** Every ECU that answers 0100, in reply order. Headers are switched on only for this request. */
    @JvmStatic
    suspend fun loadAll(connection: ElmConnection): List<String> {
        connection.send("ATH1", 2000)
        val reply = try {
            connection.send("0100", 3000)
        } finally {
            connection.send("ATH0", 2000)
        }
        return reply.lines()
            .map { it.replace(" ", "").uppercase() }
            .mapNotNull { line ->
                // The header comes before the length byte and the positive reply 41 00.
                val at = line.indexOf("4100")
                if (at == 5 || at == 10) line.substring(0, at - 2) else null
            }
            .distinct()
    }

    /** The first ECU that answers, normally the engine ECU. */
    @JvmStatic
    suspend fun load(connection: ElmConnection): String? = loadAll(connection).firstOrNull()

    /** The engine ECU and the next module that answers, each null when absent. */
    suspend fun readEcuIds(connection: ElmConnection): Pair<String?, String?> =
        loadAll(connection).let { it.getOrNull(0) to it.getOrNull(1) }
}
