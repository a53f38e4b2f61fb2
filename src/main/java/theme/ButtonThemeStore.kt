package theme

import app.topvipdriver.android.network.models.defaultData.AppData

/** The theme's button colours, kept for the screens drawn after the theme was read. */
object ButtonThemeStore {
    private var data = AppData()

    fun getButtonColorData() = data

    fun setButtonColorData(appData: AppData) {
        data = appData
    }
}
