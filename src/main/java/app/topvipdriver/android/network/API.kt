package app.topvipdriver.android.network

object API {
    const val APP_CODE_VERSION = "1.0"

    /** The store server's address: a setting, pointed at the store before the app starts. */
    @JvmStatic
    var BASE_URL = "http://localhost:8080/"
}
