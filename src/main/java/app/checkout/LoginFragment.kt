package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentLoginBinding
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import j.ViewModelFactory
import q.LoginRepository
import w.LoginViewModel

/** The login screen. With the argument "standalone" it is the app's first screen. */
class LoginFragment : BaseFragment() {
    lateinit var binding: FragmentLoginBinding
    val standalone get() = arguments?.getBoolean("standalone") == true
    val loginState = activityViewModels<LoginViewModel> {
        ViewModelFactory(LoginRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), requireActivity().application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AMSLanguageUtils.downloadLanguageModel(getString(R.string.login), ButtonTextSetter(binding.btnLogin, 0))
        binding.btnLogin.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            loginState.value.login(binding.etUsername.text.toString(), binding.etPassword.text.toString())
        }
        val result = loginState.value.loginResult
        result.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Handled once: a later login screen must not act on this answer again.
            result.value = null
            if (it is Resource.Failure) ToastMessageHandler(this, 3)(it.errorBody?.message.orEmpty())
            LoginResultHandler(this)(it)
        }
    }
}
