/*
 * Drives the gallery import end to end under Robolectric. PNG files with barcodes drawn by ZXing
 * are written to the cache directory and served through the Pictures provider as content URIs.
 * They are handed back to MainActivity as the document picker's result. Each test first opens the
 * scanner through Host (server URL, login cookies, startBarcodeScan), then picks images and waits
 * until the gallery view model sets completeProcessImages. The first test checks per-image counts
 * and the assets found. The second opens GalleryReportActivity on the processed images and checks
 * its markers and the viewer intent, then checks that both back and the finish broadcast close it.
 */
package com.renvoro.sm

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.renvoro.sm.gallery.GalleryReportActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The picker's documents provider: serves the PNG files the test made as content URIs. */
class Pictures : ContentProvider() {
    /**
     * Nothing to set up: the provider only opens files that png has already written to the cache
     * directory.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Queries answer null and updates or deletes change 0 rows; only getType and openFile take
     * part in the import.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

/**
 * NATIVE graphics mode gives real bitmaps, so createBitmap and compress produce PNG bytes that the
 * app can decode and scan.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryTest {
    /** A PNG with [codes] one below the other, served as content://pictures/[name]. */
    private fun png(name: String, vararg codes: Pair<BarcodeFormat, String>): Uri {
        // Each code gets its own 260-pixel band below a 40-pixel top margin: two codes give a 600
        // × 560 image, while no codes give a blank 600 × 40 one.
        val w = 600
        val h = 40 + 260 * codes.size
        val pixels = IntArray(w * h) { Color.WHITE }
        // Each code is asked of ZXing at 400 × 200 pixels, and its dark modules are copied into
        // that code's band.
        codes.forEachIndexed { i, (format, text) ->
            val m = MultiFormatWriter().encode(text, format, 400, 200)
            // Module (x, y) of code i lands at row 40 + 260·i + y and column 100 + x; for the
            // second code of c.png, that is row 300 + y.
            for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) pixels[(40 + 260 * i + y) * w + 100 + x] = Color.BLACK
        }
        // The file name becomes the last path segment of the returned URI, which is how
        // Pictures.openFile finds the file again.
        File(RuntimeEnvironment.getApplication().cacheDir, name).outputStream().use {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The authority must match the one openScanner registers Pictures under.
        return Uri.parse("content://pictures/$name")
    }

    private fun openScanner(): MainActivity {
        Robolectric.setupContentProvider(Pictures::class.java, "pictures")
        val activity = Host.launch()
        // Camera permission is granted up front, so startBarcodeScan can open the scanner.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The server URL is set through the plug-in first; the login cookies that follow are left
        // for that same URL.
        Host.exec(activity, "setServerUrl", Host.serverUrl)
        Host.login(Host.serverUrl)
        Host.exec(activity, "startBarcodeScan")
        return activity
    }

