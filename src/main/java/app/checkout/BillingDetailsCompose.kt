/*
 * Renders a scrollable billing-address form in Jetpack Compose for a host BillingDetailsFragment,
 * which supplies the colours, the country list, the checkbox flag, the default theme data and the
 * save action. Each composition first loads the login flag, the profile and the stored billing
 * data into the fragment's billingModel. The form's remembered text states are seeded from that
 * model once, on first composition. The country and state fields switch between free text and a
 * dropdown depending on whether lists are available, and picking a country recomputes the state
 * list on the next recomposition. Pressing the save box hands every field's current text to the
 * fragment's saveBillingDetails; apart from the checkbox flag, form values reach the fragment only
 * then.
 */
package app.checkout

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import com.appmysite.baselibrary.utils.AMSColorUtils
import com.appmysite.baselibrary.utils.AMSComposeViewUtils
import com.appmysite.baselibrary.utils.AMSFontUtils
import com.appmysite.baselibrary.utils.AMSIconUtils
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import theme.ButtonThemeStore

/**
 * Holds no state of its own besides the fragment reference. Colours, lists, flags, theme data and
 * the save call all come from that fragment, and requireContext throws if the fragment is not
 * attached, so this content must only compose while the fragment is attached.
 */
class BillingDetailsCompose(val fragment: BillingDetailsFragment) {

    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * BillingDetailsCompose(fragment)() inside setContent. Column and Row are inline, so every
     * field value read below belongs to this function's scope. Typing into any field therefore
     * recomposes this whole body, including the preference read, the model loading and the country
     * fetch at its top.
     */
    @Composable
    operator fun invoke() {
        // Vertical scrolling lets the form grow taller than the screen. Arrangement.Top stacks the
        // children from the top, and the gaps between them come only from each child's own
        // padding.
        Column(
            modifier = Modifier
                .background(fragment.backgroundColor)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        )
        {
            // Opens the app's private preferences file by name on every composition. The name must
            // match the file where isLoggedIn is written, or the lookup falls back to the default
            // below.
            val sharedPrefs: SharedPreferences =
                fragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            // getBoolean returns the default when the key is absent, so a device that never stored
            // the key is treated as logged out.
            fragment.billingModel.isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)
            // The profile data is stored on the model next to the login flag. This class only
            // hands it to the model and never reads it back itself.
            fragment.billingModel.userProfileData =
                ApiData.getInstance().getUserProfileData(fragment.requireContext())
            // The model receives the fragment's own country list. This is separate from
            // countriesData, fetched below, which is what drives the dropdown.
            fragment.billingModel.countries = fragment.mainCountriesList
            // Must run before the getters that seed the form states, because those getters read
            // the values that setBillingData loads from the locally stored billing data.
            fragment.billingModel
                .setBillingData(
                    ApiData.getInstance().getLocalBillingData(fragment.requireContext())
                )

            // Form values, seeded from the stored billing data
            val firstName = remember { mutableStateOf(fragment.billingModel.getFirstName()) }
            // remember evaluates its initializer only on first composition. Later reloads of the
            // model at the top of this body therefore never overwrite what the user has typed.
            val lastName = remember { mutableStateOf(fragment.billingModel.getLastName()) }
            val company = remember { mutableStateOf(fragment.billingModel.getCompany()) }
            val email = remember { mutableStateOf(fragment.billingModel.getEmail()) }
            val phone = remember { mutableStateOf(fragment.billingModel.getPhone()) }
            // The stored country must equal one of the fetched country names exactly. Otherwise no
            // state list is found on first composition, and the state field starts as plain text.
            val country = remember { mutableStateOf(fragment.billingModel.getCountry()) }
            val address1 = remember { mutableStateOf(fragment.billingModel.getAddress1()) }
            val address2 = remember { mutableStateOf(fragment.billingModel.getAddress2()) }
            val city = remember { mutableStateOf(fragment.billingModel.getCity()) }
            // Cleared whenever a different country is picked from the menu, because a state name
            // from the old country may not belong to the new one.
            val stateValue = remember { mutableStateOf(fragment.billingModel.getState()) }
            val postcode = remember { mutableStateOf(fragment.billingModel.getPostcode()) }
            // Open flag of the country dropdown. The invisible overlay toggles it, and both a menu
            // pick and a dismissal set it back to false.
            val expanded = remember { mutableStateOf(false) }

            // Fetched again on every composition. An empty result makes the country field a plain
            // text input, and because nothing can then match, the state list stays empty.
            val countriesData =
                ApiData.getInstance()
                    .getAllBillingCountries(fragment.requireContext())

            // Prepare the list of country names
            val countryNames = countriesData.map { it.name }

            // State to control the state dropdown and its entries
            val stateExpanded = remember { mutableStateOf(false) }
            // Holds the state names of the currently matched country. remember keeps the last
            // assigned list across recompositions until the matching step below replaces it.
            val stateList = remember { mutableStateOf(ArrayList<String>()) }

            // Matches by exact, case-sensitive equality of names. For example, if country.value
            // equals a name whose entry lists states A and B, selectedData holds that one entry
            // and stateList becomes [A, B]. If no entry matches, stateList is not reassigned and
            // keeps its previous list.
            val selectedData = countriesData.filter { data -> data.name == country.value }
            if (selectedData.isNotEmpty()) {
                // Only the first entry is used if names repeat. Assigning a new list here is what
                // switches the state field between a text input and a dropdown further down, and a
                // matched country with zero states assigns an empty list.
                stateList.value = selectedData.first().states.map { it.name } as ArrayList<String>
            }

            // Measured size of the dropdown anchor, used for the menu width
            val dropdownSize = remember { mutableStateOf(Size.Zero) }

            // Every field row uses the same layout: 16 dp side margins, the fragment's row
            // background and a full-width field. Only the top padding differs; it is 19.7 dp here,
            // which sets the first field apart from the top of the form.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 19.7.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                // The label starts as the bundled string resource and is held in nullable state so
                // the callback below can replace it. A null value is shown as an empty label.
                val firstNameLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_first_name)) }
                // The callback's result replaces the resource text, and writing it into the state
                // redraws the label. The call itself is made again on every composition of this
                // body.
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_first_name)) {
                    firstNameLabel.value = it
                }
                // Styling shared by every field: the default background and both underline
                // indicators are transparent, so only the 1 dp rounded border shows. The fixed 52
                // dp height keeps all rows equal, and the empty placeholder leaves an unfocused
                // field blank.
                TextField(
                    value = firstName.value,
                    onValueChange = { firstName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = firstNameLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val lastNameLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_last_name)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_last_name)) {
                    lastNameLabel.value = it
                }
                // Each keystroke goes straight into the remembered state through onValueChange. No
                // trimming or validation happens anywhere in this form.
                TextField(
                    value = lastName.value,
                    onValueChange = { lastName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = lastNameLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val companyLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_company)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_company)) {
                    companyLabel.value = it
                }
                // Company appears third on screen, but it is passed near the end of the save
                // call's argument list, after postcode.
                TextField(
                    value = company.value,
                    onValueChange = { company.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = companyLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }

            // Divider line
            Canvas(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                // The canvas is 1 dp tall and the line is drawn at its top edge, y 0. It spans
                // size.width, which is the width left after the 16 dp horizontal padding, and the
                // 19 dp vertical padding spaces the sections apart.
                drawLine(
                    color = fragment.borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f)
                )
            }
            // Top padding is 0 because the divider above already supplies the gap through its own
            // vertical padding.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val emailLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_email)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_email)) {
                    emailLabel.value = it
                }
                TextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = emailLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val phoneLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_phone)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_phone)) {
                    phoneLabel.value = it
                }
                // KeyboardType.Number only chooses the on-screen keyboard. Any text that still
                // arrives, such as pasted characters, is stored in phone.value unfiltered.
                TextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = phoneLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }

            // Divider line
            Canvas(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                drawLine(
                    color = fragment.borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f)
                )
            }
            // A Box rather than a Row, because matchParentSize, which stacks the click overlay
            // exactly over the field, exists only in BoxScope.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp)
                    .background(fragment.rowBackgroundColor)
            ) {
                // Same resource-then-callback label flow as the other fields. It is declared
                // before the branch, so both the text-input and dropdown variants show the same
                // label state.
                val countryLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_country)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_country)) {
                    countryLabel.value = it
                }
                // With no countries to offer, the country is typed freely, and the overlay and
                // menu are not composed at all.
                if (countryNames.isEmpty()) {
                    TextField(
                        value = country.value,
                        onValueChange = { country.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = fragment.textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        ),
                        label = { Text(text = countryLabel.value ?: "", color = fragment.labelColor) },
                        placeholder = { Text(text = "") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.cursorColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.labelColor
                        )
                    )
                } else {
                    // Read-only, so tapping never brings up a keyboard and the text changes only
                    // through a menu pick. onGloballyPositioned records the field's pixel size
                    // after each layout, and the menu below uses that size.
                    TextField(
                        value = country.value,
                        onValueChange = { country.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { dropdownSize.value = it.size.toSize() }
                            .height(52.dp),
                        readOnly = true,
                        textStyle = TextStyle(
                            color = fragment.textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        ),
                        label = { Text(text = countryLabel.value ?: "", color = fragment.labelColor) },
                        placeholder = { Text(text = "") },
                        trailingIcon = {
                            Icon(
                                Icons.Filled.ArrowDropDown,
                                contentDescription = null,
                                tint = fragment.textColor
                            )
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.cursorColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.labelColor
                        )
                    )
                    // Invisible overlay that opens the country list
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                if (countryNames.isNotEmpty()) {
                                    // Tapping toggles the flag, so a second tap on the field
                                    // closes a menu that is already open.
                                    expanded.value = !expanded.value
                                }
                            }
                    )
                    // The width converts the measured pixel width to dp with the current density,
                    // so the menu lines up with the field. For example, 984 px at density 3.0
                    // gives 328 dp. Long lists are capped at 500 dp tall, and a dismissal, such as
                    // a tap outside, only closes the menu.
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { dropdownSize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(fragment.dropdownBackgroundColor)
                    ) {
                        // One item per country, in fetched order. A pick sets the country, clears
                        // the state and closes the menu. The changed country.value then recomposes
                        // this body, and the matching step near the top recomputes stateList for
                        // the new country.
                        countryNames.forEach { option ->
                            DropdownMenuItem(
                                onClick = {
                                    country.value = option
                                    stateValue.value = ""
                                    expanded.value = false
                                }
                            ) {
                                // The plain text colour set here shows against the fragment's
                                // dropdown background.
                                Text(
                                    text = option,
                                    color = fragment.textColor,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }
            // The address, city and postcode rows repeat the text-field pattern with 10 dp top
            // spacing.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val address1Label = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_address_1)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_address_1)) {
                    address1Label.value = it
                }
                TextField(
                    value = address1.value,
                    onValueChange = { address1.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = address1Label.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val address2Label = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_address_2)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_address_2)) {
                    address2Label.value = it
                }
                TextField(
                    value = address2.value,
                    onValueChange = { address2.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = address2Label.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val cityLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_city)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_city)) {
                    cityLabel.value = it
                }
                TextField(
                    value = city.value,
                    onValueChange = { city.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = cityLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            // Mirrors the country Box. The field is a text input when the matched country has no
            // state names and a dropdown anchored to the field otherwise.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                    .background(fragment.rowBackgroundColor)
            ) {
                val stateLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_state)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_state)) {
                    stateLabel.value = it
                }
                // The list is empty both when no country matched and when the matched country
                // lists zero states. In both cases the state is typed by hand.
                if (stateList.value.isEmpty()) {
                    TextField(
                        value = stateValue.value,
                        onValueChange = { stateValue.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = fragment.textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        ),
                        label = { Text(text = stateLabel.value ?: "", color = fragment.labelColor) },
                        placeholder = { Text(text = "") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.cursorColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.labelColor
                        )
                    )
                } else {
                    // Unlike the country field this one is not read-only, but the transparent
                    // overlay stacked above it takes the taps. It also writes dropdownSize, which
                    // the country menu shares. Both fields fill the width inside the same 16 dp
                    // side padding, so either measurement gives the menu the same width.
                    TextField(
                        value = stateValue.value,
                        onValueChange = { stateValue.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { dropdownSize.value = it.size.toSize() }
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = fragment.textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        ),
                        label = { Text(text = stateLabel.value ?: "", color = fragment.labelColor) },
                        placeholder = { Text(text = "") },
                        trailingIcon = {
                            Icon(
                                Icons.Filled.ArrowDropDown,
                                contentDescription = null
                            )
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = fragment.cursorColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = fragment.labelColor
                        )
                    )
                    // Invisible overlay that opens the state list
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                // Toggles like the country overlay, so a tap on an open list
                                // closes it.
                                if (stateList.value.isNotEmpty()) {
                                    stateExpanded.value = !stateExpanded.value
                                }
                            }
                    )
                    // Sized from the shared dropdownSize and capped at 500 dp, like the country
                    // menu. Its open flag is separate, so the two menus open independently.
                    DropdownMenu(
                        expanded = stateExpanded.value,
                        onDismissRequest = { stateExpanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { dropdownSize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(fragment.dropdownBackgroundColor)
                    ) {
                        // Picking a state only sets its name and closes the menu. The country
                        // stays unchanged.
                        stateList.value.forEach { option ->
                            DropdownMenuItem(
                                onClick = {
                                    stateValue.value = option
                                    stateExpanded.value = false
                                }
                            ) {
                                Text(
                                    text = option,
                                    color = fragment.textColor,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp).background(fragment.rowBackgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                val postcodeLabel = remember { mutableStateOf<String?>(fragment.getString(R.string.billing_postcode)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_postcode)) {
                    postcodeLabel.value = it
                }
                // The postcode is kept as text, exactly as typed, with the default keyboard.
                TextField(
                    value = postcode.value,
                    onValueChange = { postcode.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = { Text(text = postcodeLabel.value ?: "", color = fragment.labelColor) },
                    placeholder = { Text(text = "") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            }
            // The checkbox row is composed only when the fragment asks for it. While the row is
            // hidden, fragment.isCheckboxChecked stays as it was.
            if (fragment.showCheckbox) {
                // Uses property delegation with by instead of .value. Otherwise it follows the
                // same resource-then-callback label flow as the fields.
                var checkboxLabel by remember { mutableStateOf<String?>(fragment.getString(R.string.billing_ship_here_too)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_ship_here_too)) {
                    checkboxLabel = it
                }
                // Seeded once from the fragment's flag. Later changes to that flag made elsewhere
                // are not picked up while this state stays remembered.
                val checked = remember { mutableStateOf(fragment.isCheckboxChecked) }
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                        .clickable {
                            // The local state drives the icon swap on the next recomposition. The
                            // same value is copied to the fragment, so the fragment always holds
                            // the current choice without reading Compose state.
                            checked.value = !checked.value
                            fragment.isCheckboxChecked = checked.value
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Chooses between the checked and unchecked drawables. Both are resource ids
                    // taken from AMSThemeColorUtils and loaded through painterResource.
                    Image(
                        painter = painterResource(
                            if (checked.value) AMSThemeColorUtils.defaultCheckTickInt
                            else AMSThemeColorUtils.defaultUnCheckInt
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    // No colour is given, so the text uses the default content colour rather than
                    // fragment.textColor.
                    Text(
                        text = checkboxLabel ?: "",
                        modifier = Modifier.padding(start = 6.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.currentFont
                    )
                }
            }

            // colorList?.get(0) yields null when the list is absent, and that null is passed on to
            // getEPButtonTextColor. The store is read here, before the update from the default
            // theme just below, so this pass uses whatever the store already held.
            val buttonTextStyle = TextStyle(
                color = AMSThemeColorUtils.getEPButtonTextColor(ButtonThemeStore.getButtonColorData().colorList?.get(0)),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AMSFontUtils.currentFont
            )
            // Copies the default theme's button colour data into the shared ButtonThemeStore, but
            // only when every link in the chain is non-null. Otherwise the store keeps its
            // previous data.
            fragment.defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                ButtonThemeStore.setButtonColorData(it)
            }
            fragment.defaultData.theme?.base_style?.button_color?.let {
                Color(android.graphics.Color.parseColor(it))
            }
            // The button background comes from AMSColorUtils, converted for Compose, and not from
            // the theme data read above.
            val buttonBackground =
                AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.buttonBackgroundColor)
            // The padded, full-width Box acts as the button. Its background shape and its clip
            // both use AMSIconUtils.buttonShape.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(buttonBackground, AMSIconUtils.buttonShape)
                    .clickable {
                        // Arguments are positional, so their order must match the fragment's
                        // parameter list: company and address2 come after postcode, not in
                        // on-screen order. The state values are read at tap time, so whatever is
                        // in the fields at that moment is saved, with no checks here.
                        fragment.saveBillingDetails(
                            firstName.value,
                            lastName.value,
                            email.value,
                            phone.value,
                            country.value,
                            address1.value,
                            city.value,
                            stateValue.value,
                            postcode.value,
                            company.value,
                            address2.value
                        )
                    }
                    .clip(AMSIconUtils.buttonShape)
            ) {
                // The label state is declared inside the button Box, but it follows the same
                // resource-then-callback flow as the other labels.
                var buttonLabel by remember { mutableStateOf<String?>(fragment.getString(R.string.billing_save)) }
                AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_save)) {
                    buttonLabel = it
                }
                // The Box wraps this text, so the 12.3 dp padding around the centred label sets
                // the button's height.
                Text(
                    text = buttonLabel ?: "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle
                )
            }
        }
    }
}
