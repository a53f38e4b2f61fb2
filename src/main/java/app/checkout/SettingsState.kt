package app.checkout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Compose state, so the settings screen shows each new value. */
class SettingsState {
    var level by mutableFloatStateOf(0f)
    var enabled by mutableStateOf(false)
    var checked by mutableStateOf(false)
    var selected by mutableStateOf(false)
}
