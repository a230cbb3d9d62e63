package app.data

import android.content.ContentValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/** One entry of the user's own log, such as a service or a refill. */
data class RecordEntity(val id: Long, val time: Long, val text: String)

typealias Record = RecordEntity

/** What the entry form gives back. */
data class FormResult(val text: String)

/** An entry picked from a list. */
data class PickedEntry(val record: RecordEntity)

/** The log entries, newest first, in the records table of the app's database. */
class ObdRepository(private val dao: ObdDao) {
    private val all = MutableStateFlow(load())
    val records: StateFlow<List<RecordEntity>> = all.asStateFlow()

    private fun load(): List<RecordEntity> =
        dao.readableDatabase.rawQuery("SELECT id, time, text FROM records ORDER BY time DESC, id DESC", null).use { c ->
            buildList { while (c.moveToNext()) add(RecordEntity(c.getLong(0), c.getLong(1), c.getString(2))) }
        }

    suspend fun insert(entity: RecordEntity): Long = insertAll(listOf(entity)).first()

    suspend fun insertAll(entities: List<RecordEntity>): List<Long> = withContext(Dispatchers.IO) {
        val ids = entities.map { e ->
            dao.writableDatabase.insertOrThrow("records", null, ContentValues().apply {
                put("time", e.time)
                put("text", e.text)
            })
        }
        all.value = load()
        ids
    }
}

/** The repository's suspend calls as the compiled callbacks invoke them. */
object RepositoryCalls {
    @JvmStatic
    suspend fun insert(repository: ObdRepository, entity: RecordEntity): Long = repository.insert(entity)

    @JvmStatic
    suspend fun insertAll(repository: ObdRepository, entities: List<RecordEntity>): List<Long> = repository.insertAll(entities)
}
