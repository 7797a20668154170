/*
 * Binds the scanner screen's views to two view models and a list-callbacks object, and updates
 * visibility, text, backgrounds and the scanned-items list as their LiveData values change.
 * Setters and LiveData change callbacks only set bits in one shared dirty-flag word under the
 * object's lock and then request a rebind. executeBindings later takes and clears that word, reads
 * only the LiveData the set bits call for, and re-registers observers on them. It then pushes the
 * results into the views through binding adapters. Bits 0x1 to 0x400 stand for the eleven observed
 * LiveData fields in onFieldChange order, 0x800 to 0x2000 for the three variables, and 0x4000 for
 * a full rebind.
 */
package com.renvoro.sm.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvoro.sm.BR;
import com.renvoro.sm.R;
import com.renvoro.sm.barcodescanner.BarcodeViewModel;
import com.renvoro.sm.barcodescanner.ScannedAssetsListAdapter;
import com.renvoro.sm.barcodescanner.ScannerOverlayView;
import com.renvoro.sm.barcodescanner.ViewBindingAdapters;
import com.renvoro.sm.db.Image;
import com.renvoro.sm.db.Scan;
import com.renvoro.sm.gallery.GalleryViewModel;
import com.renvoro.sm.util.GeneralBindingAdapters;
import com.renvoro.sm.util.LiveEvent;
import com.renvoro.sm.util.NetworkConnectionLiveData;

import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.util.List;

/**
 * Holds the scanner layout's view references and turns BarcodeViewModel, GalleryViewModel and
 * ScannedAssetsListAdapter.Callbacks state into view updates; every public entry point ends in
 * requestRebind, so the view work happens in executeBindings.
 */
