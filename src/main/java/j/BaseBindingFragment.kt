package j

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.checkout.BaseFragment
import app.checkout.ToastMessageHandler
import app.topvipdriver.android.BaseApplication
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import B1.LambdaDispatcher
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import z.BaseRepository

/**
 * Base of every screen with a view binding. A subclass overrides one of each pair: createBinding or
 * inflateBinding, viewModelClass or getViewModelClass, createRepository (a repository, built into
 * the view model by ViewModelFactory) or createViewModelFactory (a factory of its own).
 */
abstract class BaseBindingFragment<VM : ViewModel, B : ViewBinding, R : Any> : BaseFragment() {
    lateinit var binding: B
    protected val remoteDataSource = RemoteDataSource()
    var networkMonitoring = true
    val themeColor: Color get() = AMSThemeColorUtils.defaultPrimaryColor

    abstract fun provideApplication(): Application

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B = error("no binding")
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding = createBinding(inflater, container)
    open fun viewModelClass(): Class<VM> = error("no view model class")
    open fun getViewModelClass(): Class<VM> = viewModelClass()
    open fun createRepository(): R = error("no repository")
    open fun createViewModelFactory(): R = createRepository()

    fun obtainViewModel(): VM {
        val factory = when (val r = createViewModelFactory()) {
            is ViewModelProvider.Factory -> r
            else -> ViewModelFactory(r as BaseRepository, provideApplication())
        }
        return ViewModelProvider(this, factory)[getViewModelClass()]
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container) as B
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val monitor = LambdaDispatcher(this, 2)
        (requireActivity().application as BaseApplication).networkState.observe(viewLifecycleOwner) { monitor(it) }
    }

    override fun onResume() {
        super.onResume()
        onResumeFragment()
    }

    open fun showContent() {}
    /** Screens without a no-internet view of their own say so in a toast. */
    open fun showNoInternet() = ToastMessageHandler(this, 0)(getString(app.topvipdriver.android.R.string.no_internet))
    open fun onResumeFragment() {}
    open fun onNetworkAvailable() = showContent()
    open fun onNetworkLost() = showNoInternet()

    /** The status bar takes the screen's background colour. */
    fun setupWindow(context: Context) {
        requireActivity().window.statusBarColor = AMSThemeColorUtils.defaultBackgroundColor.toArgb()
    }

    /** Hides the host's navigation bar (the menu bar) while this screen shows. */
    fun applyBottomBarState(context: Context) {
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.hide()
    }

    /** Success: the block, then the content. Failure: no answer shows no-internet, an error its toast. */
    fun <T> handleApiResult(result: Resource<T>?, onSuccess: (T) -> Unit) {
        when (result) {
            is Resource.Success -> {
                onSuccess(result.value)
                showContent()
            }
            is Resource.Failure -> if (result.code == 0) showNoInternet() else showError(result.errorBody?.message.orEmpty())
            null -> {}
        }
    }
}
