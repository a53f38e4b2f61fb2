package app.checkout

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentDashboardBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.ui.activities.CartTabsActivity
import app.utils.ProductUtils
import app.utils.ViewHelpers.setVisible
import j.BaseBindingFragment
import kotlinx.coroutines.launch
import q.SplashRepository
import w.AppearanceViewModel

class DashboardFragment : BaseBindingFragment<AppearanceViewModel, FragmentDashboardBinding, SplashRepository>() {
    lateinit var defaultData: DefaultData
    var stockDisplay: String? = null
    var countryCode: String? = null
    var showRating = true
    val showRatingLayout get() = showRating
    val mRecentlyAddedProductLayoutParent: View get() = binding.rvList
    val mCartLayoutParent: View get() = binding.rvCards
    private val model by lazy { obtainViewModel() }

    fun getViewModel() = model

    override fun provideApplication(): Application = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentDashboardBinding.inflate(inflater, container, false)
    override fun viewModelClass() = AppearanceViewModel::class.java
    override fun createRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        stockDisplay = ProductUtils.setting(settings, "woocommerce_stock_format")
        countryCode = ProductUtils.setting(settings, "woocommerce_default_country")?.substringBefore(':')
        showRating = ProductUtils.setting(settings, "woocommerce_enable_review_rating") != "no"
        // The wish list is a feature the store sells (its product SKU is in the settings).
        ProductUtils.isWishlistEnabled = ProductUtils.setting(settings, "wishlist_product_sku") != null
        binding.rvCards.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        model.dashboardLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val list = result.value.firstOrNull { it.layout == "list" }
                    binding.rvList.adapter = list?.let { RowAdapter(it.value, R.layout.item_product_list, ProductItemBinder(this, it, binding.rvList)) }
                    binding.rvCards.adapter = result.value.firstOrNull { it.layout == "card" }
                        ?.let { RowAdapter(it.value, R.layout.item_product_card, ProductCardBinder(this)) }
                    binding.composeList.post(MinHeightUpdater(binding.composeList, this, 0))
                    binding.composeCards.post(MinHeightUpdater(binding.composeCards, this, 1))
                }
                is Resource.Failure -> ToastMessageHandler(this, 1)(result.errorBody?.message ?: getString(R.string.no_internet))
            }
        }
        if (savedInstanceState == null) processLanguage(0, arrayListOf(defaultData), this, defaultData)
    }

    /** Loads the dashboard unless the language setup already did. */
    internal fun showDashboard(data: DefaultData) {
        val url = data.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl ?: return
        if (!model.requested) model.viewModelScope.launch { model.loadAsyncDashboard(url) }
    }

    fun setProductButtons(product: Value, rlButtons: RelativeLayout, tvBuyNow: TextView, ivShare: ImageView) {
        tvBuyNow.setText(R.string.buy_now)
        tvBuyNow.setOnClickListener { ProductClickHandler(this, product, 1)() }
        ivShare.setOnClickListener {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, product.name), null))
        }
    }

    companion object {
        fun bindCartButton(fragment: DashboardFragment, product: Value, cartLayout: RelativeLayout, cartText: TextView, cartIcon: ImageView) {
            val inStock = product.stock_status != "outofstock"
            cartText.setText(if (inStock) R.string.add_to_cart else R.string.out_of_stock)
            cartLayout.isEnabled = inStock
            cartIcon.setVisible(inStock)
            // No cart list exists: the checkout is the cart.
            cartLayout.setOnClickListener(if (inStock) View.OnClickListener { fragment.startActivity(Intent(fragment.requireContext(), CartTabsActivity::class.java)) } else null)
        }

        fun processLanguage(index: Int, list: ArrayList<DefaultData>, owner: DashboardFragment, data: DefaultData) =
            LanguageListIterator(owner, index, list, data).invoke()

        fun finishLanguages(owner: DashboardFragment, data: DefaultData) = LanguageSetupAction(data, owner, owner.defaultData).invoke()

        fun onLanguageDisabled(fragment: DashboardFragment, data: DefaultData) = fragment.showDashboard(data)
    }
}
