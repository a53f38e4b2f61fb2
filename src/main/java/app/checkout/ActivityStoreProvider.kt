/*
 * Returns an object from the fragment's host activity, picked by kind: 0 gives the view model
 * store, 1 the default creation extras, and any other value the default factory.
 */
package app.checkout

class ActivityStoreProvider(
    val fragment: ActivityScopedFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
