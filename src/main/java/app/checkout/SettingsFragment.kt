/*
 * A Compose settings screen over the view model's state. The slider and each toggle read one field
 * and pass new values to a SettingsFieldSetter built over that same state, each with its own kind.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Slider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import j.ViewModelFactory
import q.SettingsRepository
import w.SettingsViewModel

/** A slider and three switches over one SettingsState. */
class SettingsFragment : BaseFragment() {
    private val vm by viewModels<SettingsViewModel> { ViewModelFactory(SettingsRepository(), null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val state = vm.state
                Column(Modifier.padding(16.dp)) {
                    // Two decimals in the default locale: 0.5 shows as "Level: 0.50", or as "0,50"
                    // where a comma is the decimal separator.
                    Text("Level: %.2f".format(state.level))
                    // Slider's default range is 0 to 1.
                    Slider(state.level, SettingsFieldSetter(state, 0))
                    Toggle("Enabled", state.enabled, SettingsFieldSetter(state, 1))
                    Toggle("Checked", state.checked, SettingsFieldSetter(state, 2))
                    Toggle("Selected", state.selected, SettingsFieldSetter(state, 3))
                }
            }
        }

    @Composable
    private fun Toggle(name: String, value: Boolean, onChange: (Boolean) -> Unit) =
        Row(Modifier.toggleable(value, onValueChange = onChange).padding(vertical = 8.dp)) {
            Text("$name: $value", Modifier.weight(1f))
            Switch(value, null)
        }
}
