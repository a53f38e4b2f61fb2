/*
 * Searches products by name in a Compose screen. Typing updates text, and the keyboard's search
 * action and the button both pass the current text to one SearchQueryCallback. performSearch, by
 * contrast, asks the view model to search for searchQuery. Answers arrive through vm.products: a
 * success replaces results, which redraws the list below the button, and a failure shows a toast.
 */
package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.utils.ProductUtils
import com.appmysite.baselibrary.utils.AMSViewUtils
import j.ViewModelFactory
import q.ProductListRepository
import w.ProductListViewModel

/** Searches the store's products by name. */
class SearchFragment : BaseFragment() {
    var searchQuery = ""
    /**
     * Compose state, so each keystroke redraws the field.
     */
    private var text by mutableStateOf("")
    // null until a search has answered
    private var results by mutableStateOf<List<Value>?>(null)
    private val vm by viewModels<ProductListViewModel> {
        ViewModelFactory(ProductListRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            // Built once per view and shared by both search triggers.
            val search = SearchQueryCallback(this@SearchFragment, 0)
            setContent {
                Column(Modifier.padding(16.dp)) {
                    TextField(
                        text, { text = it }, label = { Text(stringResource(R.string.product_name)) }, singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { search(text) })
                    )
                    Button({ search(text) }) { Text(stringResource(R.string.search)) }
                    // There are three cases: null draws nothing below the button, an empty list
                    // draws only no_products, and a non-empty list draws one line per product.
                    results?.let { list ->
                        if (list.isEmpty()) Text(stringResource(R.string.no_products))
                        // Settings and default data are read again on each recomposition of this
                        // block.
                        val settings = ApiData.instance.getSettingsData(context)
                        val symbol = AMSViewUtils.asHtmlString2(ApiData.instance.getDefaultData(context).currency_symbol)
                        // Each line is the name, two spaces, then the formatted price.
                        list.forEach { Text("${it.name}  ${ProductUtils.formatPrice(it.price, settings, symbol)}") }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.products.observe(viewLifecycleOwner) {
            // Other Resource states are ignored; a failure without an error body shows an empty
            // toast.
            when (it) {
                is Resource.Success -> results = it.value
                is Resource.Failure -> ToastMessageHandler(this, 4)(it.errorBody?.message.orEmpty())
            }
        }
    }

    /**
     * Searches for searchQuery, not the text typed in the field.
     */
    fun performSearch() = vm.search(searchQuery)
}
