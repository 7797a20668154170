/*
 * Diffs Image items for a list adapter: an equal id marks the same item, and full equality marks
 * an unchanged one.
 */
package com.renvoro.sm.gallery

import androidx.recyclerview.widget.DiffUtil
import com.renvoro.sm.db.Image

class ImageDiffCallback : DiffUtil.ItemCallback<Image>() {
    override fun areItemsTheSame(oldItem: Image, newItem: Image) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Image, newItem: Image) = oldItem == newItem
}
