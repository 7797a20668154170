/*
 * Drives a gallery scan workflow from the user's images stored through GalleryRepository. Calling
 * getImagesFromDB fires getImagesEvent, which switches processedImages onto the repository's live
 * image list. Each emission recomputes the counters, then either sets
 * showConfirmationPreviousSession or hands pending images to observers through pendingImages.
 * firstCheckImagesInit separates the first check from later passes: resetfirstCheckImagesInit must
 * be called before scans start automatically, and reset restores the first-check state.
 */
package com.renvoro.sm.gallery

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.renvoro.sm.db.Image
import com.renvoro.sm.repository.GalleryRepository
import com.renvoro.sm.util.LiveEvent
import com.renvoro.sm.util.withIO
import javax.inject.Inject
import kotlinx.coroutines.launch

class GalleryViewModel @Inject constructor(context: Context, private var galleryRepository: GalleryRepository) : AndroidViewModel(context.applicationContext as Application) {
    private val getImagesEvent = LiveEvent<Unit>()
    val pendingImages = LiveEvent<List<Image>?>().apply { value = null }
    val pendingImagesSize = LiveEvent<Int>().apply { value = 0 }
    val scanImagesInProgress = LiveEvent<Boolean>().apply { value = false }
    val completeProcessImages = LiveEvent<Boolean>().apply { value = false }
    val showConfirmationPreviousSession = LiveEvent<Boolean>()
    private var firstCheckImagesInit: Boolean = true

    /**
     * switchMap does nothing until getImagesEvent gets a value, and the map body runs only while
     * processedImages has an active observer.
     */
    val processedImages: LiveData<List<Image>?> = getImagesEvent.switchMap{
        galleryRepository.getImagesForUser().let { galleryImageLiveData ->
            galleryImageLiveData.map { galleryImages ->
                var isUnknownCorruptionFound = false
                if (galleryImages.isNotEmpty()) {
                    // Leftover work counts as found when the pendingOperations sum is above zero;
                    // for example, values 0, 2 and 0 sum to 2, which gives true.
                    isUnknownCorruptionFound = galleryImages.sumOf { it.pendingOperations } > 0
                }
                successImagesSize = galleryImages.count { it.successfulBarcodes > 0 }
                pendingImagesSize.value = galleryImages.count { it.pending }
                // An empty list is never complete, so the flag stays false until at least one
                // image exists and neither pending operations nor pending images remain.
                completeProcessImages.value = galleryImages.isNotEmpty() && galleryImages.sumOf { it.pendingOperations } == 0 && pendingImagesSize.value == 0
                // On the first check, only the confirmation flag is set and no scan starts, so the
                // user can decide about the earlier session first.
                if (firstCheckImagesInit) {
                    val hasPendingData = ((pendingImagesSize.value ?: 0) > 0 || isUnknownCorruptionFound)
                    showConfirmationPreviousSession.value = hasPendingData
                }
                else {
                    if ((pendingImagesSize.value ?: 0) == 0) {
                        // Once the pending count reaches zero during a scan, pendingImages is
                        // cleared so observers stop processing.
                        if (scanImagesInProgress.value == true) {
                            pendingImages.value = null
                        }
                        scanImagesInProgress.value = false
                    }
                    else if (scanImagesInProgress.value != true) {
                        // A scan starts only when none is running, so repeated emissions during a
                        // scan do not push the pending list again.
                        processPendingImages(galleryImages)
                    }
                }
                return@map galleryImages
            }
        }
    }

    fun getImagesFromDB() {
        // The event fires again only before any data has arrived or during the first check; after
        // that, the switchMap keeps its current source.
        if (processedImages.value == null || firstCheckImagesInit) {
            getImagesEvent.value = Unit
        }
    }

    fun addPendingImages(uris: List<Uri>) {
        viewModelScope.launch {
            withIO {
                galleryRepository.insertAllImages(uris)
            }
        }
    }
    fun resetfirstCheckImagesInit() {
        firstCheckImagesInit = false
    }

    fun updateImageInDB(image: Image?, operation: Image.ImageAction) {
        // A null image or null id skips the write entirely.
        image?.id?.run {
            viewModelScope.launch {
                withIO {
                    galleryRepository.updateImageIfNeeded(this@run, operation)
                }
            }
        }
    }

    fun markProcessedImageInDB(image: Image?, pendingOperationsCount: Int) {
        image?.id?.run {
            viewModelScope.launch {
                withIO {
                    galleryRepository.markProcessedImageInDB(this@run, pendingOperationsCount)
                }
            }
        }
    }

    fun removeAllImagesForUser() {
        viewModelScope.launch {
            withIO {
                galleryRepository.removeAllImages()
            }
        }
    }

    fun removeImageFromOtherUsers() {
        viewModelScope.launch {
            withIO {
                galleryRepository.removeImagesFromOtherUsers()
            }
        }
    }

    fun scanIfNecessary() {
        // Repeats the map's scan rule for cases where no new emission arrives, such as right after
        // resetfirstCheckImagesInit.
        if (!firstCheckImagesInit) {
            if (
                (pendingImagesSize.value ?: 0) > 0 && scanImagesInProgress.value != true
            ) {
                // Uses the last emitted list; if nothing has been emitted yet, nothing happens.
                processedImages.value?.run { processPendingImages(this) }
            }
        }
    }

    private fun processPendingImages(images: List<Image>?) {
        images?.run {
            val list = filter { it.pending  }
            // The in-progress flag is set before the list is published, so a map pass triggered by
            // that work sees the scan as already running.
            scanImagesInProgress.value = true
            pendingImages.value = list
        }
    }

    /**
     * A plain field rewritten on every emission, so changes to it are not observable.
     */
    var successImagesSize = 0
    fun revokePendingTasks() {
        scanImagesInProgress.value = false
        pendingImages.value = null
    }

    fun reset() {
        pendingImagesSize.value = 0
        successImagesSize = 0
        completeProcessImages.value = false
        scanImagesInProgress.value = false
        pendingImages.value = null
        // Restoring the first-check flag lets getImagesFromDB fire the event again, and the next
        // emission asks about the earlier session again.
        firstCheckImagesInit = true
    }
}
