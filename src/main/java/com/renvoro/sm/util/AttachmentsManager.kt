package com.renvoro.sm.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.widget.Toast
import com.renvoro.sm.R
import java.io.File
import java.util.regex.Pattern

class AttachmentsManager {
    private var mDownloadReference = -1L
    private var mDownloadToast: Toast? = null
    private var mDownloadUrl : String? = null
    private var mDWContentDisposition : String? = null
    private var mMimeType : String? = null

    /**
     * Record that we have a pending download attachment task.
     * @param url the url provided with the Download method
     * @param contentDisposition the contentDisposition provided with the Download method
     * @param mimeType the mimeType provided with the Download method
     */
    fun pendingDownloadAttachment(url : String?, contentDisposition : String?, mimeType : String?) {
        // Only one pending download is remembered; a later call overwrites the earlier values.
        mDownloadUrl = url
        mDWContentDisposition = contentDisposition
        mMimeType = mimeType
    }

    /**
     * Method to start the pending attachment download, if there is one
     * @param context the current context
     */
    fun checkPendingDownloadAttachment(context : Context) {
        // Both the url and the disposition must be set; a null mime type is passed through as is.
        if (mDownloadUrl != null && mDWContentDisposition != null) {
            // There is a pending download still outstanding
            downloadAttachment(context, mDownloadUrl!!, mDWContentDisposition!!, mMimeType )
            // Started, so it is pending no more.
            pendingDownloadAttachment(null, null, null)
        }
    }

    /**
     * Method to download a user attachment using the DownloadManager service
     * The service is also used to view progress of the download and any error messages.
     * @param context the current context
     * @param url the DownloadManager needs the actual path to the file we want to download
     * @param contentDisposition server response to the download request gives the filename
     * @param mimeType the mimetype information of the file we want to download
     */
    fun downloadAttachment(context: Context, url: String, contentDisposition: String, mimeType: String?) {
        val uri = Uri.parse(url)
        // We will need the user's cookie when we want to download a user attachment
        val cookie = CookieManager.getInstance().getCookie(url)

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        request.setTitle(context.getString(R.string.attachment_download))
        request.setDescription(context.getString(R.string.download_mgr_desc))
        request.addRequestHeader("Cookie", cookie)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
        )
        // Take the file name from the Content-Disposition, first as a quoted value,
        // otherwise everything after filename= up to the end of the string
        var fileName : String? = null
        // Quoted form first, e.g. attachment; filename="my report.pdf" gives my report.pdf, spaces
        // kept.
        val pattern = Pattern.compile("(?<=filename=\").*?(?=\")")
        val matcher = pattern.matcher(contentDisposition)
        if (matcher.find()) {
            fileName = matcher.group()
        } else {
            // Unquoted form takes everything after filename= to the end, e.g. attachment;
            // filename=log.txt gives log.txt.
            val patternNoQuotes = Pattern.compile("(?<=filename=).*")
            val matcherNoQuotes = patternNoQuotes.matcher(contentDisposition)
            if (matcherNoQuotes.find()) {
                fileName = matcherNoQuotes.group()
            }
        }

        // Only the last path segment of the supplied name is used as the file name
        fileName = fileName?.substringAfterLast('/')?.substringAfterLast('\\')
        // After path segments are stripped, "../x/a.pdf" becomes "a.pdf"; an empty name, "." or
        // ".." would still name a directory, so "unknown" is used.
        if (fileName == null || fileName.isEmpty() || fileName == "." || fileName == "..") {
            fileName = "unknown"
        }
        // The extension follows the last dot, e.g. "data.tar.gz" gives "gz"; "name." or a name
        // without a dot gives "".
        val extension = if (fileName.contains(".") && fileName.indexOf(".")+1 < fileName.length)
            fileName.substring(fileName.lastIndexOf(".") + 1) else ""
        request.setMimeType(ConvertMimeType.getMimeType(extension))

        // Specify the location for the downloaded file.
        // Use the public download directory if it exists, otherwise the app's external files directory
        val destinationDir = File( "${Environment.getExternalStorageDirectory()}/download/")
        // If the shared download folder is missing, the file goes to the app's own external
        // downloads folder instead.
        if (destinationDir.exists()) {   
            // The download directory already exists, lets use that instead
            request.setDestinationUri(Uri.fromFile(File(destinationDir, fileName)))
        } else {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        }

