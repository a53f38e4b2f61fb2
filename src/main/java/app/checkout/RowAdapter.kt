/*
 * A RecyclerView adapter over a fixed list, with every row inflated from one layout resource. On
 * bind it hands the binder the position, that position's item, the whole list and the row's view.
 * The holder is a bare ViewHolder, so the binder finds or casts the child views itself.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RowAdapter<T>(private val items: List<T>, private val layout: Int, private val binder: (Int, T, List<T>, View) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = binder(position, items[position], items, holder.itemView)
}
