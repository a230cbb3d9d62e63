package app.sync

/** The session's repository is the trip store. */
typealias SyncRepository = app.data.ObdDao
