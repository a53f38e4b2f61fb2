package app.checkout

/** A screen that goes on once its data has loaded. */
interface ResourceObserver {
    fun onResourceLoaded()
}

/** A screen that reloads what it shows. */
interface RefreshListener {
    fun onRefreshButtonClick()
}
