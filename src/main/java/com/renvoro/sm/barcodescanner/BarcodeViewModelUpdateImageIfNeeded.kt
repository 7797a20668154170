/*
 * Suspends while withIO hands the image id and action to the gallery repository's conditional
 * update.
 */
package com.renvoro.sm.barcodescanner

import com.renvoro.sm.db.Image
import com.renvoro.sm.util.withIO

suspend fun BarcodeViewModel.updateImageIfNeededInBackground(imageId: Long, operation: Image.ImageAction) {
    withIO { galleryRepository.updateImageIfNeeded(imageId, operation) }
}
