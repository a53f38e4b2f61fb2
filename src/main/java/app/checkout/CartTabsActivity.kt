package app.checkout

/** The checkout fields form names its host unqualified. */
typealias CartTabsActivity = app.topvipdriver.android.ui.activities.CartTabsActivity