public class FragmentScannerBindingImpl extends FragmentScannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These four indexes sit above the highest bound-view index, 14, which keeps them clear of
        // the views found through their binding tags.
        sViewsWithIds.put(R.id.scanningArea, 15);
        sViewsWithIds.put(R.id.focusView, 16);
        sViewsWithIds.put(R.id.zoomBar, 17);
        sViewsWithIds.put(R.id.btnDeleteAllAssets, 18);
    }
    @NonNull
    private final FrameLayout mboundView10;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final LinearLayout mboundView9;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4000
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentScannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 19-slot array: slots 15 to 18 come from
        // sViewsWithIds and the rest from the views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentScannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 passed here is the number of observable local fields, matching the ids 0 to 10
        // that onFieldChange and updateLiveDataRegistration use.
        super(bindingComponent, root, 11
            , (AppCompatImageView) bindings[18]
            , (CameraView) bindings[3]
            , (LinearLayoutCompat) bindings[0]
            , (FloatingActionButton) bindings[14]
            , (MaterialCheckBox) bindings[8]
            , (FocusView) bindings[16]
            , (ImageView) bindings[5]
            , (ProgressBar) bindings[6]
            , (RecyclerView) bindings[12]
            , (ScannerOverlayView) bindings[4]
            , (FrameLayout) bindings[15]
            , (TextView) bindings[1]
            , (AppCompatTextView) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (SeekBar) bindings[17]
            );
        // Clears the tags that mapBindings used to locate each bound view, so those tag slots are
        // free for other use once the views are resolved.
        this.cameraPreview.setTag(null);
        this.containerScanning.setTag(null);
        this.fabAdd.setTag(null);
        this.flashSwitch.setTag(null);
        this.ivCurrentScannedImage.setTag(null);
        this.mboundView10 = (FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.progress.setTag(null);
        this.rvScannedAssets.setTag(null);
        this.scannerOverlayView.setTag(null);
        this.tvConnectivity.setTag(null);
        this.tvEmptyScannedList.setTag(null);
        this.tvScanReport.setTag(null);
        this.tvTotalScannedItems.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first pass to compute every value, because 0x4000 is included in every mask
        // that executeBindings tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since a full rebind makes every narrower pending bit
            // redundant.
            mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings instead of running it here, so several changes in a row are
        // folded into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding has no child bindings, so its own dirty word is the only thing that can be
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The BR ids must match the ids passed to notifyPropertyChanged in the setters; any other
        // id returns false so the caller knows the variable is not part of this layout. A value of
        // the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.barcodeViewModel == variableId) {
            setBarcodeViewModel((BarcodeViewModel) variable);
        }
        else if (BR.galleryViewModel == variableId) {
            setGalleryViewModel((GalleryViewModel) variable);
        }
        else if (BR.scannedAssetsCallbacks == variableId) {
            setScannedAssetsCallbacks((ScannedAssetsListAdapter.Callbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBarcodeViewModel(@Nullable BarcodeViewModel BarcodeViewModel) {
        // The field is written before the flag is set, so a rebind that sees bit 0x800 also sees
        // the new model; a null model leaves every BarcodeViewModel-driven value at its default
        // false, zero or null.
        this.mBarcodeViewModel = BarcodeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells anyone observing this binding object that the variable changed, separately from
        // the view rebind requested next.
        notifyPropertyChanged(BR.barcodeViewModel);
        super.requestRebind();
    }
    @Override
    public void setGalleryViewModel(@Nullable GalleryViewModel GalleryViewModel) {
        // Bit 0x1000 is part of every gallery-related mask, so a new or null GalleryViewModel
        // recomputes scan state, image counts and the scan report.
        this.mGalleryViewModel = GalleryViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.galleryViewModel);
        super.requestRebind();
    }
    @Override
    public void setScannedAssetsCallbacks(@Nullable ScannedAssetsListAdapter.Callbacks ScannedAssetsCallbacks) {
        // Bit 0x2000 appears only in the scanned-list mask 0x6a00 (and in full rebinds), so new
        // callbacks just re-apply the list adapter with the current list.
        this.mScannedAssetsCallbacks = ScannedAssetsCallbacks;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.scannedAssetsCallbacks);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateLiveDataRegistration for that
        // LiveData, so each case maps one observed source to its own dirty bit; a return of true
        // asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBarcodeViewModelOfflineItemsSize((LiveEvent<Integer>) object, fieldId);
            case 1 :
                return onChangeGalleryViewModelScanImagesInProgress((LiveEvent<Boolean>) object, fieldId);
            case 2 :
                return onChangeBarcodeViewModelWorkingItemsSize((LiveEvent<Integer>) object, fieldId);
            case 3 :
                return onChangeBarcodeViewModelLoading((LiveEvent<Boolean>) object, fieldId);
            case 4 :
                return onChangeGalleryViewModelPendingImagesSize((LiveEvent<Integer>) object, fieldId);
            case 5 :
                return onChangeGalleryViewModelProcessedImages((LiveData<List<Image>>) object, fieldId);
            case 6 :
                return onChangeBarcodeViewModelNetworkConnectionAvailable((NetworkConnectionLiveData) object, fieldId);
            case 7 :
                return onChangeBarcodeViewModelSyncInProgress((LiveEvent<Boolean>) object, fieldId);
            case 8 :
                return onChangeGalleryViewModelCompleteProcessImages((LiveEvent<Boolean>) object, fieldId);
            case 9 :
                return onChangeBarcodeViewModelScannedAssets((LiveData<List<Scan>>) object, fieldId);
            case 10 :
                return onChangeBarcodeViewModelPendingItemsSize((LiveEvent<Integer>) object, fieldId);
        }
        // Unknown ids report no change, so nothing is rebound.
        return false;
    }
    private boolean onChangeBarcodeViewModelOfflineItemsSize(LiveEvent<Integer> BarcodeViewModelOfflineItemsSize, int fieldId) {
        // LiveData changes arrive as BR._all, meaning the whole value changed; any other field id
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Marks only the offline-items count dirty; in executeBindings this bit
                    // reaches the offline count, the total-scanned text, the connectivity view and
                    // the add button's offline state.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGalleryViewModelScanImagesInProgress(LiveEvent<Boolean> GalleryViewModelScanImagesInProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Scan-in-progress drives the most views, so this bit sits in nearly every
                    // gallery mask, for example 0x5002, 0x5012, 0x5886 and 0x5c8a.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelWorkingItemsSize(LiveEvent<Integer> BarcodeViewModelWorkingItemsSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelLoading(LiveEvent<Boolean> BarcodeViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGalleryViewModelPendingImagesSize(LiveEvent<Integer> GalleryViewModelPendingImagesSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGalleryViewModelProcessedImages(LiveData<List<Image>> GalleryViewModelProcessedImages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only the size of the processed-images list is used, and only for the
                    // total-scanned text.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelNetworkConnectionAvailable(NetworkConnectionLiveData BarcodeViewModelNetworkConnectionAvailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelSyncInProgress(LiveEvent<Boolean> BarcodeViewModelSyncInProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGalleryViewModelCompleteProcessImages(LiveEvent<Boolean> GalleryViewModelCompleteProcessImages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelScannedAssets(LiveData<List<Scan>> BarcodeViewModelScannedAssets, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Affects only the scanned-assets adapter through mask 0x6a00.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelPendingItemsSize(LiveEvent<Integer> BarcodeViewModelPendingItemsSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Each block below tests the snapshot against a mask that is the union of every bit whose
        // change can alter that block's result; for example 0x5002 is scan-in-progress,
        // GalleryViewModel or a full rebind.
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that lands during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BarcodeViewModel barcodeViewModel = mBarcodeViewModel;
        GalleryViewModel galleryViewModel = mGalleryViewModel;
        ScannedAssetsListAdapter.Callbacks scannedAssetsCallbacks = mScannedAssetsCallbacks;
        boolean hasOfflineItems;
        boolean loading;
        boolean workingItemsEmpty;
        Integer workingItemsSizeValue;
        Integer pendingItemsSizeValue;
        int offlineItemsCount;
        String emptyScannedListText;
        LiveEvent<Integer> pendingItemsSize;
        boolean hasPendingItems;
        LiveEvent<Integer> workingItemsSize;
        List<Scan> scannedAssetsValue;
        boolean hasWorkingItems;
        int workingItemsCount;
        boolean networkConnected;

        // 0x7eff covers every bit from 0x1 to 0x4000 except 0x100, so a change to
        // completeProcessImages alone skips all BarcodeViewModel reads.
        if ((dirtyFlags & 0x7effL) != 0) {
            if ((dirtyFlags & 0x5c77L) != 0) {
                LiveEvent<Integer> offlineItemsSize = null;
                if (barcodeViewModel != null) {
                    // read BarcodeViewModel.offlineItemsSize
                    offlineItemsSize = barcodeViewModel.getOfflineItemsSize();
                }
                // Re-registering on each read moves the observer to whatever LiveData the model
                // now returns and drops it when the model or value is null.
                updateLiveDataRegistration(0, offlineItemsSize);
                // safeUnbox turns a missing or null value into 0, so an absent model counts as no
                // offline items.
                offlineItemsCount = ViewDataBinding.safeUnbox(offlineItemsSize != null ? offlineItemsSize.getValue() : null);
                // Example: with bit 0x1 set and a value of 3, the mask test passes and 3 > 0 gives
                // true; if only 0x20 is dirty, the count is still read for the total text, but
                // hasOfflineItems stays false.
                hasOfflineItems = (dirtyFlags & 0x5c43L) != 0 && offlineItemsCount > 0;
            } else {
                offlineItemsCount = 0;
                hasOfflineItems = false;
            }
            if ((dirtyFlags & 0x5875L) != 0) {
                NetworkConnectionLiveData networkConnectionAvailable = null;
                workingItemsSize = null;
                if (barcodeViewModel != null) {
                    // read BarcodeViewModel.workingItemsSize
                    workingItemsSize = barcodeViewModel.getWorkingItemsSize();
                    // read BarcodeViewModel.networkConnectionAvailable
                    networkConnectionAvailable = barcodeViewModel.getNetworkConnectionAvailable();
                }
                // Both registrations run even when the model is null, which unregisters any
                // observer left from an earlier model.
                updateLiveDataRegistration(2, workingItemsSize);
                updateLiveDataRegistration(6, networkConnectionAvailable);
                workingItemsSizeValue = workingItemsSize != null ? workingItemsSize.getValue() : null;
                Boolean networkConnectionValue = networkConnectionAvailable != null ? networkConnectionAvailable.getValue() : null;
                workingItemsCount = ViewDataBinding.safeUnbox(workingItemsSizeValue);
                // A null connectivity value unboxes to false, so the no-internet text and state
                // are chosen until a value arrives.
                networkConnected = ViewDataBinding.safeUnbox(networkConnectionValue);
                if ((dirtyFlags & 0x4840L) != 0) {
                    dirtyFlags |= networkConnected ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x4804L) != 0) {
                    // Both flags come from the same count, so the list and add button on one side
                    // and the empty-list text on the other are never both shown; with a count of 0
                    // only the empty text is visible.
                    hasWorkingItems = workingItemsCount > 0;
                    workingItemsEmpty = workingItemsCount == 0;
                } else {
                    hasWorkingItems = false;
                    workingItemsEmpty = false;
                }
                if ((dirtyFlags & 0x4840L) != 0) {
                    // The text is looked up from resources on every pass where connectivity, the
                    // model or a full rebind is dirty; a true value picks scan_info.
                    emptyScannedListText = networkConnected
                            ? tvEmptyScannedList.getResources().getString(R.string.scan_info)
                            : tvEmptyScannedList.getResources().getString(R.string.scan_info_no_internet);
                } else {
                    emptyScannedListText = null;
                }
            } else {
                workingItemsSizeValue = null;
                networkConnected = false;
                workingItemsSize = null;
                emptyScannedListText = null;
                workingItemsCount = 0;
                hasWorkingItems = false;
                workingItemsEmpty = false;
            }
            if ((dirtyFlags & 0x5c8aL) != 0) {
                LiveEvent<Boolean> loadingEvent = null;
                if (barcodeViewModel != null) {
                    // read BarcodeViewModel.loading
                    loadingEvent = barcodeViewModel.getLoading();
                }
                updateLiveDataRegistration(3, loadingEvent);
                loading = ViewDataBinding.safeUnbox(loadingEvent != null ? loadingEvent.getValue() : null);
                // A false loading value sets 0x2000000, which is the only case in which
                // syncInProgress is read below; while loading, syncing is never looked up because
                // the result is already true.
                dirtyFlags |= loading ? 0x4000000L : 0x2000000L;
            } else {
                loading = false;
            }
            if ((dirtyFlags & 0x6a00L) != 0) {
                LiveData<List<Scan>> scannedAssets = null;
                if (barcodeViewModel != null) {
                    // read BarcodeViewModel.scannedAssets
                    scannedAssets = barcodeViewModel.getScannedAssets();
                }
                updateLiveDataRegistration(9, scannedAssets);
                // The list is passed through as-is, null included, to the adapter binding.
                scannedAssetsValue = scannedAssets != null ? scannedAssets.getValue() : null;
            } else {
                scannedAssetsValue = null;
            }
            if ((dirtyFlags & 0x5c03L) != 0) {
                pendingItemsSize = null;
                if (barcodeViewModel != null) {
                    // read BarcodeViewModel.pendingItemsSize
                    pendingItemsSize = barcodeViewModel.getPendingItemsSize();
                }
                updateLiveDataRegistration(10, pendingItemsSize);
                pendingItemsSizeValue = pendingItemsSize != null ? pendingItemsSize.getValue() : null;
                // A null pending count unboxes to 0, so it counts as having no pending items.
                hasPendingItems = ViewDataBinding.safeUnbox(pendingItemsSizeValue) > 0;
            } else {
                pendingItemsSizeValue = null;
                hasPendingItems = false;
                pendingItemsSize = null;
            }
        } else {
            scannedAssetsValue = null;
            workingItemsEmpty = false;
            workingItemsSizeValue = null;
            hasOfflineItems = false;
            offlineItemsCount = 0;
            emptyScannedListText = null;
            workingItemsSize = null;
            networkConnected = false;
            loading = false;
            pendingItemsSizeValue = null;
            hasPendingItems = false;
            workingItemsCount = 0;
            hasWorkingItems = false;
            pendingItemsSize = null;
        }

        int pendingImagesCount;
        int processedImagesCount;
        LiveEvent<Integer> pendingImagesSize;
        boolean processImagesComplete;
        Drawable scannerOverlayBackground;
        Boolean scanImagesInProgressValue;
        Integer pendingImagesSizeValue;
        boolean scanIdle;
        LiveEvent<Boolean> scanImagesInProgress;
        boolean scanInProgress;
        // 0x5df7 leaves out loading, the scanned list and the callbacks, so changes to those alone
        // skip the gallery reads here.
        if ((dirtyFlags & 0x5df7L) != 0) {
            if ((dirtyFlags & 0x5c97L) != 0) {
                scanImagesInProgress = null;
                if (galleryViewModel != null) {
                    // read GalleryViewModel.scanImagesInProgress
                    scanImagesInProgress = galleryViewModel.getScanImagesInProgress();
                }
                updateLiveDataRegistration(1, scanImagesInProgress);
                scanImagesInProgressValue = scanImagesInProgress != null ? scanImagesInProgress.getValue() : null;
                // This value feeds the camera, flash, overlay background, the add button and the
                // busy overlay; the higher bits set below then pick which dependent LiveData still
                // need reading.
                scanInProgress = ViewDataBinding.safeUnbox(scanImagesInProgressValue);
                if ((dirtyFlags & 0x5002L) != 0) {
                    dirtyFlags |= scanInProgress ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x5886L) != 0) {
                    dirtyFlags |= scanInProgress ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x5012L) != 0) {
                    dirtyFlags |= scanInProgress ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x5002L) != 0) {
                    // The overlay frame drawable switches on scan state; it is loaded again
                    // through AppCompatResources on each pass where the 0x5002 bits are dirty.
                    scannerOverlayBackground = AppCompatResources.getDrawable(scannerOverlayView.getContext(),
                            scanInProgress ? R.drawable.barcode_frame_scan_in_progress : R.drawable.barcode_frame);
                    // The camera preview, flash switch and idle layout all use this inverse, so
                    // they hide together when a scan starts.
                    scanIdle = !scanInProgress;
                } else {
                    scannerOverlayBackground = null;
                    scanIdle = false;
                }
            } else {
                scannerOverlayBackground = null;
                scanIdle = false;
                scanImagesInProgress = null;
                scanImagesInProgressValue = null;
                scanInProgress = false;
            }
            if ((dirtyFlags & 0x5875L) != 0) {
                LiveData<List<Image>> processedImages = null;
                pendingImagesSize = null;
                if (galleryViewModel != null) {
                    // read GalleryViewModel.pendingImagesSize
                    pendingImagesSize = galleryViewModel.getPendingImagesSize();
                    // read GalleryViewModel.processedImages
                    processedImages = galleryViewModel.getProcessedImages();
                }
                updateLiveDataRegistration(4, pendingImagesSize);
                updateLiveDataRegistration(5, processedImages);
                pendingImagesSizeValue = pendingImagesSize != null ? pendingImagesSize.getValue() : null;
                List<Image> processedImagesValue = processedImages != null ? processedImages.getValue() : null;
                pendingImagesCount = ViewDataBinding.safeUnbox(pendingImagesSizeValue);
                // A null list counts as 0 processed images rather than failing.
                processedImagesCount = processedImagesValue != null ? processedImagesValue.size() : 0;
            } else {
                pendingImagesSize = null;
                processedImagesCount = 0;
                pendingImagesSizeValue = null;
                pendingImagesCount = 0;
            }
            if ((dirtyFlags & 0x5102L) != 0) {
                LiveEvent<Boolean> completeProcessImages = null;
                if (galleryViewModel != null) {
                    // read GalleryViewModel.completeProcessImages
                    completeProcessImages = galleryViewModel.getCompleteProcessImages();
                }
                updateLiveDataRegistration(8, completeProcessImages);
                processImagesComplete = ViewDataBinding.safeUnbox(completeProcessImages != null ? completeProcessImages.getValue() : null);
                // A true value sets 0x100000, which makes the block below read scan state; a false
                // value leaves scanNotInProgress false and so hides the scan report.
                dirtyFlags |= processImagesComplete ? 0x100000L : 0x80000L;
            } else {
                processImagesComplete = false;
            }
        } else {
            processImagesComplete = false;
            scannerOverlayBackground = null;
            scanIdle = false;
            pendingImagesSizeValue = null;
            scanImagesInProgress = null;
            scanImagesInProgressValue = null;
            scanInProgress = false;
            pendingImagesCount = 0;
            pendingImagesSize = null;
            processedImagesCount = 0;
        }

        boolean scanNotInProgress;
        // Reached only when processing is complete; scan state is read again here because the
        // earlier read may have been skipped when only bit 0x100 was dirty.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (galleryViewModel != null) {
                // read GalleryViewModel.scanImagesInProgress
                scanImagesInProgress = galleryViewModel.getScanImagesInProgress();
            }
            updateLiveDataRegistration(1, scanImagesInProgress);
            // When the model is null the earlier value, or null, is kept and unboxes to false.
            if (scanImagesInProgress != null) {
                scanImagesInProgressValue = scanImagesInProgress.getValue();
            }
            scanInProgress = ViewDataBinding.safeUnbox(scanImagesInProgressValue);
            if ((dirtyFlags & 0x5002L) != 0) {
                dirtyFlags |= scanInProgress ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x5886L) != 0) {
                dirtyFlags |= scanInProgress ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x5012L) != 0) {
                dirtyFlags |= scanInProgress ? 0x1000000L : 0x800000L;
            }
            // Example: complete = true and scanning = false give scanNotInProgress = true, so the
            // scan report becomes visible.
            scanNotInProgress = !scanInProgress;
        } else {
            scanNotInProgress = false;
        }

        LiveEvent<Boolean> syncInProgress;
        Boolean syncInProgressValue;
        boolean syncing;
        // Runs only when loading is false (bit 0x2000000), so the sync state is read only when it
        // can change the outcome.
        if ((dirtyFlags & 0x2000000L) != 0) {
            syncInProgress = null;
            if (barcodeViewModel != null) {
                // read BarcodeViewModel.syncInProgress
                syncInProgress = barcodeViewModel.getSyncInProgress();
            }
            updateLiveDataRegistration(7, syncInProgress);
            syncInProgressValue = syncInProgress != null ? syncInProgress.getValue() : null;
            syncing = ViewDataBinding.safeUnbox(syncInProgressValue);
        } else {
            syncInProgressValue = null;
            syncing = false;
            syncInProgress = null;
        }

        boolean showScanReport;
        if ((dirtyFlags & 0x5102L) != 0) {
            // The report shows only after image processing has finished and no image scan is still
            // running.
            showScanReport = processImagesComplete && scanNotInProgress;
        } else {
            showScanReport = false;
        }

        boolean loadingOrSyncing;
        if ((dirtyFlags & 0x5c8aL) != 0) {
            // Example: loading = false and syncing = true give true, so the pending-items check
            // below is skipped.
            loadingOrSyncing = loading || syncing;
            dirtyFlags |= loadingOrSyncing ? 0x40000000L : 0x20000000L;
        } else {
            loadingOrSyncing = false;
        }
        // Bit 0x20000000 is set only when neither loading nor syncing, so pending items are read
        // only then, falling back to the value read earlier when the LiveData is null.
        if ((dirtyFlags & 0x20000000L) != 0) {
            if (barcodeViewModel != null) {
                // read BarcodeViewModel.pendingItemsSize
                pendingItemsSize = barcodeViewModel.getPendingItemsSize();
            }
            updateLiveDataRegistration(10, pendingItemsSize);
            hasPendingItems = ViewDataBinding.safeUnbox(pendingItemsSize != null ? pendingItemsSize.getValue() : pendingItemsSizeValue) > 0;
        }

        boolean busyOrPending;
        if ((dirtyFlags & 0x5c8aL) != 0) {
            // The spinner is driven by this result, and when it is already true the scan state is
            // not needed for it.
            busyOrPending = loadingOrSyncing || hasPendingItems;
            dirtyFlags |= busyOrPending ? 0x100000000L : 0x80000000L;
        } else {
            busyOrPending = false;
        }
        // Bit 0x80000000 means busyOrPending was false, so scan state is the last term that can
        // still turn the spinner on and must be current, even if only loading was dirty and the
        // gallery block was skipped.
        if ((dirtyFlags & 0x80000000L) != 0) {
            if (galleryViewModel != null) {
                // read GalleryViewModel.scanImagesInProgress
                scanImagesInProgress = galleryViewModel.getScanImagesInProgress();
            }
            updateLiveDataRegistration(1, scanImagesInProgress);
            scanInProgress = ViewDataBinding.safeUnbox(scanImagesInProgress != null ? scanImagesInProgress.getValue() : scanImagesInProgressValue);
            if ((dirtyFlags & 0x5002L) != 0) {
                dirtyFlags |= scanInProgress ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x5886L) != 0) {
                dirtyFlags |= scanInProgress ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x5012L) != 0) {
                dirtyFlags |= scanInProgress ? 0x1000000L : 0x800000L;
            }
        }
        // Example: not loading, not syncing, 0 pending items and a scan running give false, false,
        // false, true, so the progress bar is shown.
        boolean showProgress = (dirtyFlags & 0x5c8aL) != 0 && (busyOrPending || scanInProgress);

        boolean hasPendingImages;
        // Bit 0x1000000 is set only while a scan is in progress, so the pending-images count is
        // read only when it can show the current scanned image.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (galleryViewModel != null) {
                // read GalleryViewModel.pendingImagesSize
                pendingImagesSize = galleryViewModel.getPendingImagesSize();
            }
            updateLiveDataRegistration(4, pendingImagesSize);
            pendingImagesCount = ViewDataBinding.safeUnbox(pendingImagesSize != null ? pendingImagesSize.getValue() : pendingImagesSizeValue);
            hasPendingImages = pendingImagesCount > 0;
        } else {
            hasPendingImages = false;
        }
        // Bit 0x200000 is set only when no scan is running, so the sync state is read here only
        // when it can still decide the busy overlay.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (barcodeViewModel != null) {
                // read BarcodeViewModel.syncInProgress
                syncInProgress = barcodeViewModel.getSyncInProgress();
            }
            updateLiveDataRegistration(7, syncInProgress);
            syncing = ViewDataBinding.safeUnbox(syncInProgress != null ? syncInProgress.getValue() : syncInProgressValue);
        }
        if ((dirtyFlags & 0x5886L) != 0) {
            // A running scan counts as busy for the overlay, so syncing here means scanning or
            // syncing rather than the raw sync value.
            if (scanInProgress) {
                syncing = true;
            }
            // A false result sets 0x8000000, which is the only case in which the working-items
            // count is read again below.
            dirtyFlags |= syncing ? 0x10000000L : 0x8000000L;
        } else {
            syncing = false;
        }

        boolean showCurrentScannedImage;
        if ((dirtyFlags & 0x5012L) != 0) {
            // Example: scanning with 2 pending images gives true; with 0 pending images the
            // current-image view is hidden even during a scan.
            showCurrentScannedImage = scanInProgress && hasPendingImages;
        } else {
            showCurrentScannedImage = false;
        }
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (barcodeViewModel != null) {
                // read BarcodeViewModel.workingItemsSize
                workingItemsSize = barcodeViewModel.getWorkingItemsSize();
            }
            updateLiveDataRegistration(2, workingItemsSize);
            // Falls back to the count value read earlier when the working-items LiveData is null.
            workingItemsCount = ViewDataBinding.safeUnbox(workingItemsSize != null ? workingItemsSize.getValue() : workingItemsSizeValue);
            hasWorkingItems = workingItemsCount > 0;
        }
        // True when a scan or sync is running or the working list is not empty; this drives the
        // frame in mboundView10.
        boolean showBusyOverlay = (dirtyFlags & 0x5886L) != 0 && (syncing || hasWorkingItems);

        // View writes are grouped by the same masks that guarded each computation, so a view is
        // touched only when one of its inputs may have changed.
        if ((dirtyFlags & 0x5002L) != 0) {
            GeneralBindingAdapters.setVisible(this.cameraPreview, scanIdle);
            GeneralBindingAdapters.setVisible(this.flashSwitch, scanIdle);
            GeneralBindingAdapters.setVisible(this.mboundView7, scanInProgress);
            GeneralBindingAdapters.setVisible(this.mboundView9, scanIdle);
            ViewBindingAdapter.setBackground(this.scannerOverlayView, scannerOverlayBackground);
        }
        if ((dirtyFlags & 0x4804L) != 0) {
            GeneralBindingAdapters.setVisible(this.fabAdd, hasWorkingItems);
            GeneralBindingAdapters.setVisible(this.rvScannedAssets, hasWorkingItems);
            GeneralBindingAdapters.setVisible(this.tvEmptyScannedList, workingItemsEmpty);
        }
        if ((dirtyFlags & 0x5c03L) != 0) {
            // The add button gets offline, pending and scan state together; all three values are
            // current whenever this mask matches, since its bits fall within the masks that
            // computed them.
            ViewBindingAdapters.setFabHasOfflineItems(this.fabAdd, hasOfflineItems, hasPendingItems, scanInProgress);
        }
        if ((dirtyFlags & 0x5012L) != 0) {
            GeneralBindingAdapters.setVisible(this.ivCurrentScannedImage, showCurrentScannedImage);
        }
        if ((dirtyFlags & 0x5886L) != 0) {
            GeneralBindingAdapters.setVisible(this.mboundView10, showBusyOverlay);
        }
        if ((dirtyFlags & 0x5c8aL) != 0) {
            GeneralBindingAdapters.setVisible(this.progress, showProgress);
        }
        if ((dirtyFlags & 0x6a00L) != 0) {
            // Receives both the list and the callbacks, so changing either one re-applies the
            // adapter with the current pair.
            ViewBindingAdapters.setScannedAdapter(this.rvScannedAssets, scannedAssetsValue, scannedAssetsCallbacks);
        }
        if ((dirtyFlags & 0x4841L) != 0) {
            // Combines the offline-items flag with connectivity; both are recomputed whenever
            // 0x4841 matches, because those bits sit inside 0x5c43 and 0x5875.
            ViewBindingAdapters.setConnectivityTVBehaviour(this.tvConnectivity, hasOfflineItems, networkConnected);
        }
        if ((dirtyFlags & 0x4840L) != 0) {
            TextViewBindingAdapter.setText(this.tvEmptyScannedList, emptyScannedListText);
        }
        if ((dirtyFlags & 0x5102L) != 0) {
            GeneralBindingAdapters.setVisible(this.tvScanReport, showScanReport);
        }
        if ((dirtyFlags & 0x5875L) != 0) {
            // The total text takes all four counts plus connectivity, and each of them is derived
            // under a mask that covers every bit in 0x5875, so none is stale when this runs.
            ViewBindingAdapters.setTotalScannedText(this.tvTotalScannedItems, workingItemsCount, offlineItemsCount, pendingImagesCount, processedImagesCount, networkConnected);
        }
    }
}
