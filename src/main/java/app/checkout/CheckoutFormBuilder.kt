package app.checkout

import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.LayoutCustomFieldTextareaBinding
import app.topvipdriver.android.network.models.checkoutFields.CheckoutFieldData
import app.topvipdriver.android.network.models.checkoutFields.CustomCheckoutField
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/**
 * Builds the store's billing then shipping fields on the form, each with the add*Field its type calls
 * for, and keeps each reported value in the fragment's BillingFormState under the field's key.
 * Validation messages show as a toast.
 */
fun buildCheckoutForm(fragment: CheckoutFieldEditorFragment, data: CheckoutFieldData) {
    val state = fragment.viewModel
    state.errors.removeObservers(fragment.viewLifecycleOwner)
    state.errors.observe(fragment.viewLifecycleOwner) {
        if (it.isNotEmpty()) ToastMessageHandler(fragment, 9)(it.values.joinToString("\n"))
    }
    for ((fields, isBilling) in listOf(data.billing to true, data.shipping to false)) {
        val section = if (isBilling) state.billing else state.shipping
        val box = if (isBilling) fragment.binding.llContainerBilling else fragment.binding.llContainerShipping
        section.values.clear()
        section.required.clear()
        box.removeAllViews()
        for (field in fields) {
            if (field.required) section.required[field.key] = field.label
            val put: (String) -> Unit = { section.values[field.key] = it }
            when (field.type) {
                "select" -> fragment.addSelectField(field, isBilling, put)
                "radio" -> fragment.addRadioField(field, isBilling, put)
                // The field only reports the joined choice, so it is shown here.
                "multiselect" -> box.childCount.let { i ->
                    fragment.addMultipleOptionField(field, isBilling) { put(it); box.getChildAt(i).findViewById<EditText>(R.id.et_value).setText(it) }
                }
                "country" -> fragment.addCountryField(field, isBilling, put)
                "state" -> fragment.addStateField(field, isBilling, put)
                "checkbox" -> fragment.addCheckboxField(field, isBilling, put)
                "date" -> fragment.addPickerField(field, isBilling, put)
                "textarea" -> addTextareaField(fragment, box, field, put)
                "label" -> fragment.addLabelField(field, isBilling)
                "plain" -> fragment.addPlainTextField(field, isBilling, put)
                else -> fragment.addInputField(field, isBilling, put)
            }
        }
    }
}

private fun addTextareaField(fragment: CheckoutFieldEditorFragment, box: ViewGroup, field: CustomCheckoutField, put: (String) -> Unit) {
    val binding = LayoutCustomFieldTextareaBinding.inflate(fragment.layoutInflater, box, true)
    AMSLanguageUtils.downloadLanguageModel(field.getCustomField(fragment.requireContext()).fieldName, CustomFieldTextareaBinder(binding, 0))
    AMSLanguageUtils.downloadLanguageModel(field.placeholder ?: "", CustomFieldTextareaBinder(binding, 1))
    binding.etValue.doAfterTextChanged { put(it.toString()) }
}
