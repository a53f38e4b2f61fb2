/*
 * Builds view models for ViewModelProvider from one repository and an optional Application, both
 * given when the factory is made. Android calls create with the requested class. The when
 * expression picks the first branch whose listed class can be assigned to that request, casts the
 * shared repository to the type that view model needs, and constructs it. Because the factory
 * holds only one repository, it can build only the view models whose branch cast matches that
 * repository. Any other listed request ends in ClassCastException, and an unlisted class ends in
 * IllegalArgumentException.
 */
package j

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import q.ApplyCouponRepository
import q.AddressRepository
import q.AdditionalFieldRepository
import q.BillingRepository
import q.BookmarkRepository
import q.CartRepository
import q.CategoryRepository
import q.CustomPageRepository
import q.DefaultErrorRepository
import q.DetailsRepository
import q.FieldEditorRepository
import q.ForgotPasswordRepository
import q.HomeRepository
import q.LoginRepository
import q.MenuRepository
import q.MyAppsRepository
import q.MyOrdersRepository
import q.PageListRepository
import q.PaymentsRepository
import q.PostListRepository
import q.ProductCategoryRepository
import q.ProductDetailsRepository
import q.ProductListRepository
import q.ProfileRepository
import q.ReviewsRepository
import q.RewardsRepository
import q.SettingsRepository
import q.ShippingRepository
import q.SplashRepository
import q.WebviewRepository

import w.AddressViewModel
import w.AdditionalFieldViewModel
import w.AppearanceViewModel
import w.ApplyCouponViewModel
import w.BillingViewModel
import w.BookmarkViewModel
import w.CartViewModel
import w.CategoryViewModel
import w.CheckoutViewModel
import w.CustomPageViewModel
import w.CustomSearchViewModel
import w.DefaultErrorViewModel
import w.DetailsViewModel
import w.ForgotPasswordViewModel
import w.HomeViewModel
import w.LoginViewModel
import w.MenuViewModel
import w.MyAppsViewModel
import w.MyOrdersViewModel
import w.PageListViewModel
import w.PaymentsViewModel
import w.PostListViewModel
import w.ProductCategoryViewModel
import w.ProductDetailsViewModel
import w.ProductListSecondaryViewModel
import w.ProductListViewModel
import w.ProfileViewModel
import w.ReviewsViewModel
import w.RewardsViewModel
import w.SettingsViewModel
import w.ShippingViewModel
import w.WebviewViewModel

import z.BaseRepository

/**
 * The repository is typed as BaseRepository and narrowed in each branch, so the caller must pair
 * the factory with the repository that matches the view model it will request. Application may be
 * null only if no branch that dereferences it is ever reached.
 */
