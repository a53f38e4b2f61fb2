package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The checkout form's values by field key, shared by the checkout activity's screens. */
class BillingFormState : ViewModel() {
    /** One part of the form: its values and the labels of its required fields, by key. */
    class Section(private val prefix: String) {
        val values = LinkedHashMap<String, String>()
        val required = LinkedHashMap<String, String>()

        fun errors() = required.filterKeys { values[it].isNullOrBlank() }.mapValues { "${it.value} is required" }

        /** Keys without the part's prefix: the address names the local billing/shipping data uses. */
        fun fields() = values.mapKeys { it.key.removePrefix(prefix) }
    }

    val billing = Section("billing_")
    val shipping = Section("shipping_")
    /** The last validation's messages, which the form shows. */
    val errors = MutableLiveData<Map<String, String>>()
    val displayCreateAccount = MutableLiveData<Boolean>()

    fun validateAll() = billing.errors().also { errors.value = it }
    fun validateShippingFields() = shipping.errors().also { errors.value = it }
    fun clearAllErrors() {
        errors.value = emptyMap()
    }

    fun getBillingFields() = billing.fields()
    fun getShippingFields() = shipping.fields()
}
