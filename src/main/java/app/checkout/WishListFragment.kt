/*
 * Shows the wish-listed products and runs the in-app purchase tied to the wish list. The view
 * model is shared with the activity, so each LiveData is watched through observeNew, which skips
 * the value already held when the observer is registered. refreshList shows progress and asks the
 * view model to load the ids stored in ApiData. The buy button checks the purchase with the login
 * token, then looks up SKU details through the app's BillingClient. Purchase outcomes come from
 * BaseApplication.purchaseResult.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import app.topvipdriver.android.BaseApplication
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentWishListBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.Resource
import app.utils.ProductUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import j.BaseBindingFragment
import j.ViewModelFactory
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import q.PaymentsRepository
import w.PaymentsViewModel

/** The wish-listed products and the purchase that the wish list is sold by. */
class WishListFragment : BaseBindingFragment<PaymentsViewModel, FragmentWishListBinding, PaymentsRepository>() {
    /**
     * Read and reset by onResumeFragment; when true, the next resume reloads the list.
     */
    var isUpdated = false
    var skuDetails: SkuDetails? = null
    var obfuscatedAccountId = ""
    // Shared with the home screen, whose wish-list toggle reports here.
    private val viewModel: PaymentsViewModel by activityViewModels {
        ViewModelFactory(PaymentsRepository(remoteDataSource.buildApi(ApiInterface::class.java)), requireActivity().application)
    }

    override fun provideApplication(): Application = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentWishListBinding.inflate(inflater, container, false)
    fun appInstance(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.productsLiveData.observeNew {
            WishListObserver(this, 0)(it)
            if (it is Resource.Failure) ToastMessageHandler(this, 7)(it.errorBody?.message.orEmpty())
        }
        viewModel.updatedLiveData.observeNew { WishListObserver(this, 1)(it) }
        viewModel.changedLiveData.observeNew { WishListObserver(this, 2)(it) }
        viewModel.purchaseCheckLiveData.observeNew {
            WishListObserver(this, 3)(it)
            if (it is Resource.Failure) ToastMessageHandler(this, 8)(it.errorBody?.message.orEmpty())
        }
        (appInstance() as BaseApplication).purchaseResult.observeNew {
            binding.progressBar.isVisible = false
            // Only BillingResponseCode.OK counts as done; every other code shows the failure text.
            binding.tvStatus.setText(if (it == BillingClient.BillingResponseCode.OK) R.string.wish_purchase_done else R.string.wish_purchase_failed)
            // A completed purchase changes what the wish list offers: it is marked updated.
            if (it == BillingClient.BillingResponseCode.OK) viewModel.updatedLiveData.value = true
        }
        binding.btnBuy.setOnClickListener {
            binding.progressBar.isVisible = true
            binding.tvStatus.text = ""
            // An empty token is sent when no login is stored. The block passes the string it
            // receives to querySkuDetails as the SKU and waits for the answer before storing it.
            viewModel.checkPurchase(ApiData.instance.getLoginData(requireContext())?.token.orEmpty()) { skuDetails = querySkuDetails(it) }
        }
        refreshList()
    }

    override fun onResumeFragment() {
        if (ProductUtils.refreshWishList || isUpdated) {
            // Both flags are cleared before reloading, so a later resume reloads only if one of
            // them is set again.
            ProductUtils.refreshWishList = false
            isUpdated = false
            refreshList()
        }
    }

    fun refreshList() {
        binding.progressBar.isVisible = true
        viewModel.loadWishList(ApiData.instance.getWishListData(requireContext()))
    }

    /** Loading is over. loaded: show the products just loaded; else what was loaded stays (the empty image if nothing). */
    fun setLoadingState(loaded: Boolean) {
        binding.progressBar.isVisible = false
        val products = (viewModel.productsLiveData.value as? Resource.Success)?.value
        // Rows are rebuilt when loaded is true, or when there are no products, which empties the
        // list. Otherwise the current rows stay.
        if (loaded || products == null) {
            binding.list.removeAllViews()
            products.orEmpty().forEach { binding.list.addView(TextView(requireContext()).apply { text = getString(R.string.wish_row, it.name, it.price) }) }
        }
        // The empty image shows exactly when no rows are present, and the list shows only when
        // some are.
        binding.ivEmptyWishlist.isVisible = binding.list.childCount == 0
        binding.list.isVisible = !binding.ivEmptyWishlist.isVisible
    }

    /**
     * Turns the callback lookup into a suspend call: one in-app SKU is queried, and the coroutine
     * resumes with the first details, or with null when the list is null or empty.
     */
    private suspend fun querySkuDetails(sku: String) = suspendCoroutine { continuation ->
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.INAPP).build()
        (appInstance() as BaseApplication).billingClient().querySkuDetailsAsync(params) { _, list -> continuation.resume(list?.firstOrNull()) }
    }

    /** Answers that came before this screen showed are not for it (the shared view model keeps them). */
    private fun <T> LiveData<T>.observeNew(block: (T) -> Unit) {
        // Unit marks a LiveData that has no value yet. LiveData hands a new observer the value it
        // holds, and that delivery is skipped if it is the very object (===) recorded here. For
        // example, if productsLiveData still holds result A from an earlier visit, old is A, so
        // the replayed A is dropped and a later result B reaches block.
        var old: Any? = if (isInitialized) value else Unit
        observe(viewLifecycleOwner) {
            val stale = it === old
            // Cleared after the first delivery, so later values are never compared with the old
            // one.
            old = Unit
            if (!stale) block(it)
        }
    }
}
