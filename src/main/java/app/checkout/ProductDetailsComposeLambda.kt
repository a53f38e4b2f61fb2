/*
 * Serves as one two-argument callback for the product details screen, with switchIndex choosing
 * the job. Indices 0 to 2 draw the product list shimmer by calling it as a raw composable. Any
 * other index treats the arguments as a tapped image's position and list. It stores them in the
 * fragment's view model imageLiveData and then navigates.
 */
package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.topvipdriver.android.network.models.productDetail.ProductDetailsImageModel
import com.appmysite.baselibrary.shimmerCompose.AMSShimmerCompose

class ProductDetailsComposeLambda(private val productDetailsFragment: ProductDetailsFragment, private val switchIndex: Int) : Function2<Any?, Any?, Unit> {

    // Placeholder shown while the product list is loading.
    private val productListShimmer: @Composable () -> Unit = {
        AMSShimmerCompose.ProductListDetailsShimmer(
            false,
            productDetailsFragment.defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
            productDetailsFragment.defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
        )
    }

    /**
     * The arguments mean different things per branch: a Composer and change flags for 0 to 2, an
     * Int position and an ArrayList for the rest. Passing the wrong types throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (switchIndex) {
            0 -> showShimmer(first, second)

            1 -> showShimmer(first, second)

            2 -> showShimmer(first, second)

            else -> {
                val position = first as Int
                val imageList = second as ArrayList<*>
                // A missing gallery setting counts as enabled, so the image data is stored and
                // navigation happens. A set value does the same only when it converts to 1, and
                // any other value ignores the tap.
                when (productDetailsFragment.defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery) {
                    null -> {
                        productDetailsFragment.viewModel().imageLiveData.value = ProductDetailsImageModel(
                            position,
                            imageList
                        )
                        // The image data is set before navigating, so it is already in
                        // imageLiveData when the navigation event is handled.
                        productDetailsFragment.navigate(NavigationEvent())

                    }

                    else -> {
                        if (productDetailsFragment.defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery?.toInt() == 1) {
                            productDetailsFragment.viewModel().imageLiveData.value = ProductDetailsImageModel(
                                position,
                                imageList
                            )
                            productDetailsFragment.navigate(NavigationEvent())

                        }
                    }
                }
            }
        }
    }

    // A composable lambda runs as a (Composer, changed flags) function; hand it the caller's composer.
    @Suppress("UNCHECKED_CAST")
    private fun showShimmer(composer: Any?, changed: Any?) {
        (productListShimmer as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
    }
}
