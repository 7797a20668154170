/*
 * Exercises MainActivity's barcode scanner against the SCN-44xx assets of the tenant server Host
 * starts, and tests the scan store's rules on Room directly. Most tests call openScanner, then act
 * as a user would. type answers the manual barcode prompt, confirm presses a button on the top
 * confirmation sheet, and rows reads the asset list as text. settle follows each action: it idles
 * until the activity in shown has stopped loading and syncing. Its rows, URL and toast count must
 * also hold still between two rounds. The tall h1000dp screen lets the list lay out every row
 * these tests read, since rows only sees children that were laid out.
 */
package com.renvoro.sm

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sun.net.httpserver.HttpServer
import com.renvoro.sm.barcodescanner.LocalScan
import com.renvoro.sm.barcodescanner.ScanCountsMapper
import com.renvoro.sm.barcodescanner.ScannerFragment
import com.renvoro.sm.db.AppDatabase
import com.renvoro.sm.db.Scan
import com.renvoro.sm.model.AssetDetails
import com.renvoro.sm.network.Failure
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

/** The scanner jobs from the app's start, on the stand-in's SCN-44xx assets, and the scan store's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ScannerTest {
    private val tenant = Host.serverUrl
    /**
     * The text rows gives a synced row: its non-empty TextViews joined by spaces, ending with the
     * details button's label.
     */
    private val terminal = "Handheld Terminal SN-HT-4401 AT-4401 Dock 4 View details"
    private val scale = "Pallet Scale SN-PS-4402 AT-4402 Dock 5 View details"
    /**
     * Set by each openScanner call; settle and its checks always watch this latest activity.
     */
    private lateinit var shown: MainActivity

    @Test
    fun startBarcodeScanShowsTheScannerUntilBack() {
        val activity = openScanner()
        val views = activity.viewDataBinding
        // The scanner shows its top bar, container and bottom navigation, and the WebView frame is
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(views.topBar, views.scannerFragmentContainer, views.bottomNavigation, views.webviewFrame).map { it.visibility })
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ScannerFragment.TAG)!!.isResumed)
        assertEquals(emptyList<Any>(), activity.barcodeViewModel.scannedAssets.value)
        assertEquals(emptyList<Any>(), activity.galleryViewModel.processedImages.value)

        // An argument of 0 hides the top bar and bottom navigation, and 1 shows them again.
        Host.exec(activity, "scannerViewsVisibility", 0)
        assertEquals(listOf(View.GONE, View.GONE), listOf(views.topBar, views.bottomNavigation).map { it.visibility })
        Host.exec(activity, "scannerViewsVisibility", 1)
        // Locking disables back and the bottom navigation; unlocking turns them back on.
        Host.exec(activity, "lockUserInteraction")
        assertFalse(views.ivBack.isEnabled || views.bottomNavigation.isEnabled)
        Host.exec(activity, "unlockUserInteraction")
        assertTrue(views.ivBack.isEnabled && views.topBar.visibility == View.VISIBLE)

        val assets = views.bottomNavigation.menu.findItem(R.id.item_scanned_assets)
        assertEquals("Scanned assets (0)", assets.title)
        // Without network, the scanned-assets item is disabled.
        Host.network(false)
        assertFalse(assets.isEnabled)
        Host.network(true)
        // Selecting it leaves the scanner for the web page of scanned items, and selecting the
        // scanner item brings the scanner back.
        views.bottomNavigation.selectedItemId = R.id.item_scanned_assets
        settle()
        assertEquals(tenant + "analyst/workspace/scanneditems", activity.appView.url)
        assertEquals(View.GONE, views.scannerFragmentContainer.visibility)
        views.bottomNavigation.selectedItemId = R.id.item_scanner
        assertEquals(View.VISIBLE, views.scannerFragmentContainer.visibility)

        // Back returns to the tenant's root page in the WebView.
        views.ivBack.performClick()
        settle()
        assertEquals(tenant, activity.appView.url)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(views.topBar, views.webviewFrame).map { it.visibility })
    }

    @Test
    fun typedBarcodeIsLookedUpThenStoredOrRefused() {
        val activity = openScanner()
        // A trailing & after the role in the cookie does not change the lookups.
        Host.login(tenant, role = "SelfService&")
        // A known barcode becomes a synced row; the same barcode again is refused as a duplicate.
        type(activity, "SCN-4401")
        assertEquals(listOf(terminal), rows(activity))
        type(activity, "SCN-4401")
        assertEquals("This asset is already in the list", toast())
        // An unknown barcode is refused, and the list is unchanged.
        type(activity, "SCN-0000")
        assertEquals("No asset found for this barcode", toast())
        assertEquals(listOf(terminal), rows(activity))

        // Offline, a new barcode is kept as an unsynced row at the top. Typing it again is still
        // refused as a duplicate.
        Host.network(false)
        type(activity, "SCN-4402")
        type(activity, "SCN-4402")
        assertEquals("This asset is already in the list", toast())
        assertEquals(listOf("Barcode SCN-4402 (not synced)", terminal), rows(activity))
        // The total counts 2 items, of which 1 is synced.
        assertEquals("Scanned items: 2 (synced 1)", activity.findViewById<TextView>(R.id.tvTotalScannedItems)!!.text.toString())
    }

    @Test
    fun aSearchThatMatchesNoRecordIsNotFound() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers the saved search metadata with one barcode condition and the lookup with no
        // records; any other path gets 404.
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = if (path.contains("GetSaveSearchMetadata")) "{\"Conditions\":[{\"FieldName\":\"ivnt_Barcode\"}]}"
                else if (path.endsWith("Barcode_Scan_Lookup_Fields")) "{\"@odata.count\":0,\"value\":[]}" else ""
            // A length of -1 sends the response without a body.
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        val activity = openScanner(url = "http://127.0.0.1:${server.address.port}/")
        type(activity, "SCN-4401")
        assertEquals("No asset found for this barcode", toast())
        assertEquals(emptyList<String>(), rows(activity))
        server.stop(0)
    }

    @Test
    fun rowsOpenTheirDetailsAndAreDeletedAfterConfirmation() {
        val activity = openScanner()
        type(activity, "SCN-4401")
        // SCN-4402 is typed offline, so it stays a barcode row that the delete button can match.
        Host.network(false)
        type(activity, "SCN-4402")
        row(activity, "SCN-4402").findViewById<View>(R.id.btnDeleteAsset)!!.performClick()
        // The left button confirms the removal.
        assertEquals("Remove this item?", confirm(left = true))
        assertEquals(listOf(terminal), rows(activity))

        // The synced terminal row opens its asset details page in the WebView, and the scanner is
        // hidden.
        row(activity, "Terminal").findViewById<View>(R.id.btnAssetViewDetails)!!.performClick()
        settle()
        assertEquals(tenant + "analyst/workspace/scannedAsset/CI/read/5C4A7E0000000000000000000000D401/true", activity.appView.url)
        assertEquals(View.GONE, activity.viewDataBinding.scannerFragmentContainer.visibility)

        // The scanner is reopened to reach the delete-all button.
        Host.exec(activity, "startBarcodeScan")
        activity.findViewById<View>(R.id.btnDeleteAllAssets)!!.performClick()
        assertEquals("Remove all scanned items?", confirm(left = true))
        assertEquals(emptyList<String>(), rows(activity))
    }

    @Test
    fun approvedItemsAreHandedToTheWebPageWhichRemovesOrReloadsThem() {
        val activity = openScanner()
        type(activity, "SCN-4401")
        type(activity, "SCN-4402")
        // Approving moves both synced rows out of the list; the bottom navigation then counts 2
        // scanned assets.
        activity.findViewById<View>(R.id.fabAdd)!!.performClick()
        settle()
        assertEquals("2 assets approved", toast())
        assertEquals("Scanned assets (2)", activity.viewDataBinding.bottomNavigation.menu.findItem(R.id.item_scanned_assets).title)
        assertEquals(emptyList<String>(), rows(activity))
        // Approved items are read from the plug-in's getScannedItems reply.
        assertEquals(listOf("Handheld Terminal", "Pallet Scale"), approved(activity).map { it.getString("Name") }.sorted())

        // Both calls name the terminal, once by barcode and once by a RecId object; afterwards
        // only the scale is left.
        Host.exec(activity, "removeAssetsFromClient", "[\"SCN-4401\"]")
        Host.exec(activity, "removeAssetsFromClient", "[{\"RecId\":\"5C4A7E0000000000000000000000D401\"}]")
        settle()
        assertEquals(listOf("Pallet Scale"), approved(activity).map { it.getString("Name") })

        activity.viewDataBinding.bottomNavigation.selectedItemId = R.id.item_scanned_assets
        val stored = activity.barcodeViewModel.scannedAssets.value!!.single().timestamp
        // Going back with the scale's RecId shows the scanner again and gives the stored scan a
        // newer timestamp.
        Host.exec(activity, "goBackToBarcodeScan", "5C4A7E0000000000000000000000D402")
        settle()
        assertEquals(View.VISIBLE, activity.viewDataBinding.scannerFragmentContainer.visibility)
        assertTrue(activity.barcodeViewModel.scannedAssets.value!!.single().timestamp > stored)
    }

    @Test
    fun offlineScansAreLookedUpWhenTheNetworkComesBack() {
        val activity = openScanner()
        Host.network(false)
        // Both scans are kept offline; the newest is at the top.
        type(activity, "SCN-4401")
        type(activity, "SCN-4402")
        val banner = activity.findViewById<TextView>(R.id.tvConnectivity)!!
        assertEquals("Offline: scans are kept and synced later", banner.text.toString())
        assertEquals(listOf("Barcode SCN-4402 (not synced)", "Barcode SCN-4401 (not synced)"), rows(activity))

        // When the network returns, both are looked up and shown as synced rows, and the banner
        // hides.
        Host.network(true)
        settle()
        assertEquals("Sync complete", toast())
        assertEquals(setOf(scale, terminal), rows(activity).toSet())
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun scansOfAnEarlierSessionAreResumedOrRemoved() {
        // The first session keeps an unsynced scan and leaves the scanner.
        val earlier = openScanner()
        Host.network(false)
        type(earlier, "SCN-4401")
        earlier.viewDataBinding.ivBack.performClick()
        Host.network(true)

        // The left button resumes the earlier session, whose scan is then synced.
        val resumed = openScanner()
        assertEquals("Items from a previous session were found", confirm(left = true))
        assertEquals("Sync complete", toast())
        assertEquals(listOf(terminal), rows(resumed))

        // The right button declines; the removal confirmation that follows then clears the list.
        val removed = openScanner()
        assertEquals("Items from a previous session were found", confirm(left = false))
        assertEquals("Remove all scanned items?", confirm(left = true))
        assertEquals(emptyList<String>(), rows(removed))
    }

    @Test
    fun tenantPageDropsOtherUsersScansAndImagesAndAssetDetailsKeepBack() {
        val activity = openScanner()
        type(activity, "SCN-4401")
        // A single image comes back as the result's data URI, not as ClipData.
        activity.viewDataBinding.ivGallery.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        settle()

        // Another user's cookies and page loads drop the earlier user's scans and images.
        Host.login(tenant, "asmith")
        Host.pageFinished(activity, tenant)
        Host.pageFinished(activity, tenant + "analyst/workspace")
        settle()
        // The original user gets empty lists when opening the scanner again.
        val again = openScanner("jdoe")
        assertEquals(emptyList<Any>(), again.barcodeViewModel.scannedAssets.value)
        assertEquals(emptyList<Any>(), again.galleryViewModel.processedImages.value)

        val details = tenant + "analyst/workspace/scannedAsset/CI/read/5C4A7E0000000000000000000000D401/true"
        again.viewDataBinding.ivBack.performClick()
        settle()
        // On an asset details page, the app takes both halves of the back key: the page stays, and
        // the activity does not finish.
        again.appView.loadUrlIntoView(details, false)
        Host.pageFinished(again, details)
        assertTrue(again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertEquals(details, again.appView.url)
        assertFalse(again.isFinishing)
    }

    @Test
    fun insertOrUpdateUpgradesAStoredScanAndRefusesTheSameAssetAgain() = runBlocking {
        // Main-thread queries are allowed because runBlocking calls the DAO on the test thread.
        val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build().scanDao()
        // Without a RecId, a scan is pending and has no details; with one, it carries details JSON
        // and AssetDetails.
        fun scan(barcode: String, recId: String? = null) = LocalScan(barcode, pending = recId == null, detailsJson = recId?.let { "{\"RecId\":\"$it\"}" },
            assetDetails = recId?.let { AssetDetails(it, "Pallet Scale", null, null, null) }).apply { applyUserDetails("jdoe", "SelfService") }
        // A null answer means the scan was stored without a failure.
        assertNull(dao.insertOrUpdate(scan("SCN-4402")))
        val pending = dao.getOfflineOrPendingScansForUser("jdoe", "SelfService").single()
        // The same barcode with a RecId upgrades the pending row in place: same id, now SYNCED,
        // and no pending scans left.
        assertNull(dao.insertOrUpdate(scan("SCN-4402", "D402")))
        val synced = dao.findExistingScan("jdoe", "SelfService", null, "D402")!!
        assertEquals(listOf(pending.id, Scan.ScanType.SYNCED), listOf(synced.id, synced.type))
        assertEquals(emptyList<Scan>(), dao.getOfflineOrPendingScansForUser("jdoe", "SelfService"))
        assertEquals(listOf("{\"RecId\":\"D402\"}"), dao.getScansDetails(listOf("D402")))

        // The same RecId is refused whichever barcode arrives, even a serial number.
        assertEquals(Failure.AssetPresentInScannerList, dao.insertOrUpdate(scan("SCN-4402", "D402")))
        assertEquals(Failure.AssetPresentInScannerList, dao.insertOrUpdate(scan("SN-PS-4402", "D402")))
        dao.update(synced.apply { approved = true })
        // Once the scan is approved, the refusal names the approved list instead.
        assertEquals(Failure.AssetPresentInApprovedList, dao.insertOrUpdate(scan("SCN-4402", "D402")))
    }

    @Test
    fun countsFollowTheScanTypesAndEndTheSyncOnceNothingIsLeft() {
        val model = Host.launch().barcodeViewModel
        fun scan(pending: Boolean, recId: String?, approved: Boolean = false) =
            Scan(null, "SCN", recId, null, null, null, null, "jdoe", "SelfService", pending = pending, approved = approved)
        val counts = ScanCountsMapper(model)
        // Five scans give 1 approved, 3 working, 1 pending and 1 offline.
        counts.apply(listOf(scan(true, null), scan(false, null), scan(false, "R1"), scan(false, "R2"), scan(false, "R3", approved = true)))
        assertEquals(listOf(1, 3, 1, 1), listOf(model.approvedItemsSize, model.workingItemsSize, model.pendingItemsSize, model.offlineItemsSize).map { it.value })
        // The first apply with scans left over offers the previous session.
        assertEquals(true, model.showConfirmationPreviousSession.value)

        // After the first check is reset and a sync is running, an offline scan keeps the sync
        // going.
        model.resetFirstCheckInit()
        model.syncInProgress.value = true
        counts.apply(listOf(scan(false, null)))
        assertEquals(true, model.syncInProgress.value)
        // Once only synced scans are left, syncCompleted fires and syncInProgress drops to false.
        counts.apply(listOf(scan(false, "R1")))
        assertEquals(listOf(Unit, false), listOf(model.syncCompleted.value, model.syncInProgress.value))
    }

    @Test
    fun approvingIsRefusedWhilePendingOrOfflineScansExist() {
        // An earlier session ended while the lookup of SCN-4402 was under way.
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "ISM.db").build().run {
            // The scan is written to the app's own database file before launch, so the activity
            // finds it there.
            runBlocking { scanDao().insertOrUpdate(LocalScan("SCN-4402", pending = true).apply { applyUserDetails("jdoe", "SelfService") }) }
            close()
        }
        val activity = openScanner()
        val approve = activity.findViewById<View>(R.id.fabAdd)!!
        // Approving is refused while the pending scan exists. Confirming the previous session then
        // syncs it into the scale's row.
        approve.performClick()
        assertEquals("Sync all items before approving", toast())
        confirm(left = true)
        assertEquals(listOf(scale), rows(activity))

        Host.network(false)
        // An offline scan blocks approval just the same, and nothing is approved.
        type(activity, "SCN-4401")
        approve.performClick()
        assertEquals("Sync all items before approving", toast())
        assertEquals(0, activity.barcodeViewModel.approvedItemsSize.value)
    }

    /** A tenant session of [user] whose web page opens the scanner. */
    private fun openScanner(user: String = "jdoe", url: String = tenant): MainActivity {
        // Camera permission is granted before startBarcodeScan, so the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Host.launch().also {
            // shown is set first, so the settle calls below already watch this activity.
            shown = it
            Host.exec(it, "setServerUrl", url)
            Host.login(url, user)
            // The analyst workspace page loads before the scanner is started.
            Host.pageFinished(it, url + "analyst/workspace")
            Host.exec(it, "startBarcodeScan")
            settle()
        }
    }

    /** Types [barcode] into the prompt that a tap on the top bar's title opens, and presses OK. */
    private fun type(activity: MainActivity, barcode: String) {
        // Tapping the title opens the barcode prompt, which is the latest alert dialog.
        activity.viewDataBinding.tvTitle.performClick()
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(prompt).view as EditText).setText(barcode)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Presses a button of the confirmation sheet on top; answers its title. */
    private fun confirm(left: Boolean): String {
        // Takes the newest bottom sheet that is still showing, since earlier dialogs stay
        // recorded.
        val sheet = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog && it.isShowing }
        val title = sheet.findViewById<TextView>(R.id.tv_confirmation_title)!!.text.toString()
        sheet.findViewById<View>(if (left) R.id.btnConfirmationLeft else R.id.btnConfirmationRight)!!.performClick()
        settle()
        return title
    }

    /** Gives Room and the stand-in real time: idles until the latest scanner has nothing loading and holds still (bounded). */
    private fun settle() {
        // before starts as null, so the first round never passes and at least two rounds run.
        var before: Any? = null
        Host.idleUntil {
            // Each round advances the main looper's clock by 400 ms. It passes only when the rows,
            // URL and toast count match the last round, both models are idle, and both lists are
            // loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            val now = listOf(rows(shown), shown.appView.url, ShadowToast.shownToastCount())
            val model = shown.barcodeViewModel
            (now == before && model.loading.value == false && model.syncInProgress.value == false &&
                model.scannedAssets.value != null && shown.galleryViewModel.processedImages.value != null).also { before = now }
        }
    }

    /**
     * Reads the text of the custom toast layout.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvCustomToast)!!.text.toString()

    /** The list's rows in order, without those on their way out. */
    private fun rowViews(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rvScannedAssets)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildAdapterPosition(it) >= 0 }.sortedBy { list.getChildAdapterPosition(it) }
    }

    /**
     * Each row becomes one line of text, as View.text joins it.
     */
    private fun rows(activity: MainActivity) = rowViews(activity).map { it.text() }

    /**
     * single fails unless exactly one row contains the text.
     */
    private fun row(activity: MainActivity, text: String) = rowViews(activity).single { text in it.text() }

    /**
     * Collects the text of nested TextViews depth first and joins the non-empty ones with spaces.
     */
    private fun View.text(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).map { getChildAt(it).text() }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    /**
     * The encoded message holds the callback id QualeVo1 and a space before the JSON array of
     * approved items.
     */
    private fun approved(activity: MainActivity) = JSONArray(Host.exec(activity, "getScannedItems")!!.substringAfter("QualeVo1 "))
        .let { items -> (0 until items.length()).map { items.getJSONObject(it) } }
}
