/*
 * Room entity holding one details JSON string per id, which is the primary key.
 */
package com.renvoro.sm.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scanDetails")
data class ScanDetails(
    @PrimaryKey
    var id: String, // assetRecId
    @ColumnInfo(name = "details") val details: String,
)
