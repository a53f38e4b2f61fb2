package w

import androidx.lifecycle.ViewModel
import app.checkout.SettingsState

/** Keeps the settings screen's state across configuration changes. */
class SettingsViewModel : ViewModel() {
    val state = SettingsState()
}
