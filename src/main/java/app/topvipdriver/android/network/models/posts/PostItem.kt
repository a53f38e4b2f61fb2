/*
 * A blog post row: id, title, and optional excerpt and category.
 */
package app.topvipdriver.android.network.models.posts

class PostItem(val id: Long, val title: String, val excerpt: String?, val category: String?)
