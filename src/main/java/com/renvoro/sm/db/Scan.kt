/*
 * Describes one scanned asset row owned by a user id and role. Its type is not a column: it is
 * worked out from pending, the record id and approved whenever an object is built, including when
 * Room reads a row. The stored status column copies that type's name in lower case.
 */
package com.renvoro.sm.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "scans")
data class Scan (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id :Long?=null,
    @ColumnInfo(name = "metadata") val metadata: String,
    @ColumnInfo(name = "recordId") val assetRecId:String?,
    @ColumnInfo(name = "name") val name:String?,
    @ColumnInfo(name = "ivnt-serialnumber") val serialNumber:String?,
    @ColumnInfo(name = "ivnt-asset-tag") val assetTag:String?,
    @ColumnInfo(name = "location") val ivntLocation:String?,
    @ColumnInfo(name = "username") val userId: String,
    @ColumnInfo(name = "role") val userRole : String,
    @ColumnInfo(name = "filter_by") val filterBy: Int =0,
    @ColumnInfo(name = "pending") val pending : Boolean =true,
    @ColumnInfo(name = "approved") var approved:Boolean=false,
    @ColumnInfo(name = "image_id") var imageId: Long? =null
){
    @Ignore
    var type:ScanType
    
    /**
     * This block must run before the status initializer, which reads type; Kotlin runs init blocks
     * and property initializers in declaration order.
     */
    init {
        type = if(pending){
            ScanType.PENDING
        }else{
            // For example, pending=false with no record id gives OFFLINE whatever approved holds.
            if(assetRecId==null){
                ScanType.OFFLINE
            }else{
                // Setting approved after construction leaves type and status unchanged.
                if(approved){
                    ScanType.APPROVED
                }else{
                    ScanType.SYNCED
                }
            }
        }
    }

    /** Stored for the queries: the type's name in lower case, and when this row was last stored. */
    @ColumnInfo(name = "status") var status: String = type.name.lowercase()
    @ColumnInfo(name = "timestamp") var timestamp: Long = System.currentTimeMillis()

    enum class ScanType{
        PENDING,
        OFFLINE,
        SYNCED,
        APPROVED
    }
}
