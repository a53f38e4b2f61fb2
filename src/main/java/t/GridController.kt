package t

import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.posts.PostItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import w.PostListViewModel

/** Hands each post list the view model loads to onResult, which fills the list. */
class GridController(
    val scope: CoroutineScope,
    private val viewModel: PostListViewModel,
    private val onResult: (Resource<List<PostItem>>) -> Unit
) {
    suspend fun observeChanges() = viewModel.posts.filterNotNull().collect(onResult)
}
