/*
 * Plain mutable holders for the settings tree the store server sends: DefaultData carries the
 * theme, currency symbol, language, account settings and API endpoints, and each nested class
 * holds one branch of it. Nearly every member starts null, so readers must handle any absent
 * branch. Fields marked @JvmField get no generated accessors, so the hand-written get functions
 * provide those getters, while the other properties keep ordinary Kotlin accessors.
 */
package app.topvipdriver.android.network.models.defaultData

import com.appmysite.baselibrary.utils.AMSColorItem

/** The app's settings as the store server sends them. Some members are also read as Java getters. */
class DefaultData {
    @JvmField
    var theme: Theme? = null
    @JvmField
    var currency_symbol: String? = null
    var store_authorization: Int? = null
    /**
     * Unlike the other members, service is non-null and defaults to 0 when the server omits it.
     */
    var service: Int = 0
    var api_version_info: ApiVersionInfo? = null
    var language: String? = null
    var account_settings: List<AccountSetting>? = null
    var app_name: String? = null

    fun getTheme() = theme
    fun getCurrency_symbol() = currency_symbol
}

class Theme {
    @JvmField
    var app_settings: AppSettings? = null
    var base_style: BaseStyle? = null

    fun getApp_settings() = app_settings
}

class AppSettings {
    @JvmField
    var product_settings: ProductSettings? = null
    var general_settings: GeneralSettings? = null
    var checkout_settings: CheckoutSettings? = null

    fun getProduct_settings() = product_settings
}

class ProductSettings {
    var image_shape_on_listing_page: String? = null
    var image_ratio_on_listing_page: String? = null
    /**
     * Flags arrive as Int values, not Booleans, and stay null when the server leaves them out.
     */
    var show_images_in_gallery: Int? = null
    @JvmField
    var show_center_crop_images_on_listing_page: Int? = null

    fun getShow_center_crop_images_on_listing_page() = show_center_crop_images_on_listing_page
}

class GeneralSettings {
    var guest_browsing_allowed_bool: Int? = null
    var enable_language_selection: Int? = null
}

class CheckoutSettings {
    var show_update_profile_toggle_on_checkout: Int? = null
}

class BaseStyle {
    var button_color_object: ButtonColorObject? = null
    var button_color: String? = null
}

class ButtonColorObject {
    @JvmField
    var app_data: AppData? = null

    fun getApp_data() = app_data
}

class AppData {
    /**
     * Null when the theme has no colour list; ColorUtils.toColorModel reads that as an empty list.
     */
    var colorList: List<AMSColorItem>? = null
}

class AccountSetting {
    /**
     * Both the id and the value may be null, so look up a setting by id with a null-safe
     * comparison.
     */
    var id: String? = null
    var value: String? = null
}

class ApiVersionInfo {
    var api_ams_wc_get_async_dashboard: ApiAmsWcGetAsyncDashboard? = null
    var api_ams_wc_get_checkout_fields: ApiAmsWcGetCheckoutFields? = null
}

class ApiAmsWcGetAsyncDashboard {
    /**
     * This URL is non-null with an empty default, while the checkout fields URL below may be null.
     */
    var apiUrl: String = ""
}

class ApiAmsWcGetCheckoutFields {
    var apiUrl: String? = null
}