class ViewModelFactory(private val repository: BaseRepository, private val application: Application?) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * Branches are tested top to bottom and the first match wins. isAssignableFrom is true when
     * modelClass is the listed class or one of its supertypes, so a request for a shared supertype
     * returns whichever matching listed class comes first. The result is cast with an unchecked as
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // Appearance is backed by the splash repository, and application!! throws
        // NullPointerException here when the factory was built with a null Application.
        modelClass.isAssignableFrom(AppearanceViewModel::class.java) ->
            AppearanceViewModel(
                repository as SplashRepository,
                application = application!!
            ) as T
        modelClass.isAssignableFrom(MyAppsViewModel::class.java) ->
            MyAppsViewModel(
                repository as MyAppsRepository
            ) as T
        modelClass.isAssignableFrom(MenuViewModel::class.java) ->
            MenuViewModel(repository as MenuRepository) as T
        modelClass.isAssignableFrom(PageListViewModel::class.java) ->
            PageListViewModel(repository as PageListRepository) as T
        modelClass.isAssignableFrom(PostListViewModel::class.java) ->
            PostListViewModel(repository as PostListRepository) as T
        // Login also needs the Application and fails the same way when it is null.
        modelClass.isAssignableFrom(LoginViewModel::class.java) ->
            LoginViewModel(repository as LoginRepository, application = application!!) as T
        modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) ->
            ForgotPasswordViewModel(repository as ForgotPasswordRepository) as T
        modelClass.isAssignableFrom(ProfileViewModel::class.java) ->
            ProfileViewModel(repository as ProfileRepository) as T
        // The value of this cast is discarded, since SettingsViewModel takes no arguments. Its
        // only effect is to throw ClassCastException unless the repository is a
        // SettingsRepository.
        modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
            repository as SettingsRepository
            SettingsViewModel() as T
        }
        modelClass.isAssignableFrom(DetailsViewModel::class.java) ->
            DetailsViewModel(
                repository as DetailsRepository
            ) as T
        modelClass.isAssignableFrom(WebviewViewModel::class.java) ->
            WebviewViewModel(repository as WebviewRepository) as T
        modelClass.isAssignableFrom(CustomPageViewModel::class.java) ->
            CustomPageViewModel(repository as CustomPageRepository) as T
        // The repository is never a CustomSearchRepository, so this cast always fails.
        modelClass.isAssignableFrom(CustomSearchViewModel::class.java) -> throw ClassCastException()
        modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(repository as HomeRepository) as T
        modelClass.isAssignableFrom(CategoryViewModel::class.java) -> CategoryViewModel(repository as CategoryRepository) as T
        modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> ProductDetailsViewModel(repository as ProductDetailsRepository) as T
        modelClass.isAssignableFrom(ProductListViewModel::class.java) -> ProductListViewModel(repository as ProductListRepository) as T
        modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) -> ProductCategoryViewModel(repository as ProductCategoryRepository) as T
        modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> ReviewsViewModel(repository as ReviewsRepository) as T
        modelClass.isAssignableFrom(BillingViewModel::class.java) -> BillingViewModel(repository as BillingRepository) as T
        modelClass.isAssignableFrom(ShippingViewModel::class.java) -> ShippingViewModel(repository as ShippingRepository) as T
        modelClass.isAssignableFrom(CartViewModel::class.java) -> CartViewModel(repository as CartRepository) as T
        modelClass.isAssignableFrom(ApplyCouponViewModel::class.java) -> ApplyCouponViewModel(repository as ApplyCouponRepository) as T
        modelClass.isAssignableFrom(RewardsViewModel::class.java) -> RewardsViewModel(repository as RewardsRepository) as T
        // Checkout is backed by the field editor repository rather than by a repository of its
        // own.
        modelClass.isAssignableFrom(CheckoutViewModel::class.java) -> CheckoutViewModel(repository as FieldEditorRepository) as T
        modelClass.isAssignableFrom(AddressViewModel::class.java) -> AddressViewModel(repository as AddressRepository) as T
        modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> AdditionalFieldViewModel(repository as AdditionalFieldRepository) as T
        // PaymentsViewModel is built with no arguments and filled in through also before it is
        // returned. Callers therefore receive it with the repository and four fresh
        // MutableLiveData holders already set. Each create call makes new holders, so two requests
        // never share them.
        modelClass.isAssignableFrom(PaymentsViewModel::class.java) -> PaymentsViewModel().also {
            it.repository = repository as PaymentsRepository
            it.productsLiveData = MutableLiveData()
            it.updatedLiveData = MutableLiveData()
            it.changedLiveData = MutableLiveData()
            it.purchaseCheckLiveData = MutableLiveData()
        } as T
        modelClass.isAssignableFrom(MyOrdersViewModel::class.java) -> MyOrdersViewModel(repository as MyOrdersRepository) as T
        // The secondary product list uses ProductListRepository, the same type as
        // ProductListViewModel, so one such repository can back either view model.
        modelClass.isAssignableFrom(ProductListSecondaryViewModel::class.java) -> ProductListSecondaryViewModel(repository as ProductListRepository) as T
        // The Application is passed by position here and, as with Appearance and Login, a null one
        // throws NullPointerException before the view model is built.
        modelClass.isAssignableFrom(DefaultErrorViewModel::class.java) -> DefaultErrorViewModel(repository as DefaultErrorRepository, application!!) as T
        modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> BookmarkViewModel(repository as BookmarkRepository) as T
        else -> throw IllegalArgumentException("------ViewModel Class not found!")
    }
}
