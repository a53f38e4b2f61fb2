package app.checkout

import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.user.UserProfile

/**
 * The billing form's starting values: the locally saved billing data first, then, for a logged-in
 * user, the profile's billing address (and its own name and email). Country and state come out as
 * the names the form's menus show, though the profile stores codes.
 */
class BillingModel {
    var isLoggedIn = false
    var userProfileData: UserProfile? = null
    var countries: List<CountryDataItem> = emptyList()
    private var local: Map<String, String> = emptyMap()

    fun setBillingData(data: Map<String, String>?) {
        local = data.orEmpty()
    }

    private fun value(key: String, own: String? = null): String = local[key]
        ?: if (isLoggedIn) userProfileData?.billing?.get(key)?.ifEmpty { null } ?: own.orEmpty() else ""

    private fun country() = value("country").let { v -> countries.firstOrNull { it.code == v } ?: countries.firstOrNull { it.name == v } }

    fun getFirstName() = value("first_name", userProfileData?.first_name)
    fun getLastName() = value("last_name", userProfileData?.last_name)
    fun getEmail() = value("email", userProfileData?.email)
    fun getCompany() = value("company")
    fun getPhone() = value("phone")
    fun getAddress1() = value("address_1")
    fun getAddress2() = value("address_2")
    fun getCity() = value("city")
    fun getPostcode() = value("postcode")
    fun getCountry() = country()?.name ?: value("country")
    fun getState() = value("state").let { v -> country()?.states?.firstOrNull { it.code == v }?.name ?: v }
}
