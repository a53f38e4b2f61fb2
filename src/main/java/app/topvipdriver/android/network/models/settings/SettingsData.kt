package app.topvipdriver.android.network.models.settings

/** The store's settings, one item per setting. */
class SettingsData : ArrayList<SettingsDataItem>()

class SettingsDataItem(val id: String?, val value: Any?)
