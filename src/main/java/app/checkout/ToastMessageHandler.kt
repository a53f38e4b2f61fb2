/*
 * Shows a message as a short toast from a fragment, only while the fragment is attached to its
 * activity. The kind chosen at construction selects a branch of the when. Every branch, including
 * the else for kinds outside 0 to 10, runs the same check and toast, so what the user sees does
 * not depend on the kind.
 */
package app.checkout

import android.widget.Toast

internal class ToastMessageHandler(private val fragment: BaseFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        when (kind) {
            0 -> {
                // The isAdded check comes first because requireContext throws when the fragment is
                // detached; a detached fragment drops the message silently.
                if (fragment.isAdded) {
                    // The cast needs a String; a null or any other type throws here instead of
                    // showing a toast.
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            6 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            7 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            8 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            9 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            10 -> {
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Any kind above 10, and any negative kind, lands here and behaves like the
                // numbered branches.
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message as String, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
