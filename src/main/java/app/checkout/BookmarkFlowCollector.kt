/*
 * Suspends while collecting the host's view model state flow, passing each emitted value to a
 * MyAppsStateCollector built with the host and 0.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import w.MyAppsViewModel

class BookmarkFlowCollector(
    val viewModelHost: MyAppsFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws if the host's view model is not a MyAppsViewModel.
        val viewModel = viewModelHost.getViewModel() as MyAppsViewModel
        viewModel.stateFlow.collect(MyAppsStateCollector(viewModelHost, 0))
    }
}
