/*
 * Every field is nullable and mutable, and stays null when not supplied.
 */
package app.topvipdriver.android.network.models.cart

class CouponModelElement(var free_shipping: Boolean? = null, var amount: String? = null, var code: String? = null)
