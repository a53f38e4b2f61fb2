/*
 * Shows one product's details, fetched by the id in the "product_id" argument. While the request
 * runs, a ComposeView shimmer is shown. The call goes through the repository's safeApiCall in a
 * coroutine tied to the view's lifecycle, so leaving the screen cancels it. On success the name,
 * the sale price and a horizontal image strip are filled in; on failure a toast shows the server
 * message or no_internet.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.ui.activities.HomeActivity
import app.utils.ProductUtils
import app.utils.ViewHelpers
import j.ViewModelFactory
import kotlinx.coroutines.launch
import q.ProductDetailsRepository
import w.ProductDetailsViewModel

class ProductDetailsFragment : BaseFragment() {
    val defaultData by lazy { ApiData.getInstance().getDefaultData(requireContext()) }
    /**
     * Scoped to the activity: ViewModelProvider returns an instance already in the activity's
     * store, so the repository and factory built here are used only when none exists yet.
     */
    private val viewModel by lazy {
        val repository = ProductDetailsRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        ViewModelProvider(requireActivity(), ViewModelFactory(repository, requireActivity().application))[ProductDetailsViewModel::class.java]
    }

    fun viewModel() = viewModel

    /**
     * Requires the host activity to be a HomeActivity; the cast throws otherwise.
     */
    fun navigate(fragment: Fragment) = (requireActivity() as HomeActivity).replaceFragment(fragment, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_product_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val shimmer = view.findViewById<ComposeView>(R.id.shimmer)
        shimmer.setContent(composableLambdaInstance(-1408823245, true, ProductDetailsComposeLambda(this, 0)) as @Composable () -> Unit)
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing product_id reads as 0, which is Bundle's default for getLong; missing
            // arguments make requireArguments throw.
            val result = viewModel.repository.safeApiCall { getProduct(requireArguments().getLong("product_id")) }
            shimmer.visibility = View.GONE
            if (result is Resource.Failure) return@launch ToastMessageHandler(this@ProductDetailsFragment, 2)(result.errorBody?.message ?: getString(R.string.no_internet))
            val product = (result as Resource.Success).value
            val settings = ApiData.getInstance().getSettingsData(requireContext())
            view.findViewById<TextView>(R.id.tvName).text = ViewHelpers.asHtml(product.name)
            view.findViewById<TextView>(R.id.tvPrice).text =
                ProductUtils.formatPrice(ProductUtils.getPrices(product, defaultData).sale, settings, ViewHelpers.asHtml(defaultData.currency_symbol))
            // A null image list becomes an empty strip.
            val images = ArrayList(product.images.orEmpty())
            view.findViewById<RecyclerView>(R.id.rvImages).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = RowAdapter(images, R.layout.item_image) { position, image, _, row ->
                    ViewHelpers.loadImage(row as ImageView, image.src)
                    row.setOnClickListener { ProductDetailsComposeLambda(this@ProductDetailsFragment, 3)(position, images) }
                }
            }
        }
    }
}
