/*
 * Room DAO over the scans table and the scanDetails table, where each scan row belongs to one
 * username and role pair and most queries are filtered by both. insertOrUpdate turns a LocalScan
 * into a Scan, looks for a stored row with the same barcode metadata or asset record id, and then
 * inserts a new row, rejects the scan, or replaces the stored row. When it replaces a row, it
 * keeps the stored imageId and approved values. It writes the optional details JSON to
 * scanDetails, keyed by asset record id, using the inherited insert and update plus the queries
 * declared here.
 */
package com.renvoro.sm.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.renvoro.sm.barcodescanner.LocalScan
import com.renvoro.sm.network.Failure

@Dao
abstract class ScanDAO : BaseDao<Scan> {
    /**
     * Newest first by timestamp; being LiveData, Room delivers a fresh list to observers whenever
     * the table changes.
     */
    @Transaction
    @Query("SELECT * FROM scans where username = :userId and role = :userRole order by timestamp desc")
    abstract fun getScansForUser(userId: String, userRole: String): LiveData<List<Scan>>

    @Insert
    abstract suspend fun insertScans(scan: Array<Scan>): Unit

    /**
     * Clears the approved flag on every row, across all users and roles.
     */
    @Query("UPDATE scans set approved = 0")
    abstract suspend fun resetApprovedState()

    /**
     * Picks unapproved rows whose status starts with "offline" or "pending"; LIKE with a trailing
     * % is a prefix match.
     */
    @Query("SELECT * FROM scans where username = :userId and role = :userRole and approved = 0 " +
            "and (status like 'offline%' or status like 'pending%')")
    abstract suspend fun getOfflineOrPendingScansForUser(userId: String, userRole: String): List<Scan>

    @Query("DELETE FROM scans where id = :id")
    abstract suspend fun delete(id: Long?)

    @Query("DELETE FROM scans where username = :userId and role = :userRole and recordId in (:recIds)")
    abstract suspend fun deleteByRecId(userId: String, userRole: String, recIds: List<String>)

    @Query("DELETE FROM scans where username = :userId and role = :userRole and metaData = :metadata")
    abstract suspend fun deleteByMetadata(userId: String, userRole: String, metadata: String)

    /**
     * Approved rows survive this delete.
     */
    @Query("DELETE FROM scans where username = :userId and role = :userRole and approved = 0")
    abstract suspend fun deleteAll(userId: String, userRole: String)

    /**
     * An empty role deletes every row of the user; a role such as "x" deletes only that user's
     * rows whose role is not "x".
     */
    @Query("DELETE FROM scans where username = :userId and (:userRole == '' or role != :userRole)")
    abstract suspend fun deleteForOtherRoles(userId: String, userRole: String)

    /**
     * Removes rows of every other username, whatever their role.
     */
    @Query("DELETE FROM scans where username != :userId")
    abstract suspend fun deleteForOtherUsers(userId: String)

    @Insert
    abstract suspend fun insertScanDetails(entity: ScanDetails)

    /**
     * Returns the number of rows changed, and insertOrUpdate treats 0 as "no details row yet".
     */
    @Query("UPDATE scanDetails SET details = :scanDetails WHERE id = :id")
    abstract suspend fun updateScanDetails(scanDetails: String, id: String): Int

    /**
     * Not a suspend function, so it blocks the calling thread. The returned strings carry no ids,
     * and IN does not fix their order.
     */
    @Query("SELECT details FROM scanDetails WHERE id IN(:ids)")
    abstract fun getScansDetails(ids: List<String?>?): List<String>

    /**
     * A scan is found by its barcode or by its asset record id; in SQL, = never matches NULL, so a
     * null side never matches on its own.
     */
    @Query("SELECT * FROM scans WHERE (metaData = :barcodeMetadata or recordId = :assetRecId) and username = :userId and role = :userRole LIMIT 1")
    abstract suspend fun findExistingScan(
        userId: String,
        userRole: String,
        barcodeMetadata: String?,
        assetRecId: String?
    ): Scan?

    open suspend fun insertOrUpdate(scan: LocalScan): Failure? {
        // The converted entity serves both as the lookup key and as the row that gets written.
        val entity = scan.toScan()
        val existingScan = findExistingScan(entity.userId, entity.userRole, entity.metadata, entity.assetRecId)

        // New scan: details are stored only when the JSON is non-empty and an asset record id
        // exists to key it.
        if (existingScan == null) {
            insert(entity)

            //Save the details json into ScansDetails table
            scan.detailsJson?.let {
                if(it.isNotEmpty()) {
                    entity.assetRecId?.let {assetRecId ->
                        insertScanDetails(ScanDetails(assetRecId, scan.detailsJson!!))
                    }
                }
            }
        } else {
            // forceUpdate bypasses the type check, so any match is overwritten.
            if(!scan.forceUpdate){
                // Only a type later in its enum replaces the stored row. For example, stored
                // ordinal 1 and new ordinal 2 proceeds, while a new ordinal of 1 or 0 returns a
                // failure naming the list the stored row sits in.
                if (entity.type.ordinal > existingScan.type.ordinal) {
                    //Update as latest
                } else {
                    return if (existingScan.approved) {
                        Failure.AssetPresentInApprovedList
                    } else {
                        Failure.AssetPresentInScannerList
                    }
                }
            }

            // The new scan lacks an asset record id that the stored row has, so the stored row is
            // dropped and a fresh row is inserted with its own id. Image and approval carry over,
            // and scanDetails is left untouched.
            if (entity.assetRecId.isNullOrBlank() && !existingScan.assetRecId.isNullOrBlank()) {
                delete(existingScan.id)
                entity.imageId = existingScan.imageId
                entity.approved = existingScan.approved
                insert(entity)
            } else {
                // Reusing the stored id makes update overwrite that same row instead of adding
                // another.
                entity.id = existingScan.id
                entity.imageId = existingScan.imageId
                entity.approved = existingScan.approved
                update(entity)

                //Update the details json into ScansDetails table
                scan.detailsJson?.let {
                    if(it.isNotEmpty()) {
                        entity.assetRecId?.let {assetRecId ->
                            val rowUpdated = updateScanDetails(scan.detailsJson!!, assetRecId)
                            // Zero rows updated means no details row exists for this asset id yet,
                            // so one is inserted.
                            if(rowUpdated == 0) {
                                insertScanDetails(ScanDetails(assetRecId, scan.detailsJson!!))
                            }
                        }
                    }
                }
            }
        }

        // Null signals success to the caller; only the rejection path returns a Failure.
        return null
    }
}
