/*
 * Extension functions switch the main activity between its web view and a native barcode scanner
 * screen, and wire the scanner's controls to the shared barcodeViewModel. That view model holds
 * the state the views react to: scanner-active, loading, connectivity, approved count and detail
 * requests. The scanner fragment is added on the first toggle and found by its tag after that. A
 * reusable confirmation bottom sheet and camera permission helpers complete the set.
 */
package com.renvoro.sm.barcodescanner

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.renvoro.sm.MainActivity
import com.renvoro.sm.R
import com.renvoro.sm.util.IsmConstants
import com.renvoro.sm.util.delayLoadUrl
import com.renvoro.sm.util.failureToast

/**
 * When enable is true, the scanner chrome is shown and the web view frame and action bar are
 * hidden; false does the reverse. The fragment is added even when disabling, so the first call in
 * either direction creates it.
 */
fun MainActivity.scanFeatureViews(enable: Boolean) {
    val flag = if (enable) View.VISIBLE else View.GONE
    findViewById<FrameLayout>(R.id.topBar).visibility = flag
    findViewById<FragmentContainerView>(R.id.scannerFragmentContainer).visibility = flag
    findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility = flag
    findViewById<FrameLayout>(R.id.webviewFrame).visibility = if (enable) View.GONE else View.VISIBLE
    setActionBarVisible(!enable)
    barcodeViewModel.scannerActive.value = enable
    // The tag lookup stops repeated calls from stacking extra scanner fragments in the container.
    if (supportFragmentManager.findFragmentByTag(ScannerFragment.TAG) == null) {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add(R.id.scannerFragmentContainer, ScannerFragment::class.java, null, ScannerFragment.TAG)
        }
    }
}
fun MainActivity.setupScanner() {
    // Keeps scannerActive and the visibility of the container and web view in step with the
    // selected tab. Unlike scanFeatureViews, this leaves the top bar and navigation untouched.
    findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener {
        val isScanning = it.itemId == R.id.item_scanner
        barcodeViewModel.scannerActive.value = isScanning
        // When leaving the scanner, reload the scanned items page so it shows up-to-date data
        if (!isScanning) appView.delayLoadUrl("${sharedData.tenantUrl}${IsmConstants.PATH_ANALYST_SCANNED_ASSETS}")
        findViewById<FragmentContainerView>(R.id.scannerFragmentContainer).visibility = if (isScanning) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.webviewFrame).visibility = if (isScanning) View.GONE else View.VISIBLE
        // return "true" to select the item and show the appropriate view
        true
    }
    // Back returns the web view to the tenant root and leaves scanner mode.
    findViewById<ImageView>(R.id.ivBack).setOnClickListener {
        appView.delayLoadUrl(sharedData.tenantUrl)
        scanFeatureViews(false)
    }
    findViewById<ImageView>(R.id.ivGallery).setOnClickListener {
        try {
            galleryViewModel.removeAllImagesForUser()
            openMultipleDocuments.launch(arrayOf("image/*"))
        } catch (e: ActivityNotFoundException) {
            failureToast(getString(R.string.scan_failure_missing_gallery))
        }
    }
    viewDataBinding.tvTitle.setOnClickListener(BarcodeSearchClickListener(this))
    // On each connectivity change, a sync runs when online. The scanned-assets tab is enabled only
    // while the value is true, and null counts as offline.
    barcodeViewModel.networkConnectionAvailable.observe(this) { isConnected ->
        if (isConnected) {
            barcodeViewModel.syncIfNecessary()
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.item_scanned_assets).isEnabled = barcodeViewModel.networkConnectionAvailable.value ?: false
    }
    barcodeViewModel.approvedItemsSize.observe(this) {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.item_scanned_assets).title = getString(R.string.scanned_assets, it)
    }
    // A non-null record id opens that asset's details page and leaves scanner mode, while null
    // emissions are ignored.
    barcodeViewModel.getDetailsForRecId.observe(this) {
        it?.let { recId ->
            appView.delayLoadUrl(sharedData.tenantUrl + IsmConstants.PATH_ANALYST_ASSET_DETAILS.format(recId))
            scanFeatureViews(false)
        }
    }
}
/**
 * Shows a confirmation bottom sheet; the bound layout, if given, is shown inside it, otherwise that area is hidden
 */
fun FragmentActivity.showConfirmationDialog(
    title: String,
    subtitle: String?,
    bindedLayout: ViewDataBinding? = null,
    leftButton: Pair<String, () -> Unit>,
    rightButton: Pair<String, () -> Unit>
) {
    // The sheet is shown before its contents are filled in. It ignores back presses and outside
    // touches, so only one of the two buttons can close it.
    val bottomSheetDialog = BottomSheetDialog(this)
    val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_confirmation, null)
    bottomSheetDialog.setContentView(sheetView)
    bottomSheetDialog.show()
    bottomSheetDialog.setCancelable(false)
    bottomSheetDialog.setCanceledOnTouchOutside(false)
    sheetView.findViewById<TextView>(R.id.tv_confirmation_title).text = title
    if (subtitle != null) {
        sheetView.findViewById<TextView>(R.id.tv_confirmation_subtitle).text = subtitle
        sheetView.findViewById<TextView>(R.id.tv_confirmation_subtitle).visibility = View.VISIBLE
    } else {
        sheetView.findViewById<TextView>(R.id.tv_confirmation_subtitle).visibility = View.GONE
    }
    if (bindedLayout != null) {
        // The binding's root is attached directly, so it must not already have a parent or addView
        // throws.
        sheetView.findViewById<FrameLayout>(R.id.inflatedLayout).addView(bindedLayout.root)
        sheetView.findViewById<FrameLayout>(R.id.inflatedLayout).visibility= View.VISIBLE
    } else {
        sheetView.findViewById<FrameLayout>(R.id.inflatedLayout).visibility = View.GONE
    }
    sheetView.findViewById<MaterialButton>(R.id.btnConfirmationLeft).text = leftButton.first
    // Each button runs its callback first and then dismisses the sheet.
    sheetView.findViewById<MaterialButton>(R.id.btnConfirmationLeft).setOnClickListener {
        leftButton.second()
        bottomSheetDialog.dismiss()
    }
    sheetView.findViewById<MaterialButton>(R.id.btnConfirmationRight).text = rightButton.first
    sheetView.findViewById<MaterialButton>(R.id.btnConfirmationRight).setOnClickListener {
        rightButton.second()
        bottomSheetDialog.dismiss()
    }
}

/**
 * Sets loading to false last, which the search prompt requires before it queues any input.
 */
fun MainActivity.prepareForScanning() {
    scanFeatureViews(true)
    findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_scanner
    barcodeViewModel.loading.value = false
}

fun FragmentActivity.isCameraPermissionGranted() : Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

fun FragmentActivity.requestCameraPermission() {
    // 1144 is the request code for the camera permission
    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), MainActivity.CAMEREA_REQUEST_ID)
}
