/*
 * Runs a barcode scanner screen that reads codes either from live camera frames (Fotoapparat) or
 * from stored pending images loaded through Glide, and passes both through ML Kit in
 * scanImageForBarcode. Values that are read go to BarcodeViewModel as pending scans, and the
 * outcome for each stored image goes to GalleryViewModel. Observers on the two activity-scoped
 * view models start and stop the preview: scannerActive and scanImagesInProgress, and stored-image
 * scanning pauses live scanning. On start, both view models report whether an earlier session left
 * work; once both answers are in, a single confirmation dialog offers to keep or discard it. While
 * the progress bar or a toast is visible, new frames are not scanned.
 */
package com.renvoro.sm.barcodescanner

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.renvoro.sm.R
import com.renvoro.sm.databinding.FragmentScannerBinding
import com.renvoro.sm.databinding.ItemOfflineAssetBinding
import com.renvoro.sm.databinding.ItemSyncedAssetBinding
import com.renvoro.sm.db.Image
import com.renvoro.sm.db.Image.ImageAction
import com.renvoro.sm.db.Scan
import com.renvoro.sm.db.Scan.ScanType
import com.renvoro.sm.gallery.GalleryReportActivity
import com.renvoro.sm.gallery.GalleryViewModel
import com.renvoro.sm.network.Failure
import com.renvoro.sm.util.SharedData
import com.renvoro.sm.util.autoCleared
import com.renvoro.sm.util.convertToImageDimens
import com.renvoro.sm.util.convertToRectF
import com.renvoro.sm.util.failureToast
import com.renvoro.sm.util.hasRectangleAndCenter
import com.renvoro.sm.util.onCheckedChanged
import com.renvoro.sm.util.onProgressChanged
import com.renvoro.sm.util.successToast
import com.renvoro.sm.util.toInputImage

import dagger.android.support.DaggerFragment

import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.parameter.Zoom
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

import javax.inject.Inject

/**
 * ScannerFragment take photos and scan their content using MLKit in order to get barcodes.
 * This fragment is in charge to generate the list which contains barcode values and also the
 * visual representations of that ones.
 */
class ScannerFragment : DaggerFragment() {

    @Inject
    lateinit var sharedData: SharedData

    /**
     * Built in onViewCreated, which runs before onStart, so the start and stop calls made from
     * onStart and onStop find it set.
     */
    lateinit var fotoapparat: Fotoapparat
    /**
     * Created in each onViewCreated and closed in onDestroyView, so each view has its own client.
     */
    lateinit var barcodeScanner: BarcodeScanner

    var viewDataBinding: FragmentScannerBinding by autoCleared()
    /**
     * The toast shown most recently by the private toast helpers. The frame processor and the
     * live-frame filter read it to pause scanning while it is on screen.
     */
    var toast: Toast? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and must be reset explicitly (see resetVariables).
     */
    val barcodeViewModel: BarcodeViewModel by activityViewModels { viewModelFactory }
    val galleryViewModel: GalleryViewModel by activityViewModels { viewModelFactory }

    /**
     * Holds one answer per FirstChecks key. Null means the matching view model has not reported
     * yet. decideFirstChecksConfirmations acts only when no value is null.
     */
    var firstChecksInit: MutableMap<FirstChecks, Boolean?> = mutableMapOf(
        Pair(FirstChecks.HasPreviousScan, null),
        Pair(FirstChecks.HasPendingImages, null)
    )

    /**
     * Puts both first-check answers back to null and resets both activity-scoped view models.
     * Without this, a later attach would start with the previous visit's state.
     */
    val resetVariables = {
        firstChecksInit = mutableMapOf(
            Pair(FirstChecks.HasPreviousScan, null),
            Pair(FirstChecks.HasPendingImages, null)
        )

        galleryViewModel.reset()
        barcodeViewModel.reset()
    }

    override fun onDetach() {
        // Runs before super so the view models are cleared while the fragment is still attached.
        resetVariables()
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_scanner,
            container,
            false
        )

        // Lets LiveData expressions in the layout follow the view lifecycle instead of the
        // fragment lifecycle.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner

        // Inflate the layout for this fragment
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize viewModels
        viewDataBinding.barcodeViewModel = barcodeViewModel
        viewDataBinding.galleryViewModel = galleryViewModel

