/*
 * Saves the app's data as JSON strings under fixed keys, through one shared instance. Each getter
 * parses the stored string on every call and so returns a new object; edits to that object stay
 * local until the matching setter writes it back, as the wish-list toggle does. Setters use apply,
 * which updates the in-memory preferences at once and the disk later. shippingDisabled is kept
 * only in memory.
 */
package app.topvipdriver.android.network

import android.content.Context
import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.network.models.posts.PostItem
import app.topvipdriver.android.network.models.settings.SettingsData
import app.topvipdriver.android.network.models.user.LoginResponse
import app.topvipdriver.android.network.models.user.UserProfile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The app's stored state: Gson JSON in the "CMS_SHARED_PREFERENCES" file. */
class ApiData private constructor() {
    /** Set when the store does not ship; checkout then skips shipping. */
    var shippingDisabled = false

    private val gson = Gson()

    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private fun put(context: Context, key: String, value: Any?) =
        prefs(context).edit().putString(key, gson.toJson(value)).apply()

    /**
     * Because T is reified, the TypeToken captures the full generic type, so "[3,7]" under
     * bookmarks parses to an ArrayList of Long 3 and 7 instead of Gson's default doubles. A
     * missing key returns null; malformed JSON makes Gson throw.
     */
    private inline fun <reified T> get(context: Context, key: String): T? =
        prefs(context).getString(key, null)?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    fun getDefaultData(context: Context): DefaultData = get(context, "default_data") ?: DefaultData()
    fun setDefaultData(context: Context, data: DefaultData) = put(context, "default_data", data)

    fun getSettingsData(context: Context): SettingsData? = get(context, "settings_data")
    fun setSettingsData(context: Context, data: SettingsData) = put(context, "settings_data", data)

    fun getAllCountries(context: Context): List<CountryDataItem> = get(context, "countries") ?: emptyList()
    fun setAllCountries(context: Context, list: List<CountryDataItem>) = put(context, "countries", list)

    /** The store sells to every country it lists. */
    fun getAllBillingCountries(context: Context) = getAllCountries(context)

    /** Language selection is on unless the store's setting is 0. */
    fun isLanguageEnabled(context: Context) =
        getDefaultData(context).theme?.app_settings?.general_settings?.enable_language_selection != 0

    fun getLoginData(context: Context): LoginResponse? = get(context, "login_data")
    fun setLoginData(context: Context, data: LoginResponse) = put(context, "login_data", data)

    fun getUserProfileData(context: Context): UserProfile? = get(context, "user_profile_data")
    fun setUserProfileData(context: Context, data: UserProfile) = put(context, "user_profile_data", data)

    /**
     * Stored as the raw string rather than JSON, unlike every other key here, so reading it
     * through get would try to parse it as JSON.
     */
    fun setAuthCookies(context: Context, cookies: String) = prefs(context).edit().putString("auth_cookies", cookies).apply()

    fun getLocalBillingData(context: Context): HashMap<String, String>? = get(context, "local_billing_data")
    fun setLocalBillingData(context: Context, data: Map<String, String>) = put(context, "local_billing_data", data)
    fun getLocalShippingData(context: Context): HashMap<String, String>? = get(context, "local_shipping_data")
    fun setLocalShippingData(context: Context, data: Map<String, String>) = put(context, "local_shipping_data", data)

    /** Ids of the wish-listed products, as strings. */
    fun getWishListData(context: Context): ArrayList<String> = get(context, "wish_list") ?: ArrayList()
    fun setWishListData(context: Context, ids: ArrayList<String>) = put(context, "wish_list", ids)

    /** Ids of the bookmarked posts; a fresh list on every call. */
    fun getBookmarkData(context: Context): ArrayList<Long> = get(context, "bookmarks") ?: ArrayList()
    fun setBookmarkData(context: Context, ids: ArrayList<Long>) = put(context, "bookmarks", ids)

    /** The saved bookmarked posts by id, kept apart from the id list. */
    fun getBookmarkList(context: Context): HashMap<Long, PostItem> = get(context, "bookmark_list") ?: HashMap()
    /**
     * Takes the map first and the context second, unlike the other setters. Long keys become JSON
     * object keys such as "12", which getBookmarkList turns back into Long; values are written by
     * their runtime type and read back as PostItem.
     */
    fun saveBookmarkList(map: HashMap<Long, Any>, context: Context) = put(context, "bookmark_list", map)

    companion object {
        // Created when the class loads; @JvmField exposes it to Java as a static field, and
        // getInstance returns the same object.
        @JvmField
        val instance = ApiData()

        @JvmStatic
        fun getInstance() = instance
    }
}
