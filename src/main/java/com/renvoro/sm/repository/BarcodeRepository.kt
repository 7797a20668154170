/*
 * Wraps the local scan store and two remote saved-search calls in one shared instance. Most scan
 * queries and deletes are filtered by the current user id and role, which are read from SharedData
 * on each call, so results follow whoever is signed in at that moment. A few calls (details
 * lookup, update, delete by row id, reset of approved state) pass no user filter. The network
 * calls fill tenant URLs, send the session id as authorization, and never throw: ResponseHandler
 * turns either outcome into a Resource.
 */
package com.renvoro.sm.repository

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.renvoro.sm.barcodescanner.LocalScan
import com.renvoro.sm.db.Scan
import com.renvoro.sm.db.ScanDAO
import com.renvoro.sm.model.SavedSearchMetadata
import com.renvoro.sm.network.APIInterface
import com.renvoro.sm.network.ENDPOINT_EXECUTE_SAVED_SEARCH
import com.renvoro.sm.network.ENDPOINT_SAVED_SEARCH_METADATA
import com.renvoro.sm.network.Failure
import com.renvoro.sm.repository.utils.Resource
import com.renvoro.sm.repository.utils.ResponseHandler
import com.renvoro.sm.util.IsmConstants
import com.renvoro.sm.util.SharedData
import javax.inject.Inject
import javax.inject.Singleton
import org.apache.cordova.LOG

@Singleton
class BarcodeRepository @Inject constructor(
    private val scanDAO: ScanDAO,
    private val sharedData: SharedData,
    private val apiInterface: APIInterface,
    private val responseHandler: ResponseHandler
) {
    /**
     * The user id and role are read once when this is called, so the returned LiveData stays tied
     * to that user even if the signed-in user changes later.
     */
    fun getScansForUser(): LiveData<List<Scan>> {
        return scanDAO.getScansForUser(sharedData.userId, sharedData.userRole)
    }

    suspend fun getOfflineOrPendingScansForUser(): List<Scan> {
        return scanDAO.getOfflineOrPendingScansForUser(sharedData.userId, sharedData.userRole)
    }

    /**
     * Unlike most queries here, no user id or role is passed, so details are looked up by the
     * given ids alone.
     */
    fun getScansDetails(detailsIds: List<String>): List<String?> {
        return scanDAO.getScansDetails(detailsIds)
    }

    /**
     * Both filters default to null, so a caller can pass whichever of metadata or record id it
     * holds.
     */
    suspend fun findExistingScan(barcodeMetadata: String? = null, recId: String? = null): Scan? {
        return scanDAO.findExistingScan(sharedData.userId, sharedData.userRole, barcodeMetadata, recId)
    }

    suspend fun saveScanInDb(localScan: LocalScan): Failure? {
        // Stamps the current user id and role onto the scan before storing it, so the
        // user-filtered queries above can find it again.
        localScan.applyUserDetails(sharedData.userId, sharedData.userRole)
        return scanDAO.insertOrUpdate(localScan)
    }

    /**
     * Approve progress for a list of scans.
     */
    suspend fun approveScannedAssets(scannedAssets: List<Scan>) {
        scanDAO.update(scannedAssets)
    }

    /**
     * Removes approved scanned items from the database.
     *
     * @param items A list of items that have been approve progress to be removed.
     */
    suspend fun removeApprovedScannedItems(items: List<String>) {
        // Deletion by record id is limited to the current user id and role, so matching records of
        // other users are kept.
        scanDAO.deleteByRecId(sharedData.userId, sharedData.userRole, items)
    }

    suspend fun removeScannedItem(id: Long?) {
        // Deletes by row id alone, with no user or role filter.
        scanDAO.delete(id)
    }

    suspend fun removeScannedItemByMetadata(metadata: String) {
        scanDAO.deleteByMetadata(sharedData.userId, sharedData.userRole, metadata)
    }

    /**
     * Removes all scans belonging to users other than the current one.
     */
    suspend fun removeScansFromOtherUsers() {
        // Only the user id is passed, not the role, so scans saved under the same user id with a
        // different role are kept.
        scanDAO.deleteForOtherUsers(sharedData.userId)
    }

    /**
     * Resets the approved state for all scanned assets.
     */
    suspend fun resetApprovedStateForScannedAssets() {
        // No user filter is passed, so this applies to stored scans of every user.
        scanDAO.resetApprovedState()
    }

    suspend fun removeAllScannedItems() {
        scanDAO.deleteAll(sharedData.userId, sharedData.userRole)
    }

    suspend fun getSavedSearchConditions(): Resource<List<SavedSearchMetadata.Condition>> {
        return try {
            val response = apiInterface.getSavedSearchMetadata(
                url = String.format(
                    ENDPOINT_SAVED_SEARCH_METADATA,
                    sharedData.tenantUrl,
                    IsmConstants.SAVED_SEARCH_ID
                ),
                authorization = sharedData.sid
            )

            // A null response or a null conditions list becomes a NullPointerException, so it
            // lands in the catch below and comes back as an error Resource rather than a success
            // without data.
            responseHandler.handleSuccess(response?.conditions ?: throw NullPointerException())
        } catch (e: Exception) {
            LOG.e(TAG, "getSavedSearchConditions failure: $e")
            responseHandler.handleException(e)
        }
    }

    suspend fun executeSavedSearch(conditions: Map<String, String>): Resource<JsonObject> {
        return try {
            val payload = JsonObject()
            // Each map entry becomes one string property of a flat JSON object; for example,
            // mapping site to A1 sends {"site":"A1"}, and an empty map sends {}.
            conditions.forEach { condition ->
                payload.addProperty(condition.key, condition.value)
            }

            val response = apiInterface.executeSavedSearch(
                url = String.format(
                    ENDPOINT_EXECUTE_SAVED_SEARCH,
                    sharedData.tenantUrl,
                    IsmConstants.SAVED_SEARCH_ID
                ),
                authorization = sharedData.sid,
                conditions = payload
            )

            // As above, a null body is thrown so that it is reported as an error Resource.
            responseHandler.handleSuccess(response ?: throw NullPointerException())
        } catch (e: Exception) {
            LOG.e(TAG, "executeSavedSearch failure: $e")
            responseHandler.handleException(e)
        }
    }

    companion object {
        private val TAG: String = BarcodeRepository::class.java.simpleName
    }
}
