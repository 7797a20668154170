package com.renvoro.sm.util

import android.webkit.MimeTypeMap

object ConvertMimeType {
    /**
     * Null for an unknown or empty extension.
     */
    fun getMimeType(extension: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
}
