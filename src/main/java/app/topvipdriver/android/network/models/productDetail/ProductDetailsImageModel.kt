/*
 * A starting position paired with an untyped list of product images.
 */
package app.topvipdriver.android.network.models.productDetail

class ProductDetailsImageModel(val position: Int, val images: ArrayList<*>)
