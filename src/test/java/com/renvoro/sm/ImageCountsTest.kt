/*
 * Checks the image counting rules of Image and GalleryViewModel. The first test works on a single
 * Image: each action uses one pending operation, and an issue drops all that are left. The second
 * stores two images in an in-memory Room database through GalleryRepository, loads them, then
 * feeds barcode results one by one. It watches pendingImagesSize, completeProcessImages and
 * scanImagesInProgress move until the last answer completes the batch.
 */
package com.renvoro.sm

import android.net.Uri
import androidx.room.Room
import com.renvoro.sm.db.AppDatabase
import com.renvoro.sm.db.Image
import com.renvoro.sm.db.Image.ImageAction
import com.renvoro.sm.gallery.GalleryViewModel
import com.renvoro.sm.repository.GalleryRepository
import com.renvoro.sm.util.PreferenceHelper.ismPreferences
import com.renvoro.sm.util.SharedData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageCountsTest {
    /**
     * Only the pending operation count matters to these tests; no file exists behind the URI.
     */
    private fun image(pendingOperations: Int = 0) =
        Image(uri = Uri.parse("content://pictures/x.png"), pendingOperations = pendingOperations, userId = "", userRole = "")

    @Test
    fun eachActionUsesOnePendingOperationAndAnIssueEndsTheImage() {
        val image = image(pendingOperations = 5)
        // Four actions starting from 5 pending operations: each raises its own counter by one and
        // uses one operation, leaving 1.
        listOf(ImageAction.INCREASE_SUCCESS, ImageAction.INCREASE_NEW_ASSET, ImageAction.INCREASE_DUPLICATE, ImageAction.INCREASE_FAIL)
            .forEach(image::doOperation)
        assertEquals(listOf(1, 1, 1, 1, 1), image.run { listOf(successfulBarcodes, newBarcodes, duplicateBarcodes, failBarcodes, pendingOperations) })
        assertTrue(image.pending)

        // The issue sets pendingOperations to 0 at once, so the image stops pending even though
        // one operation was left.
        image.doOperation(ImageAction.MARK_WITH_ISSUE)
        assertEquals(listOf(true, false, 0), image.run { listOf(hasIssues, pending, pendingOperations) })
    }

    @Test
    fun imagesCompleteOnlyWhenNoneIsPendingAndEveryOperationIsDone() {
        val app = RuntimeEnvironment.getApplication()
        val images = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build().imageDao()
        val gallery = GalleryViewModel(app, GalleryRepository(images, SharedData(app, app.ismPreferences())))
        // An observer keeps processedImages active; Room's LiveData only queries while it is
        // observed.
        gallery.processedImages.observeForever {}
        // Runs one suspend change, then idles the main looper six times (Host.idle turns it three
        // times per call), so Room's LiveData updates reach the view model.
        fun update(change: suspend () -> Unit) {
            runBlocking { change() }
            repeat(6) { Host.idle() }
        }
        fun flags() = listOf(gallery.pendingImagesSize.value, gallery.completeProcessImages.value, gallery.scanImagesInProgress.value)

        update { gallery.addPendingImages(listOf(Uri.parse("content://pictures/a.png"), Uri.parse("content://pictures/b.png"))) }
        update { gallery.getImagesFromDB() }
        // the first load only offers the previous session
        assertEquals(true, gallery.showConfirmationPreviousSession.value)
        // Both images are pending, but nothing is scanning or complete until the previous session
        // is dealt with.
        assertEquals(listOf(2, false, false), flags())

        // Clearing the first-check flag lets scanIfNecessary queue the two pending images.
        gallery.resetfirstCheckImagesInit()
        gallery.scanIfNecessary()
        assertEquals(2, gallery.pendingImages.value!!.size)

        // a: four barcodes read, three answered at once; b: nothing read
        val (a, b) = gallery.processedImages.value!!
        // a expects 4 answers and gets 3, so one operation stays open and scanning is still in
        // progress.
        update { gallery.markProcessedImageInDB(a, 4) }
        update { listOf(ImageAction.INCREASE_SUCCESS, ImageAction.INCREASE_SUCCESS, ImageAction.INCREASE_NEW_ASSET).forEach { gallery.updateImageInDB(a, it) } }
        assertEquals(listOf(1, false, true), flags())
        // The issue ends b, and scanning stops. a still waits for its fourth answer, so nothing
        // counts as complete.
        update { gallery.updateImageInDB(b, ImageAction.MARK_WITH_ISSUE) }
        assertEquals(listOf(0, false, false), flags())
        assertNull(gallery.pendingImages.value)

        // The fourth answer closes a, and only then does completeProcessImages turn true.
        update { gallery.updateImageInDB(a, ImageAction.INCREASE_DUPLICATE) }
        assertEquals(listOf(0, true, false), flags())
        // a ends with 2 successful, 1 new and 1 duplicate. b, ended by its issue, is not among the
        // successful images, which leaves 1.
        assertEquals(listOf(2, 1, 1), gallery.processedImages.value!![0].run { listOf(successfulBarcodes, newBarcodes, duplicateBarcodes) })
        assertEquals(1, gallery.successImagesSize)
    }
}
