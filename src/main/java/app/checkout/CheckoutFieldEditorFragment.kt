/*
 * Builds the checkout form screen: it reads the cached store and settings data, configures the
 * account and shipping toggles, and asks the checkout view model to load the checkout field list.
 * When that list arrives, each field is rendered by one of the add…Field methods, which inflate a
 * row into the billing or shipping container through inflateFieldView. Every row reports its value
 * through its callback, and the activity-scoped BillingFormState validates those values and hands
 * them to CartTabsActivity when the order is placed. Several pieces of state are shared between
 * the field rows and the place-order button: shippingVisible, shippingEnabled and
 * updateAccountChecked. Country and state rows are linked through the checkout view model's
 * countryFilter and statesLiveData.
 */
package app.checkout

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding

import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentCheckoutFieldEditorBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.models.checkoutFields.CheckoutFieldData
import app.topvipdriver.android.network.models.checkoutFields.CustomCheckoutField
import app.topvipdriver.android.network.models.checkoutFields.MultipleOptionData
import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.network.models.settings.SettingsData
import app.topvipdriver.android.network.models.settings.SettingsDataItem
import app.topvipdriver.android.ui.activities.CartTabsActivity

import com.appmysite.baselibrary.titlebar.AMSTitleBarListener
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import io.sentry.android.core.SentryLogcatAdapter

import java.util.Calendar

import j.BaseBindingFragment
import model.CountryFilterState
import viewmodel.BillingFormState
import w.CheckoutViewModel
import repository.CheckoutViewModelFactory

/**
 * Fields and their callbacks are added only after onViewCreated has loaded defaultData, so every
 * add…Field method expects a live binding and an attached context.
 */
