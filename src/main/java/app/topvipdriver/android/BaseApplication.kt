package app.topvipdriver.android

import android.app.Application
import app.checkout.ThemeUtils
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BaseApplication : Application() {
    /** Posts each change of connectivity after the start: false when lost, true when back. */
    val networkState = MutableLiveData<Boolean>()

    /** The response code of the last purchase flow. */
    val purchaseResult = MutableLiveData<Int>()

    private var online: Boolean? = null
    private var billingClient: BillingClient? = null

    override fun onCreate() {
        super.onCreate()
        // The appearance the user picked holds from the start.
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("api_theme", null)?.let { ThemeUtils.applyAppearance(this, it) }
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (online == false) networkState.postValue(true)
                online = true
            }

            override fun onLost(network: Network) {
                online = false
                networkState.postValue(false)
            }
        })
    }

    /** The app-wide billing client, connected on first use. */
    fun billingClient(): BillingClient = billingClient ?: BillingClient.newBuilder(this)
        .setListener { result, _ -> purchaseResult.postValue(result.getResponseCode()) }
        .enablePendingPurchases().build().also {
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
            billingClient = it
        }
}
