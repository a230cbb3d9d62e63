package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.diag.SensorSession

/** What the connected screen is given to show: the watched connection. */
typealias DashboardOptions = SensorSession

/** How the quick gauges are laid out; kept under "layout". */
enum class DashboardLayout(val label: String) { GRID("Kotak"), LIST("Daftar") }

object SavedDeviceContent {
    /** The saved-device row's button. */
    val button: @Composable RowScope.() -> Unit = { Text("Lupakan") }
}
