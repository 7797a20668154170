/*
 * Edits go through copies: currentList is copied, changed and resubmitted, so DiffUtil compares
 * the old and new lists.
 */
package com.renvoro.sm.util

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class EditableNullableListAdapter<T, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {
    override fun submitList(list: List<T>?) {
        // Copying keeps later changes to the caller's list out of the adapter's list.
        super.submitList(list?.let { ArrayList(it) })
    }

    fun deleteItem(position: Int) : T {
        val deletedItem = getItem(position)
        // remove drops the first equal element, which may be an earlier duplicate rather than the
        // one at this position.
        val tempList = currentList.toMutableList().apply { remove(deletedItem) }
        submitList(tempList)
        return deletedItem
    }

    fun deleteItem(item: T) : T {
        val tempList = currentList.toMutableList().apply { remove(item) }
        submitList(tempList)
        return item
    }

    fun restoreItem(item: T, position: Int) {
        val tempList = currentList.toMutableList().apply { add(position, item) }
        submitList(tempList)
    }
}
