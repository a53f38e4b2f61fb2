package app.topvipdriver.android.network.models.checkoutFields

/** The store's checkout fields, in the order the form shows them. */
class CheckoutFieldData(val billing: List<CustomCheckoutField>, val shipping: List<CustomCheckoutField>)

class MultipleOptionData(val option: String, var isSelected: Boolean)
