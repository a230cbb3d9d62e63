/*
 * Fills a lazy grid with one keyed cell per sensor. Only when there are switch states does it add
 * a heading, whose span comes from MappingLambda(25), followed by one keyed cell per switch.
 */
package app.grid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.obd.MappingLambda
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.SensorDef
import app.obd.sensorValues
import theme.AppColors

/** The sensor grid: every sensor with a reading, then the switch states under a heading across both columns. */
@Suppress("UNCHECKED_CAST")
class SensorGridContent(
    private val sensors: List<SensorDef>,
    private val state: ObdState,
    private val extras: List<Pair<String, Boolean?>>,
    private val ecu: ObdClient,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Sensor keys come from MappingLambda(26) and must be distinct among the grid's items.
        scope.items(sensors, key = MappingLambda(26) as (SensorDef) -> Any) { sensor ->
            val value = state.sensorValues[sensor.key]
            Column(Modifier.padding(vertical = 6.dp)) {
                Text(sensor.label, color = AppColors.textTertiary, fontSize = 14.sp)
                // The pattern uses the sensor's own decimals and the default locale, e.g. 2
                // decimals turn 13.456 into 13.46.
                Text(
                    (value?.let { String.format("%.${sensor.decimals}f", it) } ?: "--") + " " + sensor.unit,
                    color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // Without switch states the heading is left out as well.
        if (extras.isNotEmpty()) {
            scope.item(span = { (MappingLambda(25)(u.t_2(this)) as u.b_2).span }) {
                Text("Sakelar", color = AppColors.textTertiary, fontSize = 14.sp)
            }
        }
        // Each switch cell is keyed by MappingLambda(28). Only true reads ON; a null state reads
        // OFF, the same as false.
        scope.items(extras, key = MappingLambda(28) as (Pair<String, Boolean?>) -> Any) { (name, on) ->
            Text("$name: " + if (on == true) "ON" else "OFF", color = AppColors.textPrimary, fontSize = 18.sp)
        }
    }
}
