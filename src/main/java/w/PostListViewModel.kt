/*
 * Keeps the bookmarks screen's post list and a StateFlow of posts that loadPosts fills from the
 * repository's getPosts answer.
 */
package w

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.posts.PostItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import q.PostListRepository

class PostListViewModel(private val repository: PostListRepository) : ViewModel() {
    /** The bookmarked posts the bookmarks screen shows. */
    var bookmarkList = ArrayList<PostItem>()
    /**
     * null only until the first answer; a reload does not reset it, so the old answer stays until
     * the new one arrives.
     */
    val posts = MutableStateFlow<Resource<List<PostItem>>?>(null)

    fun loadPosts() = viewModelScope.launch { posts.value = repository.safeApiCall { getPosts() } }
}
