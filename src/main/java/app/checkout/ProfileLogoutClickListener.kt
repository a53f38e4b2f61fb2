/*
 * Handles the buttons of the profile logout dialog. Index 0 logs out: it clears stored session
 * data, resets the profile header to the guest text, signals the view model and refreshes the
 * activity menu. When guest browsing is disallowed, it also clears the back stack and shows
 * DashboardFragment. Every index ends by dismissing mDialog.
 */
package app.checkout

import android.content.DialogInterface
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.ui.activities.HomeActivity
import app.utils.PreferenceUtils

class ProfileLogoutClickListener(private val profileFragment: ProfileFragment, private val switchIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(switchIndex){
            0->{
                // Drops the logged-in flag and the stored login, profile, billing and shipping
                // entries.
                PreferenceUtils.putBoolean(profileFragment.requireContext(), "isLoggedIn", false)
                PreferenceUtils.remove(profileFragment.requireContext(), "login_data")
                PreferenceUtils.remove(
                    profileFragment.requireContext(),
                    "user_profile_data"
                )
                PreferenceUtils.remove(
                    profileFragment.requireContext(),
                    "local_billing_data"
                )
                PreferenceUtils.remove(
                    profileFragment.requireContext(),
                    "local_shipping_data"
                )
                val username =
                    profileFragment.getString(R.string.hint_guest_name) + " " + profileFragment.getString(
                        R.string.to_be_un_login
                    )
                profileFragment.binding.tvUsername.text = username
                profileFragment.binding.tvEmail.text = ""
                profileFragment.isLoggedIn = false
                // setValue notifies active observers right away, so they see true once. Resetting
                // to null keeps an observer that attaches later from receiving the logout again,
                // so observers must tolerate null.
                profileFragment.viewModel().logoutLiveData.value = true
                profileFragment.viewModel().logoutLiveData.value = null
                profileFragment.clearUserSession()
                ApiData.instance.setAuthCookies(profileFragment.requireContext(), "auth_cookies")
                (profileFragment.requireActivity() as HomeActivity).refreshMenu()
                val guestBrowsingAllowed = profileFragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                // Navigation happens only when the setting is present and not 1 and
                // store_authorization is non-zero. For example, with the setting 0 and
                // store_authorization 1, the stack is cleared and DashboardFragment shown. A null
                // setting leaves the user on this screen.
                if (guestBrowsingAllowed != null && guestBrowsingAllowed != 1) {
                    if (profileFragment.defaultData.store_authorization != 0) {
                        profileFragment.viewModel().reset()
                        (profileFragment.requireActivity() as HomeActivity).clearStack()
                        (profileFragment.requireActivity() as HomeActivity).replaceFragment(
                            DashboardFragment(),
                            true
                        )
                    }
                }
                profileFragment.mDialog.dismiss()
            }
            else->{
                profileFragment.mDialog.dismiss()
            }
        }
    }

}
