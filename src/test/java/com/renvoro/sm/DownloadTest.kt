/*
 * Calls the web view's download listener on a launched MainActivity and inspects the requests a
 * shadow DownloadManager receives. The first test covers waiting for storage permission, the
 * cookie header, the file name and type, and the completion toast. The second checks how file
 * names and MIME types come from Content-Disposition. Request ids start at 0 and follow the order
 * of downloads, which both tests rely on.
 */
package com.renvoro.sm

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.util.Pair
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Downloads from the web view go to the DownloadManager once storage may be written. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))

    /**
     * This is the listener the activity installed on the shadow WebView; calling it directly
     * stands in for a real download.
     */
    private fun listener(activity: MainActivity) = shadowOf(activity.appView.view as WebView).downloadListener

    @Test
    fun downloadWaitsForStoragePermissionThenCarriesTheCookieAndReportsCompletion() {
        val activity = Host.launch()
        Host.login("https://tenant.example.com/")
        listener(activity).onDownloadStart("https://tenant.example.com/api/attachments/7", "Mozilla/5.0",
            "attachment; filename=\"Q3 report.pdf\"", "application/octet-stream", 4096)
        // Without permission the download is held: a toast is shown, storage permission is
        // requested, and DownloadManager gets no request.
        assertEquals("Storage permission is needed to download files", ShadowToast.getTextOfLatestToast())
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        assertEquals(0, downloads.requestCount)

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Delivering the grant starts the held download.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        val request = shadowOf(downloads.getRequest(0))
        // The request must carry this Cookie header for the tenant signed in above.
        assertTrue(request.requestHeaders.contains(Pair("Cookie", "SID=5e55-0001-local; UserSettings=User=jdoe&Role=SelfService")))
        // The type comes from the .pdf extension, not from the octet-stream type given by the
        // server.
        assertEquals("application/pdf", request.mimeType)
        // Quotes are stripped from the name, and the space inside it is kept.
        assertEquals("Q3 report.pdf", request.destination.lastPathSegment)

        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Completion is matched by download id; the first request has id 0.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        Host.idle()
        assertEquals("Download status: Completed\nFilename:\n" + request.destination.path, ShadowToast.getTextOfLatestToast())

        // A later grant starts nothing again, and the next download's completion is reported once.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        // The held download was started only once.
        assertEquals(1, downloads.requestCount)
        listener(activity).onDownloadStart("https://tenant.example.com/api/attachments/8", "Mozilla/5.0", "attachment; filename=b.txt", "text/plain", 1)
        shadowOf(downloads.getRequest(1)).status = DownloadManager.STATUS_SUCCESSFUL
        val toasts = ShadowToast.shownToastCount()
        // The broadcast for id 1 must add exactly one toast.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        Host.idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun fileNameFromContentDispositionAndTypeFromItsExtension() {
        // Permission is granted up front, so each download starts at once and request i belongs to
        // the loop's i-th case.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val activity = Host.launch()
        listOf(
            "attachment; filename=\"my report.pdf\"" to "my report.pdf application/pdf",
            "attachment; filename=log.txt" to "log.txt text/plain",
            "attachment; filename=\"../x/Photo.PNG\"" to "Photo.PNG image/png",
            "attachment; filename=\"C:\\docs\\plan.txt\"" to "plan.txt text/plain",
            "attachment; filename=\"..\"" to "unknown null",
            "inline" to "unknown null",
            "attachment; filename=\"notes.\"" to "notes. null",
        ).forEachIndexed { i, (disposition, expected) ->
            listener(activity).onDownloadStart("https://tenant.example.com/a/$i", "Mozilla/5.0", disposition, "application/octet-stream", 1)
            // Path parts, including Windows backslashes, are dropped from the name. A name of only
            // dots, or no filename at all, gives unknown with no type. A trailing dot leaves no
            // extension and so no type.
            val request = shadowOf(downloads.getRequest(i.toLong()))
            // The disposition serves as the failure message; name and type are compared as one
            // string.
            assertEquals(disposition, expected, "${request.destination.lastPathSegment} ${request.mimeType}")
        }
    }
}
