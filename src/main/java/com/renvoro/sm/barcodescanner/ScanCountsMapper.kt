package com.renvoro.sm.barcodescanner

import androidx.arch.core.util.Function
import com.renvoro.sm.db.Scan
import com.renvoro.sm.db.Scan.ScanType

/**
 * This function is called via a switch map whenever a new scan is added to the database. It
 * calculates the length of the arrays of approved, working, pending and offline scanned assets and
 * update the corresponding livedata response. this dynamically updates the scan counts view.
 *
 * @param scans A list of any locally scanned assets.
 */
class ScanCountsMapper(private val model: BarcodeViewModel) : Function<List<Scan>, List<Scan>> {

    /**
     * Runs on every emission of the scans list and sets LiveData values directly, so it must run
     * on the main thread.
     */
    override fun apply(scans: List<Scan>): List<Scan> {

        // Fetching the list of scanned items has completed, so the loading
        // livedata variable may now be set to false.
        model.loading.value = false

        // Set the values of the livedata variables so that the arrays reflect
        // the new items in the approved, pending, synced and offline lists.
        model.approvedItemsSize.value = scans.count { it.type == ScanType.APPROVED }
        // Offline scans are counted both here and in offlineItemsSize.
        model.workingItemsSize.value = scans.count { it.type == ScanType.SYNCED || it.type == ScanType.OFFLINE } // offline & synced
        model.pendingItemsSize.value = scans.count { it.type == ScanType.PENDING }

        model.offlineItemsSize.value = scans.count { it.type == ScanType.OFFLINE }

        // check if there are some scanned items for current user and app restarted
        if (model.firstCheckInit) {
            val hasScannedItems = scans.isNotEmpty()
            // While firstCheckInit is set, sync completion is never signalled; any existing scan
            // only prompts about the previous session.
            model.showConfirmationPreviousSession.value = hasScannedItems
        }
        // Only signal sync completion once no offline or pending scans remain.
        else if ((model.offlineItemsSize.value ?: 0) == 0 && (model.pendingItemsSize.value ?: 0) == 0) {
            // syncCompleted fires only if a sync was marked in progress, and clearing the flag
            // stops it firing again on later emissions.
            if (model.syncInProgress.value == true) {
                model.syncCompleted.value = Unit
            }
            model.syncInProgress.value = false
        }

        // Returned unchanged; the counts are a side effect of mapping.
        return scans
    }
}
