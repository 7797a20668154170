/*
 * Lets Room store a Uri column as its string form and rebuild the Uri by parsing it on read.
 */
package com.renvoro.sm.db

import android.net.Uri
import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun uriToString(uri: Uri): String {
        return uri.toString()
    }
    @TypeConverter
    fun stringToUri(uriString: String): Uri {
        return Uri.parse(uriString)
    }
}
