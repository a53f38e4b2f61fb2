/*
 * A coupon's code and amount, both kept as non-null strings.
 */
package app.topvipdriver.android.network.models.shipping

class Coupons {
    var amount: String = ""
    var code: String = ""
}
