/*
 * Writes a value into one SettingsState field picked by field: 0 sets level as a Float, 1 enabled,
 * 2 checked, and any other value selected. A value of the wrong type makes the cast throw.
 */
package app.checkout

class SettingsFieldSetter(
    val settings: SettingsState,
    val field: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (field) {
            0 -> settings.level = value as Float
            1 -> settings.enabled = value as Boolean
            2 -> settings.checked = value as Boolean
            else -> settings.selected = value as Boolean
        }
    }
}
