/*
 * Shows a list of Scan records in a RecyclerView and picks each row's layout from the scan's type.
 * The type enum's ordinal serves as the view type: onCreateViewHolder maps it to an offline or a
 * synced holder, and onBindViewHolder casts back to that same holder and binds the item. Each
 * holder pushes the item into its data-binding layout and sends row, view and delete taps to the
 * optional Callbacks. With no callbacks, taps do nothing.
 */
package com.renvoro.sm.barcodescanner

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvoro.sm.R
import com.renvoro.sm.databinding.ItemOfflineAssetBinding
import com.renvoro.sm.databinding.ItemSyncedAssetBinding
import com.renvoro.sm.db.Scan
import com.renvoro.sm.db.Scan.ScanType
import com.renvoro.sm.util.BindedDefaultViewHolder
import com.renvoro.sm.util.EditableNullableListAdapter

/**
 * Diffing is handed to AssetDiffCallback through the base list adapter, which also supplies
 * getItem.
 */
class ScannedAssetsListAdapter(private val callbacks: Callbacks? = null) :
        EditableNullableListAdapter<Scan, RecyclerView.ViewHolder>(AssetDiffCallback()) {

    /**
     * Each method receives the tapped view and the Scan that was bound to the row at that moment.
     */
    interface Callbacks {
        fun onItemClick(view: View, item: Scan)
        fun onViewAction(view: View, item: Scan)
        fun onDeleteAction(view: View, item: Scan)
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry at this position throws here, because the item's type is needed to choose a
        // layout.
        return getItem(position)!!.type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than SYNCED falls back to the offline layout.
        return when (viewType) {
            ScanType.OFFLINE.ordinal ->
                AssetOfflineViewHolder(parent, R.layout.item_offline_asset)

            ScanType.SYNCED.ordinal ->
                AssetSyncedViewHolder(parent, R.layout.item_synced_asset)
            else ->
                AssetOfflineViewHolder(parent, R.layout.item_offline_asset)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item so that the cast below matches the holder
        // onCreateViewHolder built for that same type.
        val itemViewType = getItemViewType(position)
        val holder: BindedDefaultViewHolder<Scan, *> = when (itemViewType) {
            ScanType.OFFLINE.ordinal -> viewHolder as AssetOfflineViewHolder
            ScanType.SYNCED.ordinal -> viewHolder as AssetSyncedViewHolder
            else -> viewHolder as AssetOfflineViewHolder
        }

        // The item is stored as the row's tag before binding, so code that holds only the view can
        // recover its Scan.
        getItem(position)?.let { item ->
            holder.itemView.tag = item
            holder.onBind(item)
        }
    }

    inner class AssetOfflineViewHolder(parent: ViewGroup, layoutRes: Int) :
            BindedDefaultViewHolder<Scan, ItemOfflineAssetBinding>(parent, layoutRes) {

        override fun onBind(item: Scan) {
            binding.apply {
                this.asset = item
                this.editable = true
                // Listeners are replaced on every bind, so a recycled row reports its current item
                // rather than the one it showed before.
                itemView.setOnClickListener {
                    callbacks?.onItemClick(it, item)
                }
                this.btnDeleteAsset.setOnClickListener {
                    callbacks?.onDeleteAction(it, item)
                }
            }
            binding.executePendingBindings()
        }
    }

    inner class AssetSyncedViewHolder(parent: ViewGroup, layoutRes: Int) :
            BindedDefaultViewHolder<Scan, ItemSyncedAssetBinding>(parent, layoutRes) {

        override fun onBind(item: Scan) {
            binding.apply {
                this.asset = item
                this.editable = true
                itemView.setOnClickListener {
                    callbacks?.onItemClick(it, item)
                }
                this.btnAssetViewDetails.setOnClickListener {
                    callbacks?.onViewAction(it, item)
                }
                this.btnDeleteAsset.setOnClickListener {
                    callbacks?.onDeleteAction(it, item)
                }
                // OR-ing in the underline flag keeps the other paint flags and changes nothing
                // when the holder is rebound.
                this.btnAssetViewDetails.paintFlags = this.btnAssetViewDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            binding.executePendingBindings()
        }
    }
}
