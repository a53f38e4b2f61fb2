package app.utils

import android.content.Context
import app.topvipdriver.android.R
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.network.models.settings.SettingsData
import java.util.Locale

object ProductUtils {
    /** Set by the home screen from the store's settings. */
    var isWishlistEnabled = false
    var currentScreen: String? = null
    var refreshWishList = false

    /** The regular price and the price it sells at now. */
    data class Prices(val regular: String, val sale: String)

    /** The availability label and whether it can be bought. */
    class ShippingDetails(val label: String?, val inStock: Boolean)

    // As numbers ("0" gives "0.0", which the card binder takes for no price); empty when there is none.
    fun getPrices(product: Value, defaultData: DefaultData): Prices {
        val regular = product.regular_price?.toDoubleOrNull()?.toString().orEmpty()
        return Prices(regular, product.price?.toDoubleOrNull()?.toString() ?: regular)
    }

    fun setting(settings: SettingsData?, id: String) = settings?.firstOrNull { it.id == id }?.value?.toString()

    private fun separators(settings: SettingsData?) =
        (setting(settings, "woocommerce_price_thousand_sep") ?: ",") to (setting(settings, "woocommerce_price_decimal_sep") ?: ".")

    fun formatPrice(price: String, settings: SettingsData?, symbol: String): String {
        val value = price.toDoubleOrNull() ?: return price
        val decimals = setting(settings, "woocommerce_price_num_decimals")?.toDoubleOrNull()?.toInt() ?: 2
        val (thousands, decimal) = separators(settings)
        val number = String.format(Locale.US, "%,.${decimals}f", value)
            .map { if (it == ',') thousands else if (it == '.') decimal else "$it" }.joinToString("")
        return when (setting(settings, "woocommerce_currency_pos")) {
            "right" -> number + symbol
            "left_space" -> "$symbol $number"
            "right_space" -> "$number $symbol"
            else -> symbol + number
        }
    }

    fun parsePrice(price: String, settings: SettingsData?, symbol: String): Double {
        val (thousands, decimal) = separators(settings)
        var text = price.replace(symbol, "").trim()
        if (thousands.isNotEmpty()) text = text.replace(thousands, "")
        return text.replace(decimal, ".").toDoubleOrNull() ?: 0.0
    }

    private fun availability(context: Context, product: Value, showAmount: Boolean): String = when (product.stock_status) {
        "outofstock" -> context.getString(R.string.out_of_stock)
        "onbackorder" -> context.getString(R.string.on_backorder)
        else -> product.stock_quantity?.takeIf { showAmount }?.let { context.getString(R.string.in_stock_amount, it) }
            ?: context.getString(R.string.in_stock)
    }

    // Stock is kept per store, so the store's country (countryCode) does not change the label.
    fun getStockStatus(requireContext: Context, product: Value, countryCode: String?) =
        Pair<String?, Boolean>(availability(requireContext, product, false), product.stock_status == "outofstock")

    /** stockDisplay is the store's woocommerce_stock_format: "no_amount" hides the quantity. */
    fun getShippingDetails(context: Context, product: Value, stockDisplay: String?) =
        ShippingDetails(availability(context, product, stockDisplay != "no_amount"), product.stock_status != "outofstock")
}
