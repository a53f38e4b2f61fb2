/*
 * Shows the signed-in user's name and email and runs logout. onViewCreated reads the login flag
 * from shared preferences, and the token and profile from ApiData. It then builds one confirm
 * dialog per view and observes the view model's logoutResult for the outcome. The logout button
 * only opens the dialog. clearUserSession sends the stored token to vm.logout, so it must run
 * after onViewCreated, because binding is lateinit and token is filled there.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentProfileBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import j.ViewModelFactory
import q.ProfileRepository
import w.ProfileViewModel

/** The logged-in user's name and email, and logout. */
class ProfileFragment : BaseFragment() {
    lateinit var binding: FragmentProfileBinding
    lateinit var mDialog: AlertDialog
    var isLoggedIn = false
    val defaultData: DefaultData get() = ApiData.instance.getDefaultData(requireContext())
    /**
     * Scoped to this fragment; viewModel() and getProfileViewModel() both return this one
     * instance.
     */
    private val vm by viewModels<ProfileViewModel> {
        ViewModelFactory(ProfileRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), null)
    }

    // Read when the screen opens: logout removes login_data before clearUserSession runs.
    private var token = ""

    fun viewModel() = vm
    fun getProfileViewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = requireContext()
        isLoggedIn = ctx.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        token = ApiData.instance.getLoginData(ctx)?.token.orEmpty()
        ApiData.instance.getUserProfileData(ctx).let {
            // With no stored profile, the guest name is shown. Otherwise the first and last names
            // are joined and trimmed, falling back to username when the result is empty. For
            // example, first "Ann" with last null gives "Ann"; both null give " ", which trims to
            // "", so username is shown.
            binding.tvUsername.text = if (it == null) getString(R.string.hint_guest_name) + " " + getString(R.string.to_be_un_login)
            else "${it.first_name.orEmpty()} ${it.last_name.orEmpty()}".trim().ifEmpty { it.username }
            // Empty when no profile is stored.
            binding.tvEmail.text = it?.email
        }
        AMSLanguageUtils.downloadLanguageModel(getString(R.string.logout), ButtonTextSetter(binding.btnLogout, 0))
        mDialog = AlertDialog.Builder(ctx).setMessage(R.string.logout_confirm)
            .setPositiveButton(R.string.logout, ProfileLogoutClickListener(this, 0))
            .setNegativeButton(R.string.cancel, ProfileLogoutClickListener(this, 1)).create()
        binding.btnLogout.setOnClickListener { mDialog.show() }
        vm.logoutResult.observe(viewLifecycleOwner) { LogoutResultHandler(this)(it) }
    }

    /** Ends the session on the store server too. */
    fun clearUserSession() {
        binding.progressBar.visibility = View.VISIBLE
        vm.logout(token)
    }
}
