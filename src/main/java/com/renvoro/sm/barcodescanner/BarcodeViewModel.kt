package com.renvoro.sm.barcodescanner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvoro.sm.db.Scan
import com.renvoro.sm.model.AssetDetails
import com.renvoro.sm.repository.BarcodeRepository
import com.renvoro.sm.util.withIO
import kotlinx.coroutines.launch

/**
 * Removals return at once with no completion signal, and unfinished work is cancelled when the
 * ViewModel is cleared.
 */
class BarcodeViewModel(private val barcodeRepository: BarcodeRepository) : ViewModel() {

    fun removeAllScannedItems() {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeAllScannedItems()
            }
        }
    }

    fun removeScannedItem(item: Scan) {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeScannedItem(item.id)
            }
        }
    }

    fun removeScannedItemByMetadata(metadata: String) {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeScannedItemByMetadata(metadata)
            }
        }
    }

    fun removeApprovedScannedItems(items: List<AssetDetails>) {
        viewModelScope.launch {
            withIO {
                // Items with a null RecId are dropped, so only items with an id are removed; an
                // empty list still reaches the repository.
                barcodeRepository.removeApprovedScannedItems(items.mapNotNull { it.RecId })
            }
        }
    }

    fun removeScansFromOtherUsers() {
        viewModelScope.launch {
            withIO { barcodeRepository.removeScansFromOtherUsers() }
        }
    }
}
