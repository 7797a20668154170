package com.renvoro.sm.barcodescanner

import com.renvoro.sm.db.Scan
import com.renvoro.sm.util.withIO

/**
 * Approves the given scanned assets through the repository on the IO dispatcher. This is a lambda function.
 */
internal class ApproveScannedAssetsLambda(private val scannedAssets: List<Scan>, private val model: BarcodeViewModel) {
    /**
     * Resolves to whatever approveScannedAssets returns, computed inside withIO.
     */
    suspend operator fun invoke() = withIO {
        model.barcodeRepository.approveScannedAssets(scannedAssets)
    }
}
