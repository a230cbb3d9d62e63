package app.diag.convert

// The screens of the log's entry form, as StateResetter moves between them.

/** The log's overview. */
object OverviewState

/** The main screen, without the form. */
object MainState

/** The form has been closed. */
object DismissedState

/** Looking for adapters. */
object ScanningState

/** The settings. */
object SettingsState

/** A new entry being written. */
class NewEntryState

/** One entry opened; null is none. */
class DetailState(val id: Long?)
