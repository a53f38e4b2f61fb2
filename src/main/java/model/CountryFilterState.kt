/*
 * The country list and the selected country, which is matched by name.
 */
package model

import app.topvipdriver.android.network.models.countries.CountryDataItem

class CountryFilterState(val countries: List<CountryDataItem>, val selectedCountryName: String)
