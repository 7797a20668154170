/*
 * Data binding adapter for the imageReportAdapter and imageReportCallbacks attributes. The first
 * non-null list sets up a three-column vertical grid with spacing and a new adapter; later lists
 * go to that adapter's submitList.
 */
package com.renvoro.sm.gallery

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvoro.sm.db.Image
import com.renvoro.sm.util.dpToPx

object ViewBindingAdapters {
    @JvmStatic
    @BindingAdapter(value = ["imageReportAdapter", "imageReportCallbacks"], requireAll = true)
    fun setImageReportAdapter(
        recyclerView: RecyclerView,
        list: List<Image>?,
        callbacks: ImageReportListAdapter.Callbacks
    ) {
        // A null list leaves the RecyclerView untouched.
        if (list != null) {
            (recyclerView.adapter as ImageReportListAdapter?)?.apply {
                submitList(list)
            } ?: run {
                recyclerView.itemAnimator = DefaultItemAnimator()
                val gridLayoutManger: GridLayoutManager =
                    GridLayoutManager(recyclerView.context, 3, RecyclerView.VERTICAL, false)
                val itemDecoration =
                    GridSpacingItemDecoration(3, 10.dpToPx().toInt(), false, 0)

                recyclerView.addItemDecoration(itemDecoration)
                recyclerView.layoutManager = gridLayoutManger
                recyclerView.adapter = ImageReportListAdapter(callbacks).apply {
                    submitList(list)
                }
            }
        }
    }
}