    /** Taps the gallery icon and answers the document picker with [uris], as the system does. */
    private fun pick(activity: MainActivity, vararg uris: Uri): Intent {
        // If the tap did not start an activity for a result, picker is null and the next line
        // fails.
        activity.findViewById<View>(R.id.ivGallery)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The result answers the same intent the picker was started with. All URIs go into
        // ClipData, the first as the clip's item and the rest as added items, the way a multiple
        // selection arrives; no data URI is set.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply {
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        })
        // Waits, bounded by idleUntil, until every picked image has been processed.
        Host.idleUntil { activity.galleryViewModel.completeProcessImages.value == true }
        // The picker's intent is returned so callers can check its action and MIME types.
        return picker.intent
    }

    @Test
    fun galleryImportScansEachPickedImageAndCountsItsBarcodes() {
        val activity = openScanner()
        // d.png gets no codes, so it is a blank 600 × 40 image.
        val picker = pick(
            activity,
            png("a.png", BarcodeFormat.QR_CODE to "RVB-100001"),
            png("b.png", BarcodeFormat.CODE_128 to "RVB-100001"),
            png("c.png", BarcodeFormat.QR_CODE to "RVB-100002", BarcodeFormat.CODE_128 to "RVB-900009"),
            png("d.png")
        )

        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertArrayEquals(arrayOf("image/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        // successful, new, duplicate, failed, issues; a and b hold the same barcode: one of them is the duplicate
        val counts = activity.galleryViewModel.processedImages.value!!.map {
            // hasIssues is turned into 0 or 1, so each image is a list of five numbers.
            listOf(it.successfulBarcodes, it.newBarcodes, it.duplicateBarcodes, it.failBarcodes, if (it.hasIssues) 1 else 0)
        }
        // a and b are compared as a set because either may be processed first. Both hold
        // RVB-100001, so one counts it as successful and the other as a duplicate.
        assertEquals(setOf(listOf(1, 0, 0, 0, 0), listOf(0, 0, 1, 0, 0)), counts.take(2).toSet())
        // In c, RVB-100002 counts as successful and new, while RVB-900009 shows up in none of the
        // five counts; d reads nothing and is only marked with an issue.
        assertEquals(listOf(listOf(1, 1, 0, 0, 0), listOf(0, 0, 0, 0, 1)), counts.drop(2))
        // The toast counts 2 of the 4 picked images; it is matched by the custom toast's TextView
        // id.
        assertTrue(ShadowToast.showedCustomToast("2 images scanned", R.id.tvCustomToast))
        // The assets are compared as a set of barcode and name pairs: only the two barcodes the
        // server knows are there.
        assertEquals(
            setOf("RVB-100001" to "Laptop 14in", "RVB-100002" to "Monitor 27in"),
            activity.barcodeViewModel.scannedAssets.value!!.map { it.metadata to it.name }.toSet()
        )
    }

    @Test
    fun scanReportShowsTheProcessedImagesAndClosesOnBackOrFinishBroadcast() {
        val activity = openScanner()
        // c yields a row with codes and d a row with none, so the report's two rows carry
        // different markers.
        pick(activity, png("c.png", BarcodeFormat.QR_CODE to "RVB-100002", BarcodeFormat.CODE_128 to "RVB-900009"), png("d.png"))

        // Taps the report link, checks that it targets GalleryReportActivity, and builds that
        // activity from the very intent.
        fun openReport(): GalleryReportActivity {
            activity.findViewById<TextView>(R.id.tvScanReport)!!.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(GalleryReportActivity::class.java.name, intent.component!!.className)
            return Robolectric.buildActivity(GalleryReportActivity::class.java, intent).setup().get()
        }
        val report = openReport()
        val grid = report.findViewById<RecyclerView>(R.id.rvImagesReport)!!
        // Rows only exist once the RecyclerView has laid them out.
        Host.idleUntil { grid.childCount == 2 }
        // Each row's second child is taken as its marker legend; only visible markers are kept, by
        // their content description.
        val markers = (0 until 2).map { row ->
            val legend = (grid.getChildAt(row) as ViewGroup).getChildAt(1) as ViewGroup
            (0 until legend.childCount).map { legend.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { it.contentDescription }
        }
        // c shows New and Successful, and d only Failed.
        assertEquals(listOf(listOf("New", "Successful"), listOf("Failed")), markers)

        // With checkActivities(true), starting an intent no activity resolves throws; the app
        // answers the tap with the fail_open_image toast.
        shadowOf(report.application).checkActivities(true)
        grid.getChildAt(0).performClick()
        assertEquals(report.getString(R.string.fail_open_image), ShadowToast.getTextOfLatestToast())
        shadowOf(report.application).checkActivities(false) // a viewer app takes it
        // Clears what earlier starts left, so the next read gets the viewer intent.
        shadowOf(report).clearNextStartedActivities()
        grid.getChildAt(0).performClick()
        val viewer = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals(Uri.parse("content://pictures/c.png"), viewer.data)
        assertEquals("image/*", viewer.type)

        // Back closes the report and also empties the gallery view model's processed images, so
        // the next pick starts from an empty list.
        report.onBackPressed()
        Host.idleUntil { report.isFinishing }
        assertTrue(activity.galleryViewModel.processedImages.value!!.isEmpty())

        pick(activity, png("a.png", BarcodeFormat.QR_CODE to "RVB-100001"))
        val second = openReport()
        // Plain idle, not idleUntil, gives the report a few looper turns in which it must stay
        // open.
        Host.idle()
        assertFalse(second.isFinishing)
        // The broadcast goes through LocalBroadcastManager with the action and extra that
        // GalleryReportActivity declares.
        LocalBroadcastManager.getInstance(second).sendBroadcast(Intent(GalleryReportActivity.FINISH_BROADCAST_FILTER)
            .putExtra(GalleryReportActivity.EXTRA_FINISH_NAME, GalleryReportActivity.EXTRA_FINISH_VALUE))
        Host.idleUntil { second.isFinishing }
    }
}
