/*
 * Declares view models that add no state or calls of their own: each one only keeps what it is
 * built with, so any server call goes through its repository property.
 */
package w

import android.app.Application
import androidx.lifecycle.ViewModel
import q.*

// View models of screens that hold only their repository.
class MenuViewModel(val repository: MenuRepository) : ViewModel()
class PageListViewModel(val repository: PageListRepository) : ViewModel()
class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel()
class DetailsViewModel(val repository: DetailsRepository) : ViewModel()
class WebviewViewModel(val repository: WebviewRepository) : ViewModel()
class CustomPageViewModel(val repository: CustomPageRepository) : ViewModel()
class HomeViewModel(val repository: HomeRepository) : ViewModel()
class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel()
class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel()
class BillingViewModel(val repository: BillingRepository) : ViewModel()
class CartViewModel(val repository: CartRepository) : ViewModel()
class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel()
class RewardsViewModel(val repository: RewardsRepository) : ViewModel()
class AddressViewModel(val repository: AddressRepository) : ViewModel()
class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel()
class MyOrdersViewModel(val repository: MyOrdersRepository) : ViewModel()
class BookmarkViewModel(val repository: BookmarkRepository) : ViewModel()
/**
 * Takes the same repository type as ProductListViewModel, but has none of its products LiveData or
 * search.
 */
class ProductListSecondaryViewModel(val repository: ProductListRepository) : ViewModel()
/**
 * Keeps the Application as a plain property, unlike LoginViewModel, which gets it through
 * AndroidViewModel.
 */
class DefaultErrorViewModel(val repository: DefaultErrorRepository, val application: Application) : ViewModel()
/**
 * Holds nothing at all: no repository and no state.
 */
class CustomSearchViewModel : ViewModel()
