package com.renvoro.sm.barcodescanner

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.renvoro.sm.db.Scan

/**
 * Switch-map function that maps each trigger to the current user's scans, passing them through
 * [ScanCountsMapper] to refresh the scan counts.
 */
class ScanCountsSwitchMap(private val model: BarcodeViewModel) : Function<Unit, LiveData<List<Scan>>> {
    /**
     * Each trigger builds a fresh mapped LiveData over the same scans source, and the switch map
     * drops the previous one.
     */
    override fun apply(unit: Unit): LiveData<List<Scan>> =
        Transformations.map(model.barcodeRepository.getScansForUser(), ScanCountsMapper(model))
}
