/*
 * Diffs Scan rows for a list adapter: an equal id marks the same row, and full equality marks an
 * unchanged one.
 */
package com.renvoro.sm.barcodescanner

import androidx.recyclerview.widget.DiffUtil
import com.renvoro.sm.db.Scan

class AssetDiffCallback : DiffUtil.ItemCallback<Scan>() {
    override fun areItemsTheSame(oldItem: Scan, newItem: Scan) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Scan, newItem: Scan) = oldItem == newItem
}
