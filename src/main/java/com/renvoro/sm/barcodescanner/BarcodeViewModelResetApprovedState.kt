/*
 * Suspends the caller while withIO runs the repository's approved-state reset for scanned assets.
 */
package com.renvoro.sm.barcodescanner

import com.renvoro.sm.util.withIO

suspend fun BarcodeViewModel.resetApprovedStateForScannedAssetsInBackground() {
    withIO { barcodeRepository.resetApprovedStateForScannedAssets() }
}
