/*
 * Tracks the ids of picked rows and a selectionMode flag, calling onChange after each change.
 * toggle adds or removes an id and turns selectionMode on exactly while ids remain. clearSelection
 * leaves selectionMode as it was, and exitSelectionMode keeps the ids.
 */
package app.checkout

/** Rows picked by a long press; onChange redraws them. */
class SelectionHelper(private val onChange: () -> Unit) {
    val selectedIds = ArrayList<Long>()
    var selectionMode = false
        private set

    fun toggle(id: Long) {
        if (!selectedIds.remove(id)) selectedIds.add(id)
        selectionMode = selectedIds.isNotEmpty()
        onChange()
    }

    fun clearSelection() {
        selectedIds.clear()
        onChange()
    }

    fun exitSelectionMode() {
        selectionMode = false
        onChange()
    }
}
