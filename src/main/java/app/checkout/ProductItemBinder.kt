/*
 * Binds one product to a dashboard row view and is invoked as a four-argument function taking the
 * position, the product, the product list and the row view. It looks up the row's child views and
 * paints them with theme colours and the section style from item. It picks the wishlist icon from
 * the login flag and the stored wishlist ids. It then fills in the image, stock label, name,
 * rating and prices, and attaches click handlers. Settings, country code and shared data come from
 * fragment, and recyclerView supplies the resources for the placeholder image.
 */
package app.checkout

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.asyncDashboard.DashboardDataItem
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.utils.ColorUtils
import app.utils.ProductUtils
import app.utils.ViewHelpers
import app.utils.ViewHelpers.asHtml
import app.utils.ViewHelpers.hide
import app.utils.ViewHelpers.setPrice
import app.utils.ViewHelpers.setVisible
import app.utils.ViewHelpers.show
import app.utils.ViewHelpers.toRating
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import com.appmysite.baselibrary.utils.AMSViewUtils.asHtmlString2
import com.appmysite.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

class ProductItemBinder(
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem,
    private val recyclerView: RecyclerView
) : Function4<Int, Value, List<Value?>, View, Unit> {
    override fun invoke(position: Int, product: Value, products: List<Value?>, view: View) {

        // Each lookup is cast with as, so the row layout must hold every one of these ids with a
        // matching view type; a missing id or a different class throws here before any binding
        // happens.
        val productComposeView = view.findViewById(R.id.productComposeView) as AmsComposeView
        val ivImage = view.findViewById(R.id.ivImage) as ImageView
        val cvMain = view.findViewById(R.id.cvMain) as CardView
        val tvName = view.findViewById(R.id.tvName) as TextView
        val llRating = view.findViewById(R.id.llRating) as LinearLayout
        val ratingBar = view.findViewById(R.id.ratingBar) as RatingBar
        val tvRatingCount = view.findViewById(R.id.tvRatingCount) as TextView
        val tvOldPrice = view.findViewById(R.id.tvOldPrice) as TextView
        val tvPrice = view.findViewById(R.id.tvPrice) as TextView
        val tvCategories = view.findViewById(R.id.tvCategories) as TextView
        val rlButtons = view.findViewById(R.id.rlButtons) as RelativeLayout
        val tvBuyNow = view.findViewById(R.id.tvBuyNow) as TextView
        val ivWishlist = view.findViewById(R.id.ivWishlist) as ImageView
        val ivShare = view.findViewById(R.id.ivShare) as ImageView

        // The card gets a rectangle drawable filled with the home block colour, with a 3 px
        // separator-coloured stroke and 20 px corners; a new drawable is built on every bind.
        val cardShape = GradientDrawable()
        cardShape.shape = GradientDrawable.RECTANGLE
        cardShape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
        cardShape.setStroke(
            3,
            AMSThemeColorUtils.getHomeSepartor().toArgb()
        )
        cardShape.cornerRadius = 20.0f
        cvMain.background = cardShape
        tvName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        tvRatingCount.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        tvOldPrice.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        tvPrice.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

        // Only a setting value of exactly 1 crops images to fill; any other value, or a null
        // anywhere in the settings chain, falls back to FIT_CENTER.
        if (fragment.defaultData.getTheme()
                ?.getApp_settings()?.getProduct_settings()
                ?.getShow_center_crop_images_on_listing_page() == 1
        ) {
            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        ivWishlist.visibility = if (ProductUtils.isWishlistEnabled) View.VISIBLE else View.GONE

        // The isLoggedIn flag in CMS_SHARED_PREFERENCES defaults to false, and logged-out users
        // always get the off icon; the stored wishlist is checked only for logged-in users.
        if (!fragment.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
                .getBoolean("isLoggedIn", false)
        ) {
            ivWishlist.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_navbar_wishlist_off
                )
            )
        } else {
            // Membership is tested against the product id converted to a string, so the stored
            // wishlist data must hold ids in that same text form.
            if (ApiData.getInstance().getWishListData(fragment.requireContext()).contains(product.getId().toString())) {
                ivWishlist.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_navbar_wishlist
                    )
                )
            } else {
                ivWishlist.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_navbar_wishlist_off
                    )
                )
            }
        }
        // The listener is replaced on every bind and builds a new WishlistClickHandler per click
        // with this row's product and icon, so a recycled row acts on the product it was last
        // bound to.
        ivWishlist.setDebouncedClickListener {
            WishlistClickHandler(fragment, product, ivWishlist).invoke()
        }
        fragment.setProductButtons(product, rlButtons, tvBuyNow, ivShare)

        val style = item.getStyle()
        // A colour object in the section style takes precedence and goes to the compose view. Only
        // without it is the plain colour string used, and only when it is non-empty, so it must be
        // a form Color.parseColor accepts, such as #RRGGBB.
        if(style.getSection_button_color_object() == null) {
            if(style.getSection_button_color()?.isNotEmpty() == true){
                cvMain.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        Color.parseColor(style.getSection_button_color())
                    )
                )
            }
        } else {
            productComposeView.createBackgroundColor(
                ColorUtils.toColorModel(style.getSection_button_color_object().getApp_data())
            )
        }

        // Only the first image's src is loaded; a null or empty image list draws the theme
        // placeholder instead.
        if (!product.getImages().isNullOrEmpty()) {
            ViewHelpers.loadImage(ivImage, product.getImages()[0].getSrc())
        } else {
            ivImage.setImageDrawable(
                ResourcesCompat.getDrawable(recyclerView.resources, AMSThemeColorUtils.placeHolderImage, null)
            )
        }
        // getStockStatus yields a label and an out-of-stock flag; the flag only picks the label
        // colour, black when out of stock and colorAMS500 otherwise.
        val (tvCategoryText, isOutOfStock) = ProductUtils.getStockStatus(
            requireContext = fragment.requireContext(),
            product = product,
            countryCode = fragment.countryCode
        )

        /**
         * Show the label in [tvCategories] only when it is not empty
         */
        if (!tvCategoryText.isNullOrEmpty()) {
            AMSLanguageUtils.downloadLanguageModel(
                tvCategoryText,
                TextLanguageCallback(tvCategories, 2)
            )
            if (isOutOfStock) {
                tvCategories.setTextColor(fragment.requireContext().getColor(R.color.black))
            } else {
                tvCategories.setTextColor(fragment.requireContext().getColor(R.color.colorAMS500))
            }
        }
        tvCategories.setVisible(!tvCategoryText.isNullOrEmpty())

        // The HTML-converted name is assigned directly first, and the same text is then passed to
        // the language-model helper with a callback bound to tvName.
        tvName.text = asHtml(product.getName())
        AMSLanguageUtils.downloadLanguageModel(
            asHtml(product.getName()),
            TextLanguageCallback(tvName, 3)
        )
        llRating.setVisible(fragment.showRatingLayout)
        ratingBar.rating = product.getAverage_rating().toRating()
        // The count is wrapped in parentheses, so a rating count of 12 shows as (12).
        tvRatingCount.text = "(" + product.getRating_count() + ")"

        // Both prices are formatted with the same settings data and HTML-decoded currency symbol,
        // and regularPrice is also parsed to a number for the old-price check below.
        val (regularPrice, salePrice) = ProductUtils.getPrices(
            product,
            fragment.defaultData
        )
        val settingsData = ApiData.getInstance()
            .getSettingsData(fragment.requireContext())
        val currencySymbol = fragment.defaultData.getCurrency_symbol().asHtmlString2()

        val regularPriceText: String = ProductUtils.formatPrice(
            regularPrice,
            settingsData,
            currencySymbol
        )

        val salePriceText: String = ProductUtils.formatPrice(
            salePrice,
            settingsData,
            currencySymbol
        )

        /**
         * Show [tvOldPrice] only when the product is on sale with a regular price
         */
        val regularPriceValue: Double = ProductUtils.parsePrice(
            regularPrice,
            settingsData,
            fragment.defaultData.getCurrency_symbol().asHtmlString2()
        )
        // Example: if getPrices returns regular 20.00 and sale 15.00 for a product on sale,
        // tvOldPrice shows the formatted 20.00 and tvPrice shows 15.00. A regular price that
        // parses to 0.0, or a product not on sale, hides tvOldPrice.
        if (regularPrice.isNotEmpty() && product.getOn_sale() && regularPriceValue != 0.0) {
            tvOldPrice.show()
            tvOldPrice.setPrice(regularPriceText)
        } else {
            tvOldPrice.hide()
        }
        // tvPrice is always set from the formatted sale price, whether or not the old price is
        // shown.
        tvPrice.text = salePriceText
        // Each click on the card builds a new ProductClickHandler with this row's product.
        cvMain.setDebouncedClickListener {
            ProductClickHandler(fragment, product, 1).invoke()
        }
    }
}
