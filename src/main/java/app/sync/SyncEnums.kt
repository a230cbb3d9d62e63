package app.sync

/** The licence server's answer to an activation. */
enum class ActivationResult { ACTIVATED, REFUSED }

enum class SyncMode

enum class SyncStatus
