/*
 * The shipping step as a Compose screen inside a BaseBindingFragment: createBinding wraps a
 * ComposeView in a ViewBinding whose root is that view. The methods list, the picked method, the
 * menu's open flag and the offline flag are mutableStateOf fields read by Screen, so setting any
 * of them redraws it. The view model's methods arrive through handleApiResult, and the block given
 * to it copies the list into methods. The base class's showContent and showNoInternet hooks switch
 * the offline flag, and onNetworkAvailable reloads while nothing is listed.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiInterface
import B1.LambdaDispatcher
import com.appmysite.baselibrary.shipping.AMSShippingComposeValue
import com.appmysite.baselibrary.utils.AMSFontUtils
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import j.BaseBindingFragment
import q.ShippingRepository
import w.ShippingViewModel

/** The shipping step: the store's shipping methods in a menu; the picked one shows as chosen. */
class ShippingDetailsFragmentCompose : BaseBindingFragment<ShippingViewModel, ViewBinding, ShippingRepository>() {
    /**
     * Getters, so each read takes the theme's current color.
     */
    val menuBackgroundColor get() = AMSThemeColorUtils.profileBoxBackColor
    val textColor get() = AMSThemeColorUtils.defaultPrimaryColor
    /**
     * Passed to the language download's callback in onViewCreated; Screen shows title.text.value.
     */
    private val title = AMSShippingComposeValue()
    private val methods = mutableStateOf(emptyList<String>())
    private val selected = mutableStateOf("")
    private val expanded = mutableStateOf(false)
    private val offline = mutableStateOf(false)
    private val viewModel by lazy { obtainViewModel() }

    override fun provideApplication() = requireActivity().application
    override fun viewModelClass() = ShippingViewModel::class.java
    override fun createRepository() = ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = ComposeView(inflater.context).apply { setContent { Screen() } }
        // ViewBinding has one method, getRoot, so this lambda returns the ComposeView as the root.
        return ViewBinding { view }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only when the arguments hold hide_bottom_bar as true; absent arguments skip it.
        if (arguments?.getBoolean("hide_bottom_bar") == true) applyBottomBarState(requireContext())
        AMSLanguageUtils.downloadLanguageModel(getString(R.string.shipping_title), LambdaDispatcher(title, 28))
        // Loads only while the view model holds no value, so a view recreated over a result the
        // view model still holds doesn't request again.
        if (viewModel.methods.value == null) viewModel.load()
        viewModel.methods.observe(viewLifecycleOwner) { handleApiResult(it) { list -> methods.value = list } }
    }

    override fun showContent() {
        offline.value = false
    }

    override fun showNoInternet() {
        offline.value = true
    }

    override fun onNetworkAvailable() {
        // Reloads only while the list is empty, which also holds after a server answer that has no
        // methods.
        if (methods.value.isEmpty()) viewModel.load()
        super.onNetworkAvailable()
    }

    @Composable
    private fun Screen() = Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor).padding(16.dp)) {
        Text(title.text.value, color = textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.currentFont)
        // When offline, the no_internet text replaces the whole menu.
        if (offline.value) Text(getString(R.string.no_internet), Modifier.padding(top = 16.dp), color = textColor)
        else Box(Modifier.padding(top = 16.dp)) {
            Row(
                Modifier.fillMaxWidth().border(1.dp, AMSThemeColorUtils.getHomeSepartor(), RoundedCornerShape(5.dp))
                    .clickable { expanded.value = !expanded.value }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty selected means nothing is picked, so shipping_choose shows; otherwise
                // shipping_method is formatted with the method's name.
                val label = if (selected.value.isEmpty()) getString(R.string.shipping_choose) else getString(R.string.shipping_method, selected.value)
                Text(label, Modifier.weight(1f), color = textColor, fontFamily = AMSFontUtils.reviewScreenFont)
                Icon(Icons.Filled.ArrowDropDown, null, tint = textColor)
            }
            // Dismissing the menu, for example by tapping outside it, only closes it; selected
            // stays as it was.
            DropdownMenu(expanded.value, { expanded.value = false }, Modifier.background(menuBackgroundColor)) {
                // Gets the same methods, selected and expanded holders, so a pick made in the menu
                // can change the label and close the menu.
                with(ShippingMenuContent(methods, this@ShippingDetailsFragmentCompose, selected, expanded)) { Content() }
            }
        }
    }
}
