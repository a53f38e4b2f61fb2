package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.topvipdriver.android.network.models.productDetail.ProductDetailsImageModel
import q.ProductDetailsRepository

/** Shared by the product's details and its gallery (activity scope). */
class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    val imageLiveData = MutableLiveData<ProductDetailsImageModel>()
}
