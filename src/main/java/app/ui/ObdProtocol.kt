package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.data.ObdRepository
import app.obd.MappingLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The view model of the app's own log and of GPS trip tracking, built from HuCarApp's repository.
 */
class ObdProtocol(val repository: ObdRepository) : ViewModel() {
    val records = repository.records

    private val trackingState = MutableStateFlow(false)
    val tracking = trackingState.asStateFlow()

    fun setTracking(on: Boolean) {
        trackingState.value = on
    }

    companion object {
        @JvmField
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer { MappingLambda(20)(this) as ObdProtocol }
        }
    }
}

/** An item of a list the UI shows, with the id it is keyed by. */
data class UiItem(val id: Long)