class CheckoutFieldEditorFragment :
    BaseBindingFragment<CheckoutViewModel, FragmentCheckoutFieldEditorBinding, CheckoutViewModelFactory>() {

    /**
     * Assigned at the start of onViewCreated, so reading it before that throws.
     */
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    var checkoutFieldData: CheckoutFieldData? = null
    /**
     * Mirrors whether llContainerShipping is visible. toggleShippingAddress, the
     * ship-to-destination setting and the place-order button keep the flag and the view in step.
     */
    var shippingVisible = false
    /**
     * One flag backs both the create-account row and the update-profile row. onViewCreated shows
     * at most one of these rows, so the flag always describes the visible icon.
     */
    var updateAccountChecked = false
    var hideBottomBar = false
    /**
     * Activity-scoped, so the billing and shipping values collected here outlive this fragment and
     * are read back when checkout opens.
     */
    val viewModel by activityViewModels<BillingFormState>()
    /**
     * Cleared when the ship-to-destination setting names neither the billing nor the shipping
     * address. The place-order button then skips shipping validation.
     */
    var shippingEnabled = true
    var profileEnabled = true

    /**
     * The theme colours and icons are read once, when the fragment is constructed, and are reused
     * by every field row.
     */
    val defaultBackgroundColor = AMSThemeColorUtils.defaultBackgroundColor
    val profileBoxBackColor = AMSThemeColorUtils.profileBoxBackColor
    val defaultPrimaryColor = AMSThemeColorUtils.defaultPrimaryColor
    val defaultSecondaryColor = AMSThemeColorUtils.defaultSecondaryColor
    val checkTickIcon = AMSThemeColorUtils.getDefaultCheckTickInt()
    val uncheckIcon = AMSThemeColorUtils.getDefaultUnCheckInt()

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentCheckoutFieldEditorBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<CheckoutViewModel> {
        return CheckoutViewModel::class.java
    }

    override fun createViewModelFactory(): CheckoutViewModelFactory {
        // The view model factory is built on an API instance from the base class's
        // remoteDataSource.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return CheckoutViewModelFactory(api)
    }

    /**
     * Order matters here. defaultData and settingsData must be loaded before the account and
     * shipping sections are configured, and the form stays in a loading state until the checkout
     * fields arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With pan mode, the window shifts to keep the focused field visible instead of resizing
        // the layout.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setupWindow(requireContext())
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        binding.checkoutRoot.setBackgroundColor(defaultBackgroundColor.toArgb())
        arguments?.let {
            // A missing argument reads as false, so the bottom bar is left alone by default.
            hideBottomBar = it.getBoolean("hide_bottom_bar")
        }
        setupWindow(requireContext())

        binding.amsTitleBar.apply {
            // The title is filled in when the language callback returns, not immediately.
            AMSLanguageUtils.downloadLanguageModel(getString(R.string.ams_checkout)) {
                this@apply.setTitle(it)
            }
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onBackPressed() {
                    requireActivity().onBackPressed()
                }

                override fun onHomePressed() {
                    TODO("Not yet implemented")
                }
            })
        }

        binding.tvBillingLabel.setTextColor(defaultPrimaryColor.toArgb())
        binding.tvShippingLabel.setTextColor(defaultPrimaryColor.toArgb())
        binding.tvShipDiffAddress.setTextColor(defaultPrimaryColor.toArgb())
        binding.tvCreateAccount.setTextColor(defaultPrimaryColor.toArgb())
        binding.tvUpdateProfileRadio.setTextColor(defaultPrimaryColor.toArgb())
        binding.vwSeparatorCheck.setBackgroundColor(defaultSecondaryColor.toArgb())

        binding.amsButton.apply {
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_checkout_place_order)) {
                this@apply.updateButtonText(it)
            }
            setOnClickListener {
                // Validation flow: old errors are cleared, then the billing/profile fields are
                // validated, then the shipping fields are validated only if billing passed.
                // Checkout opens only when the final map is empty. For example, one billing error
                // stops the flow before the shipping fields are checked.
                viewModel.clearAllErrors()
                var errorMap = mapOf<String, String>()
                // While profileEnabled is false, the billing check is skipped and errorMap stays
                // empty.
                if (profileEnabled) {
                    errorMap = viewModel.validateAll()
                }

                if (errorMap.isEmpty()) {
                    if (shippingEnabled) {
                        // When shipping is enabled, every tap validates the shipping fields and
                        // expands a collapsed section. If they pass, checkout opens in the same tap.
                        errorMap = viewModel.validateShippingFields()
                        if (!shippingVisible) {
                            shippingVisible = true
                            binding.llContainerShipping.visibility = View.VISIBLE
                            binding.ivShipDiffAddress.setImageResource(checkTickIcon)
                        }
                    }
                    if (errorMap.isEmpty()) {
                        (requireActivity() as CartTabsActivity).openCustomCheckout(viewModel.getBillingFields(),
                            viewModel.getShippingFields(), hideBottomBar)
                    }
                }

                // Posting the scroll defers it until after layout. This lets the newly expanded
                // shipping section or any error messages be measured before the view scrolls to
                // the bottom.
                binding.nestedScrollView.post {
                    binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        // Each flag becomes true only when its setting id is present with the exact value "yes". A
        // missing list, a missing id or any other value leaves it false.
        var loginReminder = false
        var isGuestCheckOut = false
        var enableSignUpFromCheckout = false
        defaultData.account_settings?.forEach {
            when (it.id) {
                "woocommerce_enable_checkout_login_reminder" -> {
                    loginReminder = it.value == "yes"
                }

                "woocommerce_enable_guest_checkout" -> {
                    isGuestCheckOut = it.value == "yes"
                }

                "woocommerce_enable_signup_and_login_from_checkout" -> {
                    enableSignUpFromCheckout = it.value == "yes"
                }
            }
        }

        // Which account options the checkout offers follows from the store's account settings
        var showCreateAccount = false
        var showAccountOptions = false
        var isAccountChecked = false
        // Only the guest-checkout and signup flags change the outcome: loginReminder never does.
        // Guest checkout with signup shows the account options checked, signup without guest
        // checkout shows create-account checked, and no signup leaves all three false. If all
        // three flags are false, no branch matches and the defaults stay.
        when {
            loginReminder && isGuestCheckOut && enableSignUpFromCheckout -> {
                showAccountOptions = true
                isAccountChecked = true
            }

            loginReminder && isGuestCheckOut && !enableSignUpFromCheckout -> {}

            !loginReminder && isGuestCheckOut && enableSignUpFromCheckout -> {
                showAccountOptions = true
                isAccountChecked = true
            }

            !loginReminder && isGuestCheckOut && !enableSignUpFromCheckout -> {}

            loginReminder && !isGuestCheckOut && enableSignUpFromCheckout -> {
                showCreateAccount = true
                isAccountChecked = true
            }

            loginReminder && !isGuestCheckOut && !enableSignUpFromCheckout -> {}

            !loginReminder && !isGuestCheckOut && enableSignUpFromCheckout -> {
                showCreateAccount = true
                isAccountChecked = true
            }
        }

        // The create-account prompt in the shared view model shows only for a visitor who is not
        // logged in, and only when signup is allowed without guest checkout.
        viewModel.displayCreateAccount.value =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
                .not() && showCreateAccount

        // Only a value of exactly 1 counts as showing the update-profile toggle; a missing setting counts as not 1.
        val isShowUpdateProfile =
            defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout == 1

        // showAccountOptions is true only together with isAccountChecked, so in the first branch a
        // visitor who is not logged in always sees create-account ticked. A logged-in user sees
        // the update-profile row instead, and only when the theme enables it.
        if (showAccountOptions or isShowUpdateProfile) {
            if (showAccountOptions) {
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getBoolean("isLoggedIn", false)
                ) {
                    binding.clCreateAccount.visibility = View.GONE
                    binding.clUpdateAccount.visibility = View.GONE
                    updateAccountChecked = false
                    if (isShowUpdateProfile) {
                        binding.clUpdateAccount.visibility = View.VISIBLE
                        updateAccountChecked = true
                        binding.ivUpdateAccount.setImageResource(checkTickIcon)
                    }
                } else {
                    binding.clCreateAccount.visibility = View.VISIBLE
                    binding.clUpdateAccount.visibility = View.GONE
                    if (isAccountChecked) {
                        binding.ivCreateAccount.setImageResource(checkTickIcon)
                        updateAccountChecked = true
                    } else {
                        updateAccountChecked = false
                        binding.ivCreateAccount.setImageResource(uncheckIcon)
                    }
                }
            } else {
                // This branch is reached only through the update-profile setting: the row appears
                // ticked for a logged-in user and stays hidden otherwise.
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getBoolean("isLoggedIn", false)
                ) {
                    binding.clCreateAccount.visibility = View.GONE
                    binding.clUpdateAccount.visibility = View.VISIBLE
                    updateAccountChecked = true
                    binding.ivUpdateAccount.setImageResource(checkTickIcon)
                } else {
                    binding.clCreateAccount.visibility = View.GONE
                    binding.clUpdateAccount.visibility = View.GONE
                    updateAccountChecked = false
                }
            }
        } else {
            binding.clCreateAccount.visibility = View.GONE
            binding.clUpdateAccount.visibility = View.GONE
        }

        // The five listeners below flip the same updateAccountChecked flag. The create-account
        // row's icon and container update the create icon, while the update-profile icon,
        // container and radio text update the update icon.
        binding.ivCreateAccount.setOnClickListener {
            updateAccountChecked = if (updateAccountChecked) {
                binding.ivCreateAccount.setImageResource(uncheckIcon)
                false
            } else {
                binding.ivCreateAccount.setImageResource(checkTickIcon)
                true
            }
        }

        binding.clCreateAccount.setOnClickListener {
            updateAccountChecked = if (updateAccountChecked) {
                binding.ivCreateAccount.setImageResource(uncheckIcon)
                false
            } else {
                binding.ivCreateAccount.setImageResource(checkTickIcon)
                true
            }
        }
        binding.ivUpdateAccount.setOnClickListener {
            updateAccountChecked = if (updateAccountChecked) {
                binding.ivUpdateAccount.setImageResource(uncheckIcon)
                false
            } else {
                binding.ivUpdateAccount.setImageResource(checkTickIcon)
                true
            }
        }
        binding.clUpdateAccount.setOnClickListener {
            updateAccountChecked = if (updateAccountChecked) {
                binding.ivUpdateAccount.setImageResource(uncheckIcon)
                false
            } else {
                binding.ivUpdateAccount.setImageResource(checkTickIcon)
                true
            }
        }
        binding.tvUpdateProfileRadio.setOnClickListener {
            updateAccountChecked = if (updateAccountChecked) {
                binding.ivUpdateAccount.setImageResource(uncheckIcon)
                false
            } else {
                binding.ivUpdateAccount.setImageResource(checkTickIcon)
                true
            }
        }

        // Only the first settings entry with the ship-to-destination id is used. If there is no
        // such entry, shipping keeps its defaults: enabled and hidden.
        settingsData?.let {
            val list: ArrayList<SettingsDataItem> = ArrayList()
            for (item in it) {
                if (item.id == "woocommerce_ship_to_destination") {
                    list.add(item)
                }
            }
            if (list.isNotEmpty()) {
                try {
                    val value = list.first().value
                    when {
                        "$value".equals("shipping", true) -> {
                            shippingVisible = false
                            binding.llContainerShipping.visibility = View.GONE
                            binding.ivShipDiffAddress.setImageResource(uncheckIcon)
                        }
                        "$value".equals("billing", true) -> {
                            shippingVisible = true
                            binding.llContainerShipping.visibility = View.VISIBLE
                            binding.ivShipDiffAddress.setImageResource(checkTickIcon)
                        }
                        else -> {
                            // This also sets the shipping-disabled flag in the shared ApiData
                            // instance, so code that reads ApiData sees that shipping is off.
                            ApiData.getInstance().shippingDisabled = true
                            shippingEnabled = false
                            binding.tvShippingLabel.visibility = View.GONE
                            binding.llContainerShipping.visibility = View.GONE
                            binding.clShipDiffAddress.visibility = View.GONE
                        }
                    }
                } catch (exception: Exception) {
                    // On an exception, shipping is disabled as in the fallback branch, and the
                    // account rows are hidden as well.
                    exception.printStackTrace()
                    ApiData.getInstance().shippingDisabled = true
                    shippingEnabled = false
                    binding.tvShippingLabel.visibility = View.GONE
                    binding.llContainerShipping.visibility = View.GONE
                    binding.clCreateAccount.visibility = View.GONE
                    binding.clUpdateAccount.visibility = View.GONE
                }
            }
        }
        binding.ivShipDiffAddress.setOnClickListener {
            toggleShippingAddress()
        }

        binding.tvShipDiffAddress.setOnClickListener {
            toggleShippingAddress()
        }

        // These views stay hidden behind the progress bar until showContent runs.
        binding.progressBar.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.amsButton.visibility = View.GONE
        // The !! makes a checkout-fields URL a precondition: if any link in that chain is null,
        // this line throws.
        obtainViewModel().loadCheckoutFields(defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!)
        obtainViewModel().checkoutFieldsLiveData.observe(viewLifecycleOwner) {
            // When the result succeeds, the field list is kept in checkoutFieldData and passed to
            // buildCheckoutForm, which renders the rows.
            handleApiResult(it) { data ->
                checkoutFieldData = data
                buildCheckoutForm(this, data)
            }
        }
    }

    /**
     * Flips shippingVisible and keeps the container's visibility and the tick icon in step with
     * it. The checkbox icon and its label text both call this method.
     */
    fun toggleShippingAddress(){
        if (shippingVisible) {
            shippingVisible = false
            binding.llContainerShipping.visibility = View.GONE
            binding.ivShipDiffAddress.setImageResource(uncheckIcon)
        } else {
            shippingVisible = true
            binding.llContainerShipping.visibility = View.VISIBLE
            binding.ivShipDiffAddress.setImageResource(checkTickIcon)
        }
    }

    /**
     * Undoes the loading state set in onViewCreated by hiding the progress bar and the offline
     * image, and showing the form and button.
     */
    override fun showContent() {
        binding.progressBar.visibility = View.GONE
        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
        binding.amsButton.visibility = View.VISIBLE
    }

    /**
     * Hides the form and the place-order button, so no order can be submitted while offline.
     */
    override fun showNoInternet() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.amsButton.visibility = View.GONE
        // Hide the keyboard when there is no internet
        view?.let { view ->
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The 0 flag hides the keyboard without restrictions.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun onResumeFragment() {
        // The bottom bar state is reapplied on each resume, but only when the fragment was opened
        // with hide_bottom_bar.
        if (hideBottomBar) {
            applyBottomBarState(requireContext())
        }
    }

    /**
     * Renders a dropdown for a field with fixed options. Choosing an item passes its string form
     * to onPick. A null options list gives an empty dropdown.
     */
    fun addSelectField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onPick: (String) -> Unit
    ){
        val view = inflateFieldView(R.layout.view_select_field, isBilling)

        val textInputLayout = view.findViewById<TextInputLayout>(R.id.text_input)
        val autoComplete = view.findViewById<AutoCompleteTextView>(R.id.auto_complete_select)
        autoComplete.setTextColor(defaultPrimaryColor.toArgb())

        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        textInputLayout.setHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        textInputLayout.endIconDrawable?.setTint(defaultSecondaryColor.toArgb())
        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            textInputLayout.hint = it
        }

        val options = field.options ?: arrayListOf()
        val adapter = FieldOptionAdapter(
            this,
            requireContext(),
            options
        )
        // This listener is registered before the adapter is attached. The item's toString is the
        // value passed on, so it must match the option text.
        autoComplete.setOnItemClickListener { parent, _, position, _ ->
            onPick(parent.getItemAtPosition(position).toString())
        }
        autoComplete.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // Each finger lift toggles the popup, so a second tap closes an open list. The listener
        // returns false so the view still handles the touch normally, which includes focus and the
        // cursor.
        autoComplete.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (!autoComplete.isPopupShowing) {
                    autoComplete.showDropDown()
                } else {
                    autoComplete.dismissDropDown()
                }
                autoComplete.requestFocus()
            }
            false
        }
    }

    /**
     * Renders one radio button per option, and passes the chosen option's text to onPick. With
     * null options, only the title is shown and no listener is registered.
     */
    fun addRadioField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onPick: (String) -> Unit
    ) {

        val view = inflateFieldView(R.layout.view_radio_field, isBilling)

        val title = view.findViewById<TextView>(R.id.tv_title)

        val radioGroup = view.findViewById<RadioGroup>(R.id.rg_options)

        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            title.text = it
        }

        title.setTextColor(defaultPrimaryColor.toArgb())

        val options = field.options
        if (options != null) {
            options.forEach {
                val radioButton = RadioButton(requireContext())
                // A generated id gives each button a distinct id inside the group, and the check
                // listener reports selections by id.
                radioButton.id = View.generateViewId()
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // The margin and padding values are in pixels, not dp.
                params.setMargins(0,30,0,0)
                radioButton.setPadding(15, 0, 0, 0)
                radioButton.layoutParams = params
                radioButton.text = it
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                radioButton.setTextColor(defaultPrimaryColor.toArgb())
                radioButton.setButtonDrawable(AMSThemeColorUtils.getDefaultRadioGroupInt())
                radioGroup.addView(radioButton)
            }

            // The checked id is mapped back to the option through the child index. This requires
            // that the group holds only the buttons added above, in option order. If nothing is
            // checked, the lookup gives index -1, getOrNull returns null, and the listener returns
            // without calling onPick.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                val idx = group.indexOfChild(group.findViewById<View>(checkedId))
                val selectedValue = options.getOrNull(idx) ?: return@setOnCheckedChangeListener
                onPick(selectedValue)
            }
        }

    }

    /**
     * Opens a multi-select dialog on tap and reports the chosen options as one comma-separated
     * string.
     */
    fun addMultipleOptionField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onPick: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_multiple_option_field, isBilling)

        val textInputLayout = view.findViewById<TextInputLayout>(R.id.text_input)
        val editText = view.findViewById<EditText>(R.id.et_value)

        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            textInputLayout.hint = it
        }

        textInputLayout.setHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        textInputLayout.endIconDrawable?.setTint(defaultSecondaryColor.toArgb())

        editText.setTextColor(defaultPrimaryColor.toArgb())

        val options = field.options ?: arrayListOf()

        // Every option starts unselected. This one list is created once per field and handed to
        // every dialog opened from the field.
        val multipleOptions = arrayListOf<MultipleOptionData>()
        options.forEach {
            multipleOptions.add(MultipleOptionData(it, false))
        }

        editText.setOnClickListener {
            val multipleOptionDialogFragment = MultipleOptionDialogFragment()
            multipleOptionDialogFragment.setupDialog(editText, multipleOptions)
            multipleOptionDialogFragment.setClickListener(object : MultipleOptionClickListener {
                override fun onDoneClick(list: ArrayList<MultipleOptionData>) {
                    // Selected options are joined with ", ". For example, options A, B and C with
                    // A and C selected give "A, C", and B and C selected give "B, C".
                    var selectedText = ""
                    list.forEachIndexed { index, multipleOptionData ->
                        if (multipleOptionData.isSelected) {
                            if (selectedText.isEmpty()) {
                                selectedText += multipleOptionData.option
                            } else {
                                selectedText += ", ${multipleOptionData.option}"
                            }
                        }
                    }
                    // An empty list reports nothing. A non-empty list with no option selected
                    // reports "", which clears any earlier value.
                    if (list.isNotEmpty()) {
                        onPick(selectedText)
                    }
                }
            })
            multipleOptionDialogFragment.show(childFragmentManager,
                MultipleOptionDialogFragment.TAG)
        }
    }

    /**
     * Renders the state or county input. It is prefilled from the saved profile, and its
     * suggestions are refilled whenever statesLiveData changes.
     */
    fun addStateField(
        customCheckoutField: CustomCheckoutField,
        isBilling: Boolean,
        onUpdate: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_state_field, isBilling)
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.text_input_country_state)
        val autoComplete = view.findViewById<AutoCompleteTextView>(R.id.auto_complete_country_state)

        val customCheckoutFieldData = ApiData.getInstance().getUserProfileData(requireContext())

        // The parameter is shadowed here by the resolved field, which carries the profile's
        // billing or shipping value in fieldText.
        val customCheckoutField = customCheckoutField.getCustomField(requireContext(),customCheckoutFieldData?.billing,customCheckoutFieldData?.shipping)

        AMSLanguageUtils.downloadLanguageModel(customCheckoutField.fieldName) {
            textInputLayout.hint = it
        }

        textInputLayout.setHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        autoComplete.setTextColor(defaultPrimaryColor.toArgb())

        // The initial suggestions come from the current state list in the view model. A null list
        // gives an empty dropdown until statesLiveData emits.
        val stateList = obtainViewModel().checkoutState().states
        val adapterList = ArrayList<String>()
        stateList?.forEach {
            adapterList.add(it.name)
        }

        // The text watcher is attached only further down, so this setText triggers no callback.
        // That is why the prefilled value is also reported directly through onUpdate.
        if (customCheckoutField.fieldText.isNotEmpty()) {
            autoComplete.setText(customCheckoutField.fieldText)
            onUpdate(customCheckoutField.fieldText)
        }

        val adapter = FieldOptionAdapter(adapterList, this, requireContext(), 2)
        autoComplete.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // An observer is added for each state field. Each emission replaces the suggestions with
        // the names from the new list, and a null emission leaves them empty.
        obtainViewModel().statesLiveData.observe(viewLifecycleOwner) { list ->
            adapterList.clear()
            list?.forEach {
                adapterList.add(it.name)
            }
            adapter.notifyDataSetChanged()
        }

        autoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit, including picking a suggestion, reports the whole current text. Clearing
            // the field therefore reports "".
            override fun afterTextChanged(s: Editable?) {
                onUpdate(s.toString())
            }
        })

        autoComplete.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (!autoComplete.isPopupShowing) {
                    autoComplete.showDropDown()
                } else {
                    autoComplete.dismissDropDown()
                }
                autoComplete.requestFocus()
            }
            false
        }
    }

    /**
     * Reports "1" when ticked and "0" when unticked. Nothing is reported until the user changes
     * the box, so an untouched box sends no value.
     */
    fun addCheckboxField(
        field: CustomCheckoutField,
        isBilling: Boolean,
        onPick: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_checkbox_field, isBilling)
        val checkBox = view.findViewById<CheckBox>(R.id.cb_field)

        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            checkBox.text = it
        }
        checkBox.setTextColor(defaultPrimaryColor.toArgb())
        checkBox.setButtonDrawable(AMSThemeColorUtils.getDefaultCheckGroupInt())
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            val text = if (isChecked) "1" else "0"
            onPick(text)
        }
    }

    /**
     * Renders the country spinner from the billing country list. When the profile holds a country
     * code, it preselects that country and reports its name. A selection also updates
     * countryFilter and pushes the matching states to statesLiveData, which refreshes the state
     * fields.
     */
    fun addCountryField(
        customCheckoutField: CustomCheckoutField,
        isBilling: Boolean,
        onUpdate: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_country_field, isBilling)
        val textInputLayout = view.findViewById<TextView>(R.id.text_input_country_state)
        val spinner = view.findViewById<Spinner>(R.id.auto_complete_country_state)

        val customCheckoutFieldData =
            ApiData.getInstance().getUserProfileData(requireContext())
        val field = customCheckoutField.getCustomField(requireContext(), customCheckoutFieldData?.billing,customCheckoutFieldData?.shipping)

        AMSLanguageUtils.downloadLanguageModel(field.fieldName) {
            textInputLayout.text = it
        }

        textInputLayout.setTextColor(defaultSecondaryColor.toArgb())

        val res = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.icon_font_arrow_down
        )

        // Layer 0 fills the background with the theme colour, and layer 1 draws the down arrow
        // above it.
        val arr = arrayOfNulls<Drawable>(2)
        arr[0] = ColorDrawable (defaultBackgroundColor.toArgb())
        arr[1] = (res)

        val selectDrawable = LayerDrawable(arr)
        // Arrow sits at the end, centred vertically
        selectDrawable.setLayerGravity(1, Gravity.END or Gravity.CENTER_VERTICAL)

        val countryList = ApiData.getInstance().getAllBillingCountries(requireContext())
        val adapterList = ArrayList<String>()
        countryList.forEach {
            adapterList.add(it.name)
        }

        val adapter = CountrySpinnerAdapter(adapterList, this, selectDrawable, requireContext())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        // The saved value is a country code matched case-insensitively against every country, and
        // the first match wins. Its name is then looked up in the billing list. For example, if a
        // code resolves to a country that is not in the billing list, position is -1: the spinner
        // keeps its default, but the name is still reported and used for the state filter.
        if (field.fieldText.isNotEmpty()) {
            val allCountries = ApiData.getInstance().getAllCountries(requireContext())
            val countryData = arrayListOf<CountryDataItem>()
            allCountries.forEach {
                if (it.code.equals(field.fieldText, true)) {
                    countryData.add(it)
                }
            }
            if (countryData.isNotEmpty()) {
                val countryDataItem = countryData.first()
                val position = adapterList.indexOf(countryDataItem.name)
                SentryLogcatAdapter.e(
                    CheckoutFieldEditorFragment::class.java.name,
                    "------------------$position"
                )
                if (position >= 0) {
                    spinner.setSelection(position)
                }
                onUpdate(countryDataItem.name)
                val checkoutViewModel = obtainViewModel()
                // countryFilter is assigned before checkoutState() is read. If the states are
                // null, statesLiveData keeps its previous value.
                checkoutViewModel.countryFilter = CountryFilterState(countryList, countryDataItem.name)
                checkoutViewModel.checkoutState().states?.let {
                    checkoutViewModel.statesLiveData.value = it
                }
            }
        }

        adapter.notifyDataSetChanged()
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The value reported is the country's display name, not its code. The same
            // filter-then-states order as in the prefill above is used here.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedCountry = parent?.getItemAtPosition(position).toString()
                obtainViewModel().countryFilter = CountryFilterState(countryList, selectedCountry)
                obtainViewModel().checkoutState().states?.let {
                    obtainViewModel().statesLiveData.value = it
                }
                onUpdate(selectedCountry)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    /**
     * Renders a date field that cannot be typed into. Tapping it opens a date picker, and the
     * picked date is shown and reported.
     */
    fun addPickerField(
        customCheckoutField: CustomCheckoutField,
        isBilling: Boolean,
        onUpdate: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_picker_field, isBilling)

        val inputLayout = view.findViewById<TextInputLayout>(R.id.text_input)
        val editText = view.findViewById<TextInputEditText>(R.id.et_value)
        // Pressed, focused and default states all use the secondary colour. The empty state array
        // matches every other state.
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        val colors = intArrayOf(
            defaultSecondaryColor.toArgb(),
            defaultSecondaryColor.toArgb(),
            defaultSecondaryColor.toArgb()
        )
        val csl = ColorStateList(colorStates, colors)
        inputLayout.endIconDrawable?.setTintList(csl)

        inputLayout.setHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        editText.setTextColor(defaultPrimaryColor.toArgb())

        val field = customCheckoutField.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(field.fieldName) {
            inputLayout.hint = it
        }

        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be set through the
        // picker.
        editText.inputType = InputType.TYPE_NULL

        editText.setOnClickListener {
            showDatePicker {
                editText.setText(it)
                onUpdate(it)
            }
        }

        editText.onFocusChangeListener = EndIconFocusListener(this, inputLayout, editText) { onUpdate(it as String) }

    }

    /**
     * The picker opens on the current day. It reports the date as year-MM-dd, with the month and
     * day zero-padded.
     */
    fun showDatePicker(onPick: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val formattedDate =
                    "$year-${(monthOfYear + 1).toString().padStart(2, '0')}-${
                        dayOfMonth.toString().padStart(2, '0')
                    }"
                onPick(formattedDate)
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * Renders a free-text input. The keyboard type follows fieldType, and every edit is passed to
     * onUpdate.
     */
    fun addInputField(
        customCheckoutField: CustomCheckoutField,
        isBilling: Boolean,
        onUpdate: (String) -> Unit
    ) {
        val view = inflateFieldView(R.layout.view_input_field, isBilling)
        val inputLayout = view.findViewById<TextInputLayout>(R.id.text_input)
        val editText = view.findViewById<TextInputEditText>(R.id.et_value)
        val colors =
            IntArray(2)
        // Paired with the states array below: the first colour is used while pressed, and the
        // second in every other state.
        colors[0] = defaultSecondaryColor.toArgb()
        colors[1] = defaultSecondaryColor.toArgb()
        inputLayout.setHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(defaultSecondaryColor.toArgb()))
        editText.setTextColor(defaultPrimaryColor.toArgb())
        editText.setHintTextColor(defaultSecondaryColor.toArgb())
        val states =
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        val csl = ColorStateList(states, colors)
        inputLayout.endIconDrawable?.setTintList(csl)
        // Only a logged-in user gets values from the saved profile. For a visitor, the field is
        // resolved without profile data.
        val field: CustomCheckoutField.CustomField =
            if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                val customCheckoutFieldData = ApiData.getInstance().getUserProfileData(requireContext())
                customCheckoutField.getCustomField(requireContext(), customCheckoutFieldData?.billing,customCheckoutFieldData?.shipping)
            } else {
                customCheckoutField.getCustomField(requireContext())
            }
        AMSLanguageUtils.downloadLanguageModel(field.fieldName) {
            inputLayout.hint = it
        }
        // The value is set before the text watcher is attached, so it is reported here directly
        // and not through afterTextChanged.
        if (field.fieldText.isNotEmpty()) {
            editText.setText(field.fieldText)
            onUpdate(field.fieldText)
        }

        // "number" uses the phone keypad and "password" a text password. Unknown types fall back to multi-line text.
        when (field.fieldType) {
            "email" -> editText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            "number" -> editText.inputType = InputType.TYPE_CLASS_PHONE
            "password" -> {
                inputLayout.endIconDrawable?.setTintList(csl)
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                editText.transformationMethod = PasswordTransformationMethod()
                // With the password-toggle end icon, the user can show or hide the typed text.
                inputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            }
            else -> editText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onUpdate(s.toString())
            }
        })
    }

    /**
     * Renders a titled text box. The title is its label and the placeholder is its hint. It has no
     * prefill and reports each edit.
     */
    fun addPlainTextField(
        customCheckoutField: CustomCheckoutField,
        isBilling: Boolean,
        onUpdate: (String) -> Unit
    ) {

        val view = inflateFieldView(R.layout.view_text_field, isBilling)
        val textView = view.findViewById<TextView>(R.id.tv_title)
        val editText = view.findViewById<EditText>(R.id.et_value)

        textView.setTextColor(defaultSecondaryColor.toArgb())
        editText.setTextColor(defaultPrimaryColor.toArgb())

        val field = customCheckoutField.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(field.fieldName) {
            textView.text = it
        }

        // A null placeholder is passed on as an empty string.
        AMSLanguageUtils.downloadLanguageModel(customCheckoutField.placeholder ?: "") {
            editText.hint = it
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onUpdate(s.toString())
            }
        })
    }

    /**
     * Adds a display-only label. It has no value callback, so it adds nothing to the form data.
     */
    fun addLabelField(customCheckoutField: CustomCheckoutField, isBilling: Boolean) {
        val view = inflateFieldView(R.layout.view_label_field, isBilling)
        val textView = view.findViewById<TextView>(R.id.tv_label)

        val field = customCheckoutField.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(field.fieldName) {
            textView.text = it
        }

        textView.setTextColor(defaultPrimaryColor.toArgb())
    }

    /**
     * The view is inflated with its parent so it takes that container's layout params, but without
     * attaching it. addView then appends it, so rows appear in the order the add…Field methods are
     * called. isBilling chooses between the billing and shipping containers.
     */
    fun inflateFieldView(layoutRes: Int, isBilling: Boolean): View {
        return if (isBilling) {
            val view = layoutInflater.inflate(layoutRes, binding.llContainerBilling, false)
            binding.llContainerBilling.addView(view)
            view
        } else {
            val view = layoutInflater.inflate(layoutRes, binding.llContainerShipping, false)
            binding.llContainerShipping.addView(view)
            view
        }
    }
}
