/*
 * A country and its states, each with a nullable code and a name.
 */
package app.topvipdriver.android.network.models.countries

class CountryDataItem(val code: String?, val name: String, val states: List<StateItem> = emptyList())

class StateItem(val code: String?, val name: String)
