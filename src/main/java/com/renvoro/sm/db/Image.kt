/*
 * Describes one stored picture owned by a user id and role, which counts its barcode outcomes and
 * tracks how many are still outstanding. The outstanding count is set by markProcessed. Each
 * doOperation call then uses up one and bumps one counter, or closes the image as having issues.
 */
package com.renvoro.sm.db

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "image")
data class Image(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id : Long?=null,
    @ColumnInfo(name ="uri") val uri: Uri,
    @ColumnInfo(name ="successful_barcodes") var successfulBarcodes:Int = 0,
    @ColumnInfo(name ="new_barcodes") var newBarcodes:Int =0,
    @ColumnInfo(name ="duplicate_barcodes") var duplicateBarcodes:Int =0,
    @ColumnInfo(name ="fail_barcodes") var failBarcodes:Int=0,
    @ColumnInfo(name ="pending_operations") var pendingOperations : Int=0,
    @ColumnInfo(name ="pending") var pending:Boolean =true,
    @ColumnInfo(name ="hasIssues") var hasIssues:Boolean=false,
    @ColumnInfo(name="renvoro_user_id") val userId: String,
    @ColumnInfo(name="renvoro_user_role") val userRole :String
){
    enum class ImageAction{
        MARK_WITH_ISSUE,
        INCREASE_DUPLICATE,
        INCREASE_FAIL,
        INCREASE_SUCCESS,
        INCREASE_NEW_ASSET
    }

    fun doOperation(action: ImageAction){
        // The decrement comes before the branch, so every action uses up one pending operation,
        // MARK_WITH_ISSUE included. For example, 3 pending plus INCREASE_FAIL leaves 2 pending and
        // one more fail.
        pendingOperations--
        when (action){
            ImageAction.MARK_WITH_ISSUE -> {
                hasIssues =true
                pending =false
                // This replaces the decrement above, so an issue clears whatever count remained.
                pendingOperations =0
            }
            ImageAction.INCREASE_DUPLICATE -> {duplicateBarcodes++}
            ImageAction.INCREASE_FAIL -> {failBarcodes++}
            ImageAction.INCREASE_SUCCESS -> {successfulBarcodes++}
            ImageAction.INCREASE_NEW_ASSET -> {newBarcodes++}
        }
    }
}
