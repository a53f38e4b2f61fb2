package app.checkout

import androidx.fragment.app.Fragment

/** Base of the app's screens: failure messages go out as toasts. */
open class BaseFragment : Fragment() {
    fun showError(message: String) = ToastMessageHandler(this, 0)(message)
}
