package app.topvipdriver.android.network.models.checkoutFields

import android.content.Context

/** One checkout field as the store sends it; type is text, email, number, password, select, radio, ... */
class CustomCheckoutField(
    val key: String,
    val label: String,
    val type: String,
    val required: Boolean,
    val options: ArrayList<String>?,
    val placeholder: String?
) {
    fun getCustomField(context: Context) = getCustomField(context, null, null)

    /** A billing_x or shipping_x field is prefilled from the profile's x in that address. */
    fun getCustomField(context: Context, billing: Map<String, String>?, shipping: Map<String, String>?): CustomField {
        val address = if (key.startsWith("billing_")) billing else if (key.startsWith("shipping_")) shipping else null
        return CustomField(if (required) "$label *" else label, address?.get(key.substringAfter('_')).orEmpty(), type)
    }

    class CustomField(val fieldName: String, val fieldText: String, val fieldType: String?)
}
