package com.renvoro.sm.barcodescanner

import com.google.gson.JsonObject
import com.renvoro.sm.db.Image
import com.renvoro.sm.model.AssetDetailsResponse
import com.renvoro.sm.network.Failure
import com.renvoro.sm.repository.utils.ErrorType
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.withIO

/**
 * Runs a saved search for the scanned barcode to look up an existing asset, and stores
 * its details on the local scan. This is a lambda function.
 */
internal class ExecuteSavedSearchLambda(private val model: BarcodeViewModel, private val localScan: LocalScan) {
    /**
     * Repurpose the array of search conditions to provide a set of field names
     * and values to be used as the condition of searching for existing configuration items
     * on the server.
     */
    suspend operator fun invoke() {
        val resource = withIO {
            // Every condition field is matched against the same barcode; duplicate field names
            // collapse to one map entry, with the last one kept.
            model.barcodeRepository.executeSavedSearch(model.savedSearchedConditions.mapNotNull { c -> c.fieldName?.let { it to localScan.barcode } }.toMap())
        }

        // Cleared before the status is checked, so loading ends on success, error and any other
        // status.
        model.loading.value = false

        // Each handled failure both records its image action and drops the scanned item.
        fun removeAndSetImageAction(imageAction: Image.ImageAction) {
            model.updateImageIfNeeded(localScan.imageId, imageAction)
            model.removeScannedItemByMetadata(localScan.barcode)
        }

        when (resource.status) {
            Status.SUCCESS -> {
                val jsonObject = resource.data as JsonObject?
                val valueArray = jsonObject?.getAsJsonArray("value")

                // A search that matched no record is handled as the not-found error below.
                if (jsonObject != null && valueArray != null && valueArray.size() > 0) {
                    // Only the first record in "value" and the first assetDetails entry are kept;
                    // both must be present.
                    localScan.detailsJson = valueArray.get(0).toString()
                    localScan.assetDetails = model.gson.fromJson<AssetDetailsResponse>(jsonObject.toString(), AssetDetailsResponseTypeToken().type).assetDetails!![0]
                    localScan.pending = false

                    // Save the item metadata into the database so that it can be retrieved
                    // in future if need be. A non-null result marks a duplicate scan.
                    val failure = model.saveScanInDB(localScan)

                    // Only a duplicate is removed from the scanned items; a new scan stays listed.
                    if (failure == null) {
                        model.updateImageIfNeeded(localScan.imageId, Image.ImageAction.INCREASE_SUCCESS)
                    } else {
                        model.updateImageIfNeeded(localScan.imageId, Image.ImageAction.INCREASE_DUPLICATE)
                        model.removeScannedItemByMetadata(localScan.barcode)
                    }
                } else {
                    removeAndSetImageAction(Image.ImageAction.INCREASE_NEW_ASSET)
                    model._failureCase.value = Failure.NoDataError
                }
            }
            Status.ERROR -> {
                // Unauthorised leaves the image counts and scanned item untouched; NotFound counts
                // as a new asset, not a failure.
                model._failureCase.value = when (resource.errorType) {
                    is ErrorType.Unauthorised -> Failure.UnauthorisedError
                    is ErrorType.NotFound -> {
                        removeAndSetImageAction(Image.ImageAction.INCREASE_NEW_ASSET)
                        Failure.NoDataError
                    }
                    is ErrorType.General -> {
                        removeAndSetImageAction(Image.ImageAction.INCREASE_FAIL)
                        Failure.ServerError
                    }
                    else -> {
                        // Unrecognised error types count as failures but are reported as no data.
                        removeAndSetImageAction(Image.ImageAction.INCREASE_FAIL)
                        Failure.NoDataError
                    }
                }
            }
            else -> {}
        }
    }
}
