package com.renvoro.sm.barcodescanner

import com.renvoro.sm.util.withIO

internal suspend fun BarcodeViewModel.syncIfNecessaryInBackground() {
    // Only the lookup runs on the IO dispatcher; the searches are started from the caller's context.
    val result = withIO { barcodeRepository.getOfflineOrPendingScansForUser() }
    // An empty result starts no search. Only the barcode and image id carry into each LocalScan.
    result.forEach {
        executeSavedSearchFor(LocalScan(barcode = it.metadata, imageId = it.imageId))
    }
}