        // Report the result once the download manager says the download is complete
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                // get the refid from the download manager
                val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // DOWNLOAD_COMPLETE is sent for every download on the device, so only the id this
                // instance last enqueued is reported, and then this receiver is done.
                if (referenceId == mDownloadReference) {
                    context.unregisterReceiver(this)
                    checkDownloadStatus(ctxt, referenceId)
                }
            }
        }
        context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        // Each call overwrites the stored id, so only the most recent download is reported.
        mDownloadReference = downloadManager.enqueue(request)
    }
    
    /**
     *  Helper method to dig the details out of the cursor from doing the Download Manager query
     */
    private fun checkDownloadStatus(context: Context, referenceId: Long) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        var queryResult: Cursor? = null
        query.setFilterById(referenceId)
        queryResult = downloadManager.query(query)
        // No row means the id is no longer known to the download manager, and no toast is shown.
        if (queryResult != null && queryResult.moveToFirst()) {
            downloadStatus(context, queryResult)
        }        
        queryResult?.close()
    }

    /**
     *  Helper method to display details/progress of the Download
     */
    private fun downloadStatus(context: Context, cursor: Cursor) {
        //column for download  status
        val columnIndexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
        val statusCode = cursor.getInt(columnIndexStatus)
        //column for reason code if the download failed or paused
        val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
        val reasonCode = cursor.getInt(reasonIndex)
        //get the download filename
        val filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
        val downloadLocalUri = cursor.getString(filenameIndex)
        var downloadFullFilename : String? = null
        if (downloadLocalUri != null) {
            val downloadLocalUriParsed = Uri.parse(downloadLocalUri)
            val downloadLocalUriParsedPath = downloadLocalUriParsed.path
            downloadFullFilename = File(downloadLocalUriParsedPath).absolutePath
        }

        val status : String
        val reason : String
        // An unknown status code leaves status and reason empty, but a toast is still shown.
        when (statusCode) {
            DownloadManager.STATUS_PAUSED -> {
                status = context.getString(R.string.download_status_paused)
                reason = when (reasonCode) {
                    DownloadManager.PAUSED_QUEUED_FOR_WIFI -> "PAUSED QUEUED FOR WIFI"
                    DownloadManager.PAUSED_UNKNOWN -> "PAUSED UNKNOWN"
                    DownloadManager.PAUSED_WAITING_FOR_NETWORK -> "PAUSED WAITING FOR NETWORK"
                    DownloadManager.PAUSED_WAITING_TO_RETRY -> "PAUSED WAITING TO RETRY"
                    else -> ""
                }
            }
            DownloadManager.STATUS_PENDING -> {
                status = context.getString(R.string.download_status_pending)
                reason = ""
            }
            DownloadManager.STATUS_RUNNING -> {
                status = context.getString(R.string.download_status_running)
                reason = ""
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                status = context.getString(R.string.download_status_success)
                // The full local path is shown; it is the text "null" if the manager gave no local
                // uri.
                reason = "Filename:\n$downloadFullFilename"
            }
            DownloadManager.STATUS_FAILED -> {
                status = context.getString(R.string.download_status_failed)
                reason = when (reasonCode) {
                    DownloadManager.ERROR_CANNOT_RESUME -> "ERROR CANNOT RESUME"
                    DownloadManager.ERROR_DEVICE_NOT_FOUND -> "DEVICE NOT FOUND"
                    DownloadManager.ERROR_FILE_ERROR -> "FILE ERROR"
                    DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "FILE ALREADY EXISTS"
                    DownloadManager.ERROR_HTTP_DATA_ERROR -> "HTTP DATA ERROR"
                    DownloadManager.ERROR_INSUFFICIENT_SPACE -> "ERROR INSUFFICIENT SPACE"
                    DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "ERROR TOO MANY REDIRECTS"
                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "ERROR UNHANDLED HTTP CODE"
                    DownloadManager.ERROR_UNKNOWN -> "ERROR UNKNOWN"
                    else -> ""
                }
            }
            else -> {
                status = ""
                reason = ""
            }
        }

        // The previous toast is cancelled so status toasts don't queue up behind each other.
        mDownloadToast?.cancel()
        val toastText = String.format(context.getString(R.string.download_status), status)
        // Joined plainly: a reason with a line break of its own kept trimIndent from removing the indent.
        mDownloadToast = Toast.makeText(context, "$toastText\n$reason", Toast.LENGTH_LONG)

        mDownloadToast?.show()
    }
}
