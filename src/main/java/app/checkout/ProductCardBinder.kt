/*
 * Binds one product card view to a product Value on the dashboard. It looks up the card's child
 * views by id, hands cart setup to DashboardFragment.bindCartButton and applies theme colors. It
 * then fills the wishlist icon, image, name, rating, prices and shipping label, and attaches
 * debounced click handlers. Display choices come from the fragment (showRating, defaultData,
 * stockDisplay) and from data ApiData keeps for the fragment's context.
 */
package app.checkout

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.asyncDashboard.Value
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import com.appmysite.baselibrary.utils.AMSViewUtils
import app.utils.ProductUtils
import utils.UiUtils

class ProductCardBinder(
    val fragment: DashboardFragment
) : (Int, Value, List<*>, View) -> Unit {

    override fun invoke(index: Int, product: Value, list: List<*>, newView: View) {
        // The card layout must contain all twelve of these ids; a missing one fails as soon as
        // that view is first used.
        val productImage = newView.findViewById<ImageView>(R.id.productImage)
        val productName = newView.findViewById<TextView>(R.id.product_name)
        val ratingBar = newView.findViewById<RatingBar>(R.id.ratingBar)
        val ratingCount = newView.findViewById<TextView>(R.id.rating_count)
        val priceTv = newView.findViewById<TextView>(R.id.price_tv)
        val salePriceTv = newView.findViewById<TextView>(R.id.sale_price_tv)
        val shippingText = newView.findViewById<TextView>(R.id.shipping_text_tv)
        val productsLayout = newView.findViewById<RelativeLayout>(R.id.products_layout)
        val wishlistButton = newView.findViewById<ImageView>(R.id.wishlistbtn)
        val cartLayout = newView.findViewById<RelativeLayout>(R.id.cart_layout)
        val textViewCart = newView.findViewById<TextView>(R.id.add_to_cart_text_tv)
        val imageViewCart = newView.findViewById<ImageView>(R.id.add_to_cart_iv)

        // The cart layout, its label and its icon go to the fragment's helper together with the
        // product.
        DashboardFragment.bindCartButton(fragment, product, cartLayout, textViewCart, imageViewCart)
        // Theme colors are read on every bind and converted from Compose colors to ARGB ints for
        // these classic views.
        productsLayout.setBackgroundColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
        productName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        ratingCount.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        priceTv.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        salePriceTv.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        // Wishlist button visibility follows a global ProductUtils flag, not anything on the
        // product.
        if (ProductUtils.isWishlistEnabled) {
            wishlistButton.visibility = View.VISIBLE
        } else {
            wishlistButton.visibility = View.GONE
        }

        // Login state comes from the CMS_SHARED_PREFERENCES file and defaults to false, so with no
        // stored flag the icon is the inactive bookmark.
        if (!fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
        ) {
            wishlistButton.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.bookmark_inactive
                )
            )
        } else {
            // Stored wishlist entries are compared as strings, so the product id goes through
            // toString; for example, id 42 matches an entry "42".
            val wishListIds = ApiData.instance.getWishListData(fragment.requireContext())
            if (wishListIds.contains(product.id.toString())) {
                wishlistButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.bookmark_active
                    )
                )
            } else {
                wishlistButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.bookmark_inactive
                    )
                )
            }
        }

        // The debounced click listener is a View extension declared inside AMSViewUtils
        val onWishlistClick = WishlistClickHandler(fragment, product, wishlistButton)
        with(AMSViewUtils) {
            // A new WishlistClickHandler is built on each bind, so a click acts on the product
            // this card currently shows.
            wishlistButton.setDebouncedClickListener { onWishlistClick() }
        }

        // Only the first image is loaded. With no images the theme placeholder is set, so a
        // reused card does not keep the previous product's picture.
        if (!product.images.isNullOrEmpty()) {
            UiUtils.loadImage(productImage, product.images!![0].src)
        } else {
            productImage.setImageResource(AMSThemeColorUtils.placeHolderImage)
        }
        // The cleaned name is set before the language model step below, and that step gets the
        // same cleaned text and this TextView.
        productName.text = UiUtils.cleanText(product.name)
        AMSLanguageUtils.downloadLanguageModel(
            UiUtils.cleanText(product.name),
            TextLanguageCallback(productName, 17)
        )
        // average_rating is parsed with UiUtils.parseFloat before it is given to the RatingBar.
        ratingBar.rating = UiUtils.parseFloat(product.average_rating)
        // The count is wrapped in parentheses; for example, rating_count 12 shows "(12)".
        ratingCount.text = "(" + product.rating_count + ")"
        // The bar and its count both follow fragment.showRating, so they are shown or hidden
        // together.
        UiUtils.setVisible(ratingBar, fragment.showRating)
        UiUtils.setVisible(ratingCount, fragment.showRating)
        // getPrices returns regular and sale price strings from the product and the fragment's
        // default data. Both are formatted with the stored settings and the currency symbol passed
        // through asHtmlString2.
        val prices = ProductUtils.getPrices(product, fragment.defaultData)
        val settingsData = ApiData.instance.getSettingsData(fragment.requireContext())
        val currencySymbol = AMSViewUtils.asHtmlString2(fragment.defaultData.currency_symbol)
        val regularPrice = ProductUtils.formatPrice(prices.regular, settingsData, currencySymbol)
        val salePrice = ProductUtils.formatPrice(prices.sale, settingsData, currencySymbol)

        // priceTv is shown only when the regular price is non-empty, the product is on sale and
        // the regular price is not the string "0.0". Otherwise it is hidden, so a reused card
        // drops the previous product's price.
        UiUtils.setVisible(priceTv, false)
        if (prices.regular.isNotEmpty()) {
            // For example, a regular price of "25" with on_sale true shows the formatted regular
            // price, while "25" with on_sale false leaves priceTv hidden.
            if (product.on_sale && prices.regular != "0.0") {
                UiUtils.show(priceTv)
                UiUtils.setText(priceTv, regularPrice)
            }
        }

        // salePriceTv always gets the formatted sale price, whether or not the product is on sale.
        salePriceTv.text = salePrice

        // The label and the in-stock flag depend on the product and on the fragment's stockDisplay
        // setting.
        val shippingDetails = ProductUtils.getShippingDetails(
            fragment.requireContext(),
            product,
            fragment.stockDisplay
        )
        // With an empty or null label, shippingText is left as it is. Otherwise it is green when
        // the product is in stock and red when it is not.
        if (!shippingDetails.label.isNullOrEmpty()) {
            // The label reaches shippingText only through the TextLanguageCallback; this code sets
            // no text on it directly.
            AMSLanguageUtils.downloadLanguageModel(shippingDetails.label, TextLanguageCallback(shippingText, 18))
            if (shippingDetails.inStock) {
                shippingText.setTextColor(fragment.requireContext().getColor(R.color.green_text))
            } else {
                shippingText.setTextColor(fragment.requireContext().getColor(R.color.red_text))
            }
        }

        // The whole card opens the product through a new ProductClickHandler built with 0,
        // debounced like the wishlist button.
        val onProductClick = ProductClickHandler(fragment, product, 0)
        with(AMSViewUtils) {
            productsLayout.setDebouncedClickListener { onProductClick() }
        }
    }
}
