package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentProductFilterComposeBinding
import app.topvipdriver.android.network.Resource
import B1.LambdaDispatcher
import w.CategoryViewModel

class ActivityScopedFragment : BaseFragment() {
    lateinit var binding: FragmentProductFilterComposeBinding
    private val viewModel by createViewModelLazy(
        CategoryViewModel::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore },
        { ActivityStoreProvider(this, 1)() as CreationExtras },
        { ActivityStoreProvider(this, 2)() as ViewModelProvider.Factory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProductFilterComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val showFilters = LambdaDispatcher(this, 25)
        viewModel.categories.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> showFilters(result.value.map { it.name })
                is Resource.Failure -> ToastMessageHandler(this, 2)(result.errorBody?.message ?: getString(R.string.no_internet))
            }
        }
        if (viewModel.categories.value == null) viewModel.loadCategories()
    }
}
