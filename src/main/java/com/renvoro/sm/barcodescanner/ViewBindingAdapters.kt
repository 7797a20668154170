/*
 * Binding adapters that turn scan and sync state from layout expressions into view settings: the
 * scan list's contents and setup, the progress text, the connectivity banner, the floating action
 * button's tint and enabled state, and view alpha. Each method is static and reads only its
 * arguments, so results depend entirely on the values the layout binds.
 */
package com.renvoro.sm.barcodescanner

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renvoro.sm.R
import com.renvoro.sm.db.Scan
import com.renvoro.sm.util.setColouredProgressSpan

object ViewBindingAdapters {

    @BindingAdapter("scannedAdapter", "scannedCallbacks", requireAll = true)
    @JvmStatic
    fun setScannedAdapter(
        recyclerView: RecyclerView,
        list: List<Scan>?,
        callbacks: ScannedAssetsListAdapter.Callbacks
    ) {
        // A null list leaves the RecyclerView untouched, keeping whatever it already shows.
        if (list == null) {
            return
        } else {
            // APPROVED and PENDING scans are dropped, so the list only shows the remaining types.
            val listItems = list.asSequence()
                    .filter { scan -> scan.type != Scan.ScanType.APPROVED && scan.type != Scan.ScanType.PENDING}
                    .toMutableList()
            // The adapter's presence marks whether setup has run; later binds only submit data, so
            // the decoration and observer are never added twice.
            val adapter : ScannedAssetsListAdapter? = recyclerView.adapter as ScannedAssetsListAdapter?
            if (adapter != null) {
                adapter.submitList(listItems)
            } else {
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

                val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                recyclerView.layoutManager = layoutManager
                val newAdapter = ScannedAssetsListAdapter(callbacks)
                newAdapter.submitList(listItems)
                // The observer captures this layoutManager and recyclerView, which keeps new or
                // reordered rows at the top in view.
                newAdapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        // Inserted rows animate back to position 0.
                        layoutManager.smoothScrollToPosition(recyclerView,
                                null, 0)
                    }
                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                        // A move jumps to position 0 without animation.
                        layoutManager.scrollToPosition(0)
                    }
                })
                recyclerView.adapter = newAdapter
            }
        }
    }

    @BindingAdapter("progressTVWorkingScans", "progressTVOfflineScans", "progressTVPendingImages", "progressTVTotalImages",
            "progressTVConnectivity")
    @JvmStatic
    fun setTotalScannedText(textView: TextView, workingItemsSize: Int,
                            offlineItemsSize: Int,
                            progressTVPendingImages: Int,
                            progressTVTotalImages: Int,
                            totalCountConnectivity: Boolean) {

        // Branches are checked in order, so pending images take precedence over offline items.
        textView.apply {
            when {
                // For example, 10 working items, 3 pending of 8 total images gives 10, 5 and 8,
                // and this case is always red whatever the connectivity.
                progressTVPendingImages > 0 -> {
                    text = context.getString(R.string.scan_total_items_with_scanned_images, workingItemsSize,
                        progressTVTotalImages - progressTVPendingImages, progressTVTotalImages)
                    setColouredProgressSpan(ContextCompat.getColor(context, R.color.failureRed))
                        }
                // For example, 10 working items with 4 offline formats as 10 and 6 synced.
                offlineItemsSize > 0 -> {
                    text = context.getString(
                        R.string.scan_total_items_with_synced_items,
                        workingItemsSize,
                        workingItemsSize - offlineItemsSize
                    )
                    // In this branch and the next, the colour follows only connectivity: green
                    // when online, red when offline.
                    setColouredProgressSpan(
                        ContextCompat.getColor(context, if (totalCountConnectivity)
                            R.color.successGreen else R.color.failureRed)
                    )
                }
                else -> {
                    text = context.getString(R.string.scan_total_items, workingItemsSize)
                    setColouredProgressSpan(
                        ContextCompat.getColor(context, if (totalCountConnectivity)
                            R.color.successGreen else R.color.failureRed)
                    )
                }
            }
        }
    }

    @BindingAdapter("bannerHasOfflineItems", "bannerHasConnectivity")
    @JvmStatic
    fun setConnectivityTVBehaviour(textView: TextView, hasOfflineItems: Boolean, hasConnectivity: Boolean) {
        textView.apply {
            setBackgroundColor(ContextCompat.getColor(context,
                    if (hasConnectivity) R.color.successGreen else R.color.failureRed))
            setTextColor(ContextCompat.getColor(context, R.color.lightGrey))
            text = context.getString(if (hasConnectivity) {
                R.string.scan_connectivity_online_sync
            } else R.string.scan_connectivity_offline)
            // The condition reduces to online with no offline items, the only case that hides the
            // banner; offline, or online while items still await sync, keeps it visible.
            visibility = if (hasConnectivity && (!hasConnectivity || !hasOfflineItems)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    @BindingAdapter("fabHasOfflineItems", "fabHasPendingItems", "fabScanImagesInProgress")
    @JvmStatic
    fun setFabHasOfflineItems(fab: FloatingActionButton, hasOfflineItems: Boolean,
            fabHasPendingItems: Boolean, scanImagesInProgress: Boolean) {
        fab.apply {
            // The accent tint appears only when nothing is offline, pending or in progress; any of
            // the three greys it out.
            backgroundTintList = ContextCompat.getColorStateList(context,
                if (!hasOfflineItems && !scanImagesInProgress
                        && !fabHasPendingItems) R.color.colorAccent else R.color.disabledGrey)
            // Only images in progress disable the button, so a grey button with offline or pending
            // items still responds to taps.
            isEnabled = !scanImagesInProgress
        }
    }

    /**
     * Sets the view's alpha from the selected or deselected dimension; a null state makes it fully opaque.
     */
    @SuppressLint("ResourceType")
    @BindingAdapter("maxAlpha")
    @JvmStatic
    fun applyAlpha(view: View, maxAlpha: Boolean?) {
        maxAlpha?.let {
            val value = TypedValue()
            if (it) {
                // The dimension resource is read as a raw value with references resolved, then
                // taken as a float rather than a pixel size.
                view.resources.getValue(R.dimen.alpha_selected, value, true)
            } else {
                view.resources.getValue(R.dimen.alpha_deselected, value, true)
            }
            view.alpha = value.float
        } ?: run { view.alpha = 1F }
    }
}
