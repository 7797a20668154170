/*
 * Holds the scanner screen's state and turns scanned barcodes into stored scans. New barcodes from
 * addPendingScans are checked against stored scans, saved as pending, and looked up through the
 * saved search when the network is up; otherwise they are saved for a later sync. The LiveEvent
 * fields carry flags and counters to the UI, and syncIfNecessary reads several of them, together
 * with savedSearchedConditions and firstCheckInit, to decide whether a sync may start. Several
 * helpers start an IO coroutine and then block the calling thread with runBlocking until it
 * returns.
 */
package com.renvoro.sm.barcodescanner

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renvoro.sm.db.Image
import com.renvoro.sm.db.Scan
import com.renvoro.sm.model.AssetDetails
import com.renvoro.sm.model.SavedSearchMetadata
import com.renvoro.sm.network.Failure
import com.renvoro.sm.repository.BarcodeRepository
import com.renvoro.sm.repository.GalleryRepository
import com.renvoro.sm.repository.utils.ErrorType
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.LiveEvent
import com.renvoro.sm.util.NetworkConnectionLiveData
import com.renvoro.sm.util.isNetworkAvailable
import com.renvoro.sm.util.withIO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray

class BarcodeViewModel @Inject constructor(
    context: Context,
    internal val barcodeRepository: BarcodeRepository,
    internal val galleryRepository: GalleryRepository
) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * Setting Unit here drives the scannedAssets switchMap; only getSavedScannedAssetsFromDB sets
     * it.
     */
    private val getScansEvent = LiveEvent<Unit>()
    val networkConnectionAvailable = NetworkConnectionLiveData(getApplication())
    val loading = LiveEvent<Boolean>().apply {
        value = false
    }

    /**
     * Acts as a gate: syncIfNecessary launches a sync only while this is not true and sets it true
     * first, so repeated calls during a sync start no second one.
     */
    val syncInProgress = LiveEvent<Boolean>().apply {
        value = false
    }

    val syncCompleted = LiveEvent<Unit>()

    val approvedItemsSize = LiveEvent<Int>().apply {
        value = 0
    }

    val workingItemsSize = LiveEvent<Int>().apply {
        value = 0
    }

    /**
     * Read by syncIfNecessary together with pendingItemsSize, with a null value counted as 0.
     */
    val offlineItemsSize = LiveEvent<Int>().apply {
        value = 0
    }

    val pendingItemsSize = LiveEvent<Int>().apply {
        value = 0
    }

    /**
     * While this is not true, syncIfNecessary does nothing.
     */
    val scannerActive = LiveEvent<Boolean>().apply {
        value = false
    }

    val getDetailsForRecId = LiveEvent<String?>().apply {
        value = null
    }

    val logoutUnauthorised = LiveEvent<Unit>()

    /**
     * An empty list means the conditions are not loaded yet; getSavedSearchConditions fetches only
     * in that case, and reset empties it again.
     */
    var savedSearchedConditions: List<SavedSearchMetadata.Condition> = emptyList()

    val showConfirmationPreviousSession = LiveEvent<Boolean>()
    /**
     * Stays true until resetFirstCheckInit. While true, getSavedScannedAssetsFromDB always
     * re-queries and syncIfNecessary never starts a sync.
     */
    internal var firstCheckInit = true

    /**
     * Internal so that code outside this class, such as the lambdas given this view model, can
     * post failures too.
     */
    internal val _failureCase = LiveEvent<Failure>()
    val failureCase: LiveEvent<Failure>
        get() = _failureCase

    internal var gson = Gson()

    /**
     * Every emission of getScansEvent swaps in a fresh LiveData from ScanCountsSwitchMap, so emitting
     * Unit re-queries the stored scans.
     */
    var scannedAssets: LiveData<List<Scan>> =
        Transformations.switchMap(getScansEvent, ScanCountsSwitchMap(this))

    /**
     * Handles each barcode on its own. For a duplicate, the image's duplicate count is raised and
     * the failure depends on whether the existing scan is approved. For anything else, the barcode
     * is saved as pending and then searched.
     */
    private fun shouldGetDetailsForBarcodes(
        image: Image?,
        barcodes: List<String>
    ) {
        barcodes.forEach {
            val duplicate = findDuplicates(barcodeMetadata = it)
            if (duplicate != null) {
                updateImageIfNeeded(image?.id, Image.ImageAction.INCREASE_DUPLICATE)

                _failureCase.value = if (duplicate.approved) {
                    Failure.AssetPresentInApprovedList
                } else {
                    Failure.AssetPresentInScannerList
                }
            } else {
                val localScan = LocalScan(
                    barcode = it,
                    imageId = image?.id,
                    pending = true
                )

                saveScanInDB(localScan)
                executeSavedSearchFor(localScan)
            }
        }
    }

    /**
     * Runs the lookup on IO but blocks the caller until it finishes; a null result means no
     * matching scan exists.
     */
    private fun findDuplicates(barcodeMetadata: String? = null, recId: String? = null): Scan? {
        val job = viewModelScope.async(Dispatchers.IO) {
            barcodeRepository.findExistingScan(barcodeMetadata, recId)
        }
        return runBlocking {
            job.await()
        }
    }

    /**
     * Searches only the list already loaded into scannedAssets, so it returns null when that list
     * is not loaded or holds no scan with this recId.
     */
    private fun getMetadataForRecId(
        scannedAssets: LiveData<List<Scan>>,
        recId: String
    ): String? {
        return scannedAssets.value?.find {
            it.assetRecId == recId
        }?.metadata
    }

    /**
     * Blocks until the repository returns; a non-null Failure is posted to _failureCase and also
     * returned.
     */
    internal fun saveScanInDB(localScan: LocalScan): Failure? {
        val job = viewModelScope.async(Dispatchers.IO) {
            barcodeRepository.saveScanInDb(localScan)
        }
        return runBlocking {
            job.await()
        }.also {
            it?.let { failure ->
                _failureCase.value = failure
            }
        }
    }

    fun getSavedScannedAssetsFromDB() {
        // Re-queries only when nothing is loaded yet or the first check is still pending;
        // otherwise the current list is kept.
        if (scannedAssets.value == null || firstCheckInit) {
            loading.value = true
            getScansEvent.value = Unit
        }
    }

    fun resetFirstCheckInit() {
        firstCheckInit = false
    }

    fun approveScannedAssets() {
        // apply returns the same Scan objects, so the loaded list is changed in place before being
        // handed to ApproveScannedAssetsLambda; nothing happens when no list is loaded.
        scannedAssets.value?.map {
            it.apply {
                approved = true
            }
        }?.let {
            viewModelScope.launch {
                ApproveScannedAssetsLambda(it, this@BarcodeViewModel)()
            }
        }
    }

    fun removeApprovedScannedItems(items: List<AssetDetails>) {
        viewModelScope.launch {
            withIO {
                // Items with a null recId are dropped before removal.
                barcodeRepository.removeApprovedScannedItems(items.mapNotNull { it.recId })
            }
        }
    }

    fun removeScannedItem(item: Scan) {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeScannedItem(item.id)
            }
        }
    }

    internal fun removeScannedItemByMetadata(metadata: String) {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeScannedItemByMetadata(metadata)
            }
        }
    }

    fun removeScansFromOtherUsers() {
        viewModelScope.launch {
            withIO { barcodeRepository.removeScansFromOtherUsers() }
        }
    }

    fun resetApprovedStateForScannedAssets() {
        viewModelScope.launch {
            resetApprovedStateForScannedAssetsInBackground()
        }
    }

    fun removeAllScannedItems() {
        viewModelScope.launch {
            withIO {
                barcodeRepository.removeAllScannedItems()
            }
        }
    }

    fun reloadSpecificAssetDetails(recId: String) {
        val metadata = getMetadataForRecId(
            scannedAssets,
            recId
        )
        // forceUpdate is set so the search runs again for a scan that already exists.
        val localScan = LocalScan(metadata ?: "").apply {
            forceUpdate = true
        }

        executeSavedSearchFor(localScan)
    }

    private fun getSavedSearchConditions() {
        // Conditions are only fetched while none have been loaded yet
        if (savedSearchedConditions.isEmpty() && getApplication<Application>().isNetworkAvailable) {
            viewModelScope.launch {
                // On success the conditions are stored and syncIfNecessary is called again; this
                // time the list is no longer empty, so it goes on to the sync check. A success
                // with null data stores nothing.
                val resource = barcodeRepository.getSavedSearchConditions()
                when (resource.status) {
                    Status.SUCCESS -> {
                        resource.data?.let {
                            this@BarcodeViewModel.savedSearchedConditions = it

                            // This call calls sync process if necessary
                            syncIfNecessary()
                        }
                    }
                    Status.ERROR -> {
                        // Unauthorised errors get their own failure; every other error type maps
                        // to the no-data failure.
                        _failureCase.value = when (resource.errorType) {
                            is ErrorType.Unauthorised -> {
                                Failure.UnauthorisedError
                            }
                            else -> {
                                Failure.NoDataErrorGetSavedSearchConditions
                            }
                        }
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Online, the search runs in a coroutine with loading raised. Offline, the scan is saved again
     * with pending false and forceUpdate true, so it counts as offline work for a later sync.
     */
    internal fun executeSavedSearchFor(localScan: LocalScan) {
        if (networkConnectionAvailable.value == true) {
            loading.value = true
            viewModelScope.launch {
                ExecuteSavedSearchLambda(this@BarcodeViewModel, localScan)()
            }
        } else {
            localScan.forceUpdate = true
            localScan.pending = false
            saveScanInDB(localScan)
        }
    }

    /**
     * Checked in order: scanner active and network up; conditions loaded, else they are fetched;
     * then the first check done and offline or pending work present. Example: offline 0, pending
     * 2, no sync running, so the sync launches.
     */
    fun syncIfNecessary() {
        if (scannerActive.value == true &&
            networkConnectionAvailable.value == true
        ) {
            if (savedSearchedConditions.isEmpty()) {
                getSavedSearchConditions()
            } else {
                if (!firstCheckInit &&
                    (
                        (offlineItemsSize.value ?: 0) > 0 ||
                            (pendingItemsSize.value ?: 0) > 0
                        )
                ) {
                    if (syncInProgress.value != true) {
                        syncInProgress.value = true
                        viewModelScope.launch {
                            syncIfNecessaryInBackground()
                        }
                    }
                }
            }
        }
    }

    fun addPendingScans(
        image: Image?,
        list: List<String>
    ) {
        shouldGetDetailsForBarcodes(
            image, list
        )
    }

    fun viewDetails(item: Scan) {
        getDetailsForRecId.value = item.assetRecId
    }

    fun updateImageIfNeeded(
        imageId: Long?,
        operation: Image.ImageAction
    ) {
        // A null image id skips the update.
        imageId?.let {
            viewModelScope.launch {
                updateImageIfNeededInBackground(it, operation)
            }
        }
    }

    /**
     * Restores every flag and counter to its starting value. firstCheckInit is true again, so the
     * next load re-queries and sync waits until resetFirstCheckInit.
     */
    fun reset() {
        loading.value = false
        syncInProgress.value = false
        approvedItemsSize.value = 0
        workingItemsSize.value = 0
        offlineItemsSize.value = 0
        pendingItemsSize.value = 0
        getDetailsForRecId.value = null
        scannerActive.value = false
        savedSearchedConditions = emptyList()
        firstCheckInit = true
        gson = Gson()
    }

    /**
     * Clears only the two busy flags; the counters and conditions are kept.
     */
    fun revokePendingTasks() {
        loading.value = false
        syncInProgress.value = false
    }

    fun unauthorisedLogout() {
        logoutUnauthorised.value = Unit
    }

    fun getApprovedItemsJSONArray(): JSONArray {
        // Only scans of type APPROVED that have a recId are sent; with no loaded list the result
        // is an empty array.
        val approvedItems = scannedAssets.value?.filter {
            it.type == Scan.ScanType.APPROVED
        }?.mapNotNull { it.assetRecId }
            ?: return JSONArray()

        val job = viewModelScope.async(Dispatchers.IO) {
            barcodeRepository.getScansDetails(approvedItems)
        }
        val scansDetails = runBlocking {
            job.await()
        }

        // The details are parsed back from their string form, so that text must be a JSON array or
        // the JSONArray constructor throws.
        return JSONArray(scansDetails.toString())
    }

    fun removeAssetsFromClient(jsonArray: JSONArray) {
        try {
            val json = jsonArray.toString()
            // Converts the client's JSON to AssetDetails so the approved scans can be removed by
            // recId; malformed JSON is ignored.
            val assetsDetails = gson.fromJson<List<AssetDetails>>(
                json,
                object : TypeToken<List<AssetDetails>>() {}.type
            )
            removeApprovedScannedItems(assetsDetails)
        } catch (e: JsonSyntaxException) {
            // Do nothing if malformed json
        }
    }
}