        // Row actions for the scanned list. Delete asks for confirmation and shows a read-only
        // preview of the row, view opens details in the view model, and a plain click does
        // nothing.
        viewDataBinding.scannedAssetsCallbacks = object : ScannedAssetsListAdapter.Callbacks {
            override fun onDeleteAction(view: View, item: Scan) {
                // Stays null for scan types without a preview layout, and the sheet shows none
                var contentDialog: ViewDataBinding? = null
                // Chooses the preview layout by scan type. Each is inflated without a parent
                // because it is handed to the dialog as content. editable=false keeps the preview
                // read-only.
                if (item.type == ScanType.SYNCED) {
                    contentDialog = DataBindingUtil.inflate<ItemSyncedAssetBinding>(
                        this@ScannerFragment.layoutInflater,
                        R.layout.item_synced_asset,
                        null,
                        false
                    )
                    contentDialog.asset = item
                    contentDialog.editable = false
                } else if (item.type == ScanType.OFFLINE) {
                    contentDialog = DataBindingUtil.inflate<ItemOfflineAssetBinding>(
                        this@ScannerFragment.layoutInflater,
                        R.layout.item_offline_asset,
                        null,
                        false
                    )
                    contentDialog.asset = item
                    contentDialog.editable = false
                }

                this@ScannerFragment.requireActivity().showConfirmationDialog(
                    this@ScannerFragment.getString(R.string.confirmation_remove_item_title),
                    null,
                    contentDialog,
                    leftButton = Pair(
                        this@ScannerFragment.getString(R.string.confirmation_remove_yes)
                    ) {
                        // Only the confirming button removes the item. The other button's lambda
                        // is empty, so cancelling changes nothing.
                        barcodeViewModel.removeScannedItem(item)
                    },
                    rightButton = Pair(
                        this@ScannerFragment.getString(R.string.confirmation_remove_no)
                    ) {}
                )
            }

            override fun onViewAction(view: View, item: Scan) {
                barcodeViewModel.viewDetails(item)
            }

            override fun onItemClick(view: View, item: Scan) {
                // Do nothing for the momment
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabAdd).setOnClickListener {
            // Approval is refused while any offline or pending item exists. Null sizes count as 0.
            // Example: offline 0 and pending 2 shows the failure toast, and nothing is approved or
            // removed.
            if ((barcodeViewModel.offlineItemsSize.value ?: 0) > 0 ||
                (barcodeViewModel.pendingItemsSize.value ?: 0) > 0
            ) {
                failureToast(getString(R.string.scan_failure_unsync_items))
            } else {
                // A null working size only skips the count toast. Approval and image removal still
                // run.
                val completedWork = barcodeViewModel.workingItemsSize.value
                completedWork?.let {
                    // The count is used both to pick the plural form and as the format argument,
                    // e.g. 3 selects the plural form for three items.
                    successToast(
                        resources.getQuantityString(
                            R.plurals.scan_successfully,
                            it,
                            it
                        )
                    )
                }

                barcodeViewModel.approveScannedAssets()

                // After approval, the user's stored images are cleared as well.
                galleryViewModel.removeAllImagesForUser()
            }
        }

        requireView().findViewById<TextView>(R.id.tvScanReport).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    GalleryReportActivity::class.java
                )
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnDeleteAllAssets)
            .setOnClickListener {
                // Delete-all is ignored while the progress bar is visible, the same signal the
                // scanner uses to pause.
                if (requireView().findViewById<ProgressBar>(R.id.progress).visibility == View.VISIBLE) {
                    return@setOnClickListener
                }

                this@ScannerFragment.requireActivity().showConfirmationDialog(
                    this@ScannerFragment.getString(R.string.confirmation_remove_all_items_title),
                    subtitle = null,
                    leftButton = Pair(
                        this@ScannerFragment.getString(R.string.confirmation_remove_yes)
                    ) {
                        // Pending work in both view models is revoked before the scanned items and
                        // the user's images are removed.
                        galleryViewModel.revokePendingTasks()
                        barcodeViewModel.revokePendingTasks()
                        barcodeViewModel.removeAllScannedItems()
                        galleryViewModel.removeAllImagesForUser()
                    },
                    rightButton = Pair(
                        this@ScannerFragment.getString(R.string.confirmation_remove_no)
                    ) {}
                )
            }

        // Initialize fotoapparat instance
        fotoapparat = Fotoapparat
            .with(requireContext())
            .into(requireView().findViewById<CameraView>(R.id.cameraPreview))
            .focusView(requireView().findViewById<FocusView>(R.id.focusView))
            .previewScaleType(ScaleType.CenterCrop)
            .cameraErrorCallback {
                // Camera errors only show a toast, and only while the scanner is active (see
                // failureToast).
                failureToast(getString(R.string.scan_failure_camera))
            }
            .frameProcessor {
                // If there is a toast message being shown or sending data to server, exit from
                // frameProcessor
                if (requireView().findViewById<ProgressBar>(R.id.progress).visibility == View.VISIBLE ||
                    !(toast?.view?.isShown == false || toast == null)
                ) {
                    // The frame is skipped when the progress bar is visible, or when a toast
                    // exists whose view is shown or null. A frame is scanned only with no toast or
                    // with a toast whose view reports not shown.
                    return@frameProcessor
                }

                // Transform the current frame into image analysts in order to be processed
                scanImageForBarcode(it.toInputImage())
            }
            .build()

        // Initialize barcode scanner
        val barcodeScannerOptions = BarcodeScannerOptions.Builder().build()
        // Default options set no format filter here, so any format ML Kit supports can be
        // returned.
        barcodeScanner = BarcodeScanning.getClient(barcodeScannerOptions)

        // Start and stop scan the preview if the scanner list is open.
        barcodeViewModel.scannerActive.observe(viewLifecycleOwner, Observer<Boolean> {
            // True goes through livePreview, which checks camera permission first. False stops the
            // preview.
            livePreview(it)
        })

        barcodeViewModel.syncCompleted.observe(viewLifecycleOwner, Observer<Unit> {
            successToast(getString(R.string.sync_complete))
        })

        galleryViewModel.completeProcessImages.observe(viewLifecycleOwner, Observer<Boolean> {
            // The count toast appears only after the HasPendingImages answer has arrived.
            // Processing that finishes before that answer shows no toast.
            if (it && firstChecksInit[FirstChecks.HasPendingImages] != null) {
                val arraySize = galleryViewModel.successImagesSize

                // A count of 0 shows no toast, e.g. when every processed image was marked with an
                // issue.
                if (arraySize > 0) {
                    successToast(
                        resources.getQuantityString(
                            R.plurals.completed_scan_images,
                            arraySize,
                            arraySize
                        )
                    )
                }
            }
        })

        galleryViewModel.pendingImages.observe(viewLifecycleOwner, Observer<List<Image>?> {
            // Each pending image is decoded to a bitmap and scanned with its Image passed along,
            // so results and issues are recorded against that image rather than treated as a live
            // frame.
            it?.forEach { image ->
                Glide.with(this)
                    .asBitmap()
                    .load(image.uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap?>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // Shows the bitmap being processed before the scan result arrives.
                            requireView().findViewById<ImageView>(R.id.ivCurrentScannedImage)
                                .setImageBitmap(resource)
                            // The rotation is 0 because the bitmap is scanned exactly as decoded.
                            scanImageForBarcode(
                                InputImage.fromBitmap(resource, 0),
                                image
                            )
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this
                            // imageView clear it here as you can no longer have the bitmap
                        }
                    })
            }
        })

        // Maps each failure to its message. Only UnauthorisedError also triggers an action, the
        // logout. Any other failure is ignored, and null emissions are skipped.
        barcodeViewModel.failureCase.observe(viewLifecycleOwner, Observer<Failure?> {
            it?.let {
                when (it) {
                    Failure.NoDataError -> {
                        failureToast(getString(R.string.scan_failure_asset))
                    }
                    Failure.ServerError -> {
                        failureToast(getString(R.string.scan_failure_process))
                    }
                    Failure.ServerUnreachable -> {
                        failureToast(getString(R.string.scan_failure_internet))
                    }
                    Failure.NoDataErrorGetSavedSearchConditions -> {
                        failureToast(getString(R.string.scan_failure_searched_conditions))
                    }
                    Failure.AssetPresentInScannerList -> {
                        failureToast(getString(R.string.scan_failure_asset_already_scanned))
                    }
                    Failure.AssetPresentInApprovedList -> {
                        failureToast(
                            getString(R.string.scan_failure_asset_already_scanned_asset_list)
                        )
                    }
                    Failure.UnauthorisedError -> {
                        failureToast(getString(R.string.failure_not_authorized))

                        // Runs whether or not the toast was shown, because the toast helper is
                        // gated on scannerActive.
                        barcodeViewModel.unauthorisedLogout()
                    }
                    else -> {
                    }
                }
            }
        })

        barcodeViewModel.showConfirmationPreviousSession.observe(
            viewLifecycleOwner,
            Observer {
                // Each answer is stored and the decision is retried. The dialog appears only after
                // both observers have delivered.
                firstChecksInit[FirstChecks.HasPreviousScan] = it
                decideFirstChecksConfirmations()
            }
        )

        galleryViewModel.showConfirmationPreviousSession.observe(
            viewLifecycleOwner,
            Observer {
                firstChecksInit[FirstChecks.HasPendingImages] = it
                decideFirstChecksConfirmations()
            }
        )

        galleryViewModel.scanImagesInProgress.observe(
            viewLifecycleOwner,
            Observer<Boolean> {
                // While stored images are being scanned the camera stops, and it restarts when
                // that flag turns false.
                runLiveCameraPreview(!it)
            }
        )
    }

    /**
     * Enabling with camera permission missing only requests the permission and does not start the
     * preview. Disabling needs no permission check here.
     */
    private fun livePreview(enabled: Boolean) {
        if (enabled) {
            if (!requireActivity().isCameraPermissionGranted()) {
                requireActivity().requestCameraPermission()
            } else {
                runLiveCameraPreview(true)
            }
        } else {
            runLiveCameraPreview(false)
        }
    }

    /**
     * Resets the flash box and zoom bar, sets zoom to 0, then waits for camera capabilities to
     * decide which controls to show and how they drive the camera.
     */
    private fun adjustBarcodeViewsCapabilities() {
        // Reset to default values each option: flash and zoom
        requireView().findViewById<MaterialCheckBox>(R.id.flashSwitch).isChecked = false
        requireView().findViewById<SeekBar>(R.id.zoomBar).progress = 0

        fotoapparat.setZoom(0f)

        fotoapparat.getCapabilities().whenAvailable { capabilities ->
            if (capabilities != null) {
                // Adjust zoom option to set value in the range between [0..1]
                val zoom = capabilities.zoom
                // Only variable zoom gets a slider. Any other zoom type hides the bar.
                val zoomVariable = zoom as? Zoom.VariableZoom
                if (zoomVariable != null) {
                    requireView().findViewById<SeekBar>(R.id.zoomBar).max = zoomVariable.maxZoom

                    requireView().findViewById<SeekBar>(R.id.zoomBar).visibility = View.VISIBLE
                    requireView().findViewById<SeekBar>(R.id.zoomBar)
                        .onProgressChanged {
                            // Progress is scaled into 0..1. Example: maxZoom 400 and progress 100
                            // gives setZoom(0.25f).
                            fotoapparat.setZoom(
                                requireView().findViewById<SeekBar>(R.id.zoomBar).progress.toFloat() /
                                    requireView().findViewById<SeekBar>(R.id.zoomBar).max.toFloat()
                            )
                        }
                } else {
                    requireView().findViewById<SeekBar>(R.id.zoomBar).visibility = View.GONE
                }

                // Adjust flash configuration
                requireView().findViewById<MaterialCheckBox>(R.id.flashSwitch).visibility =
                    if (!capabilities.flashModes.contains(Flash.Torch)) {
                        // The flash box is hidden when the camera has no torch mode, so it cannot
                        // request one.
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                requireView().findViewById<MaterialCheckBox>(R.id.flashSwitch)
                    .onCheckedChanged { _, activateFlashOptions ->
                        // Update configuration of fotoappar instance to turn on / off the flash
                        val configuration = UpdateConfiguration(
                            flashMode = if (activateFlashOptions) {
                                // Uses torch when available and off otherwise, so checking the box
                                // never asks for an unsupported mode.
                                firstAvailable(
                                    torch(),
                                    off()
                                )
                            } else {
                                off()
                            }
                        )

                        fotoapparat.updateConfiguration(configuration)
                    }
            }
        }
    }

    /**
     * Scans one image. With scannedImage null it handles a live frame and keeps only barcodes
     * inside the overlay rectangle. With a stored image it keeps every non-empty value. Stored
     * images end up marked with an issue or processed with the number of values kept.
     */
    internal fun scanImageForBarcode(
        inputImage: InputImage,
        scannedImage: Image? = null
    ) {
        barcodeScanner.process(inputImage)
            .addOnFailureListener {
                galleryViewModel.updateImageInDB(
                    scannedImage,
                    ImageAction.MARK_WITH_ISSUE
                )
                // isAdded guards getString and the activity lookup, because the task can complete
                // after the fragment has left.
                if (isAdded) failureToast(getString(R.string.scan_failure_barcode_read))
            }
            .addOnSuccessListener { result ->
                // Only allow to scan an existing barcode
                if (result.size <= 0) {
                    // A read with no barcodes counts as an issue for a stored image, the same as a
                    // failed read.
                    galleryViewModel.updateImageInDB(
                        scannedImage,
                        ImageAction.MARK_WITH_ISSUE
                    )
                    return@addOnSuccessListener
                }

                // Once the view is gone no result is recorded; a stored image stays pending and is
                // scanned again when the scanner opens.
                val scanningRectangle = (view ?: return@addOnSuccessListener)
                    .findViewById<ScannerOverlayView>(R.id.scannerOverlayView)
                    .scanningRectangle

                val displayInfo = resources.configuration
                // Maps frame sides to screen orientation. Example: a 1920x1080 frame in portrait
                // gives displayWidth 1080 and displayHeight 1920. In landscape it stays 1920 by
                // 1080.
                val displayWidth =
                    if (displayInfo.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        inputImage.height
                    } else {
                        inputImage.width
                    }

                val displayHeight =
                    if (displayInfo.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        inputImage.width
                    } else {
                        inputImage.height
                    }

                // Maps the overlay rectangle from scanningArea view pixels into image coordinates.
                // With no rectangle this is null, and no live-frame barcode passes the check
                // below.
                val imageScanningRect = scanningRectangle?.let {
                    val frameWidth = requireView().findViewById<FrameLayout>(R.id.scanningArea).width.toFloat()
                    val frameHeight = requireView().findViewById<FrameLayout>(R.id.scanningArea).height.toFloat()

                    it.convertToImageDimens(
                        imageHeight = displayWidth.toFloat(),
                        imageWidth = displayHeight.toFloat(),
                        viewWidth = frameWidth,
                        viewHeight = frameHeight
                    )
                }

                val elementsRead = arrayListOf<String>()

                // Iterate object values to verify if a barcode is matching the scanning area
                result.forEach { barcode ->
                    // If it is a saved image, return every barcode
                    if (scannedImage != null) {
                        barcode.rawValue?.let {
                            elementsRead.add(it.takeIf { it.isNotEmpty() } ?: return@let)
                        }
                        return@forEach
                    }

                    val scanningAreaObject = Rect()
                    requireView().findViewById<FrameLayout>(R.id.scanningArea).getHitRect(scanningAreaObject)

                    // The check is true only when the mapped rectangle exists and
                    // hasRectangleAndCenter accepts the barcode box. A null result or null box
                    // counts as no match.
                    if (imageScanningRect?.hasRectangleAndCenter(
                            barcode.boundingBox?.convertToRectF(),
                            displayWidth.toFloat(),
                            displayHeight.toFloat()
                        ) == true
                    ) {
                        barcode.rawValue?.let {
                            // Checked again here because the result arrives asynchronously: a
                            // progress bar or toast that appeared after the frame was taken
                            // discards the value.
                            if (!(
                                requireView().findViewById<ProgressBar>(R.id.progress).visibility != View.VISIBLE &&
                                    (toast?.view?.isShown == false || toast == null)
                                )
                            ) {
                                return@let
                            }

                            elementsRead.add(it.takeIf { it.isNotEmpty() } ?: return@let)
                        }
                    }
                }

                // Called for each non-empty read that reaches this point: with null for live
                // frames and with the kept count, which may be 0, for stored images.
                galleryViewModel.markProcessedImageInDB(
                    scannedImage,
                    elementsRead.count()
                )

                // Values are handed on only when at least one was kept, together with the source
                // image or null.
                elementsRead.takeIf { it.isNotEmpty() }?.let {
                    barcodeViewModel.addPendingScans(scannedImage, it)
                }
            }
    }

    /**
     * Does nothing without camera permission. It starts only when asked to and no stored-image
     * scan is running. Otherwise it stops. Controls are reset on both paths, so flash and zoom go
     * back to off and 0.
     */
    private fun runLiveCameraPreview(start: Boolean) {
        if (requireActivity().isCameraPermissionGranted()) {
            if (start && galleryViewModel.scanImagesInProgress.value != true) {
                fotoapparat.start()

                adjustBarcodeViewsCapabilities()
            } else {
                adjustBarcodeViewsCapabilities()

                fotoapparat.stop()
            }
        }
    }

    private fun successToast(message: String, lengthToast: Int = Toast.LENGTH_SHORT) {
        // Shows a message only while scannerActive is exactly true. Null or false drops it. The
        // previous toast is cancelled first, so at most one is current.
        if (barcodeViewModel.scannerActive.value == true) {
            toast?.cancel()
            toast = requireActivity().successToast(message, lengthToast)
        }
    }

    private fun failureToast(message: String, lengthToast: Int = Toast.LENGTH_SHORT) {
        if (barcodeViewModel.scannerActive.value == true) {
            toast?.cancel()
            // Stores the new toast so the frame processor can see whether it is still on screen.
            toast = requireActivity().failureToast(message, lengthToast)
        }
    }

    private fun decideFirstChecksConfirmations() {
        // Waits until both view models have answered.
        if (firstChecksInit.values.all { it != null }) {
            val pendingImages = firstChecksInit[FirstChecks.HasPendingImages] == true
            val previousScans = firstChecksInit[FirstChecks.HasPreviousScan] == true

            // When neither answer is true, both first-check states are reset and no dialog is
            // shown. Example: previous scan false and pending images true still shows the dialog.
            if (!(pendingImages || previousScans)) {
                barcodeViewModel.resetFirstCheckInit()
                galleryViewModel.resetfirstCheckImagesInit()
                return
            }

            val message = getString(R.string.confirmation_previous_session_title)

            // Keeping the session resets both first-check states, then syncs scans and scans
            // pending images where needed.
            val approveAction = {
                barcodeViewModel.resetFirstCheckInit()
                barcodeViewModel.syncIfNecessary()

                galleryViewModel.resetfirstCheckImagesInit()
                galleryViewModel.scanIfNecessary()
            }

            // Discarding resets both first-check states, then removes all scanned items and the
            // user's images.
            val denyAction = {
                barcodeViewModel.resetFirstCheckInit()
                barcodeViewModel.removeAllScannedItems()

                galleryViewModel.resetfirstCheckImagesInit()
                galleryViewModel.removeAllImagesForUser()
            }

            requireActivity().showConfirmationDialog(
                message,
                subtitle = null,
                leftButton = Pair(getString(R.string.confirmation_previous_session_use), approveAction),
                rightButton = Pair(getString(R.string.confirmation_previous_session_remove)) {
                    // Choosing remove opens a second confirmation. Yes discards, and no falls back
                    // to keeping the session.
                    requireActivity().showConfirmationDialog(
                        this@ScannerFragment.getString(R.string.confirmation_remove_all_items_title),
                        subtitle = null,
                        leftButton = Pair(
                            this@ScannerFragment.getString(R.string.confirmation_remove_yes),
                            denyAction
                        ),
                        rightButton = Pair(
                            getString(R.string.confirmation_remove_no),
                            approveAction
                        )
                    )
                }
            )
        }
    }

    override fun onDestroyView() {
        // Closes the client built in onViewCreated. A recreated view builds a new one.
        super.onDestroyView()
        // Made with the view, so released with it.
        barcodeScanner.close()
    }

    override fun onStart() {
        super.onStart()

        // With no value yet, the scanner is treated as active, so the first start tries to open
        // the camera.
        livePreview(barcodeViewModel.scannerActive.value ?: true)
    }

    override fun onStop() {
        // The preview is stopped before super.onStop, while the activity is still available to
        // check camera permission.
        livePreview(false)

        super.onStop()
    }

    /**
     * Keys of firstChecksInit, one per view model that reports leftover work from an earlier
     * session.
     */
    enum class FirstChecks {
        HasPreviousScan,
        HasPendingImages
    }

    companion object {
        val TAG: String = ScannerFragment::class.java.simpleName
    }
}
