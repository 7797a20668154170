/*
 * Declares the Room database for the scan, image and scan-detail tables at schema version 4,
 * storing Uri columns through Converters.
 */
package com.renvoro.sm.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

const val DB_NAME = "ISM.db"

@Database(entities = [Scan::class, Image::class, ScanDetails::class], version = 4)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun scanDao(): ScanDAO
    abstract fun imageDao(): ImageDAO
}
