/*
 * RecyclerView adapter that shows Image items as rounded thumbnails in item_image_report and hands
 * taps to optional Callbacks. ImageDiffCallback drives list updates, and each row's view and
 * binding come from BindedDefaultViewHolder.
 */
package com.renvoro.sm.gallery

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.renvoro.sm.R
import com.renvoro.sm.databinding.ItemImageReportBinding
import com.renvoro.sm.db.Image
import com.renvoro.sm.util.BindedDefaultViewHolder
import com.renvoro.sm.util.EditableNullableListAdapter

class ImageReportListAdapter(val callbacks: ImageReportListAdapter.Callbacks? = null) :
    EditableNullableListAdapter<Image, ImageReportListAdapter.ImageViewHolder>(ImageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(parent, R.layout.item_image_report)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The underlying list may hold nulls, and positions with a null item are not bound.
        getItem(position)?.let {
            holder.itemView.tag = it
            holder.onBind(it)
        }
    }

    /**
     * Inner, so each row can reach the adapter's callbacks.
     */
    inner class ImageViewHolder(
        parent: ViewGroup,
        @LayoutRes layoutRes: Int
    ) : BindedDefaultViewHolder<Image, ItemImageReportBinding>(parent, layoutRes) {

        override fun onBind(item: Image) {
            binding.apply {
                image = item
                // Caches both the source and the transformed result. It shows ic_info while
                // loading, crops to fill the view, then rounds the corners by 32 pixels.
                Glide.with(context)
                    .load(item.uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_info)
                    .transform(CenterCrop(),RoundedCorners(32))
                    .into(ivInputImage)
                // The listener is replaced on every bind so a recycled row reports its current
                // item; with null callbacks a tap does nothing.
                containerImageReport.setOnClickListener {
                    callbacks?.onItemClick(
                        it,
                        item
                    )
                }
            }
            // Applies the binding at once, so a recycled row does not show the previous item for a
            // frame.
            binding.executePendingBindings()
        }
    }
    interface Callbacks {
        fun onItemClick(view: View, item: Image)
    }
}
