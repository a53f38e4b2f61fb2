package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import j.ViewModelFactory
import kotlinx.coroutines.launch
import q.MyAppsRepository
import w.MyAppsViewModel

/** The logged-in user's apps, by name. */
class MyAppsFragment : BaseFragment() {
    /** What the screen shows, one text a line. */
    var lines by mutableStateOf(listOf<String>())
    private val vm by viewModels<MyAppsViewModel> {
        ViewModelFactory(MyAppsRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), null)
    }

    fun getViewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent { Column(Modifier.padding(16.dp)) { lines.forEach { Text(it) } } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.load(ApiData.instance.getLoginData(requireContext())?.token.orEmpty())
        viewLifecycleOwner.lifecycleScope.launch(block = BookmarkFlowCollector(this))
    }
}
