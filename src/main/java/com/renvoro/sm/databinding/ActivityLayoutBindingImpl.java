/*
 * Drives the gallery icon from two LiveEvent<Boolean> sources. barcodeViewModel.scannerActive sets
 * its visibility, while the inverse of galleryViewModel.scanImagesInProgress sets whether it is
 * clickable and focusable and its alpha. Each source forms its own dirty group. Mask 0x16 covers
 * the invalidate bit 0x10, the barcode view model 0x4 and scannerActive 0x2. Mask 0x19 covers
 * 0x10, the gallery view model 0x8 and scanImagesInProgress 0x1. A change on one side therefore
 * re-reads only that side. Setters and onFieldChange set the bits; executeBindings takes and
 * clears them under the lock, then applies them.
 */
package com.renvoro.sm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.BR;
import com.renvoro.sm.R;

public class ActivityLayoutBindingImpl extends ActivityLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the bindings array. The container and ivGallery use slots 0
        // and 1 and are not listed.
        sViewsWithIds.put(R.id.topBar, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.webviewFrame, 5);
        sViewsWithIds.put(R.id.scannerFragmentContainer, 6);
        sViewsWithIds.put(R.id.bottomNavigation, 7);
    }

    public ActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size, slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable local fields: slot 0 is scanImagesInProgress and slot 1 is scannerActive.
        // The cast indexes must match the id map and the slots of the two unlisted views.
        super(bindingComponent, root, 2
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.container.setTag(null);
        this.ivGallery.setTag(null);
        setRootTag(root);
        // The first pass after construction sets up both dependency groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both 0x16 and 0x19, so a full invalidation refreshes visibility and
                // clickability alike.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True while any bit is set, including the initial all-ones value.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.barcodeViewModel and BR.galleryViewModel must match the ids passed to
        // notifyPropertyChanged in the setters. Unknown ids return false.
        if (BR.barcodeViewModel == variableId) {
            setBarcodeViewModel((com.renvoro.sm.barcodescanner.BarcodeViewModel) variable);
        }
        else if (BR.galleryViewModel == variableId) {
            setGalleryViewModel((com.renvoro.sm.gallery.GalleryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBarcodeViewModel(@Nullable com.renvoro.sm.barcodescanner.BarcodeViewModel BarcodeViewModel) {
        this.mBarcodeViewModel = BarcodeViewModel;
        synchronized(this) {
            // 0x4 is in mask 0x16 only. A new barcode view model re-reads scannerActive and
            // visibility, and leaves the gallery state alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.barcodeViewModel);
        super.requestRebind();
    }
    public void setGalleryViewModel(@Nullable com.renvoro.sm.gallery.GalleryViewModel GalleryViewModel) {
        this.mGalleryViewModel = GalleryViewModel;
        synchronized(this) {
            // 0x8 is in mask 0x19 only, so this re-reads scanImagesInProgress and updates
            // clickability and alpha.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.galleryViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // These slot numbers must match those given to updateLiveDataRegistration in
            // executeBindings: 0 for the gallery source and 1 for the barcode source.
            case 0 :
                return onChangeGalleryViewModelScanImagesInProgress((com.renvoro.sm.util.LiveEvent<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBarcodeViewModelScannerActive((com.renvoro.sm.util.LiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGalleryViewModelScanImagesInProgress(com.renvoro.sm.util.LiveEvent<java.lang.Boolean> GalleryViewModelScanImagesInProgress, int fieldId) {
        switch (fieldId) {
            // Only BR._all counts as a change. Any other fieldId returns false without dirtying
            // anything.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBarcodeViewModelScannerActive(com.renvoro.sm.util.LiveEvent<java.lang.Boolean> BarcodeViewModelScannerActive, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under the lock the setters use, so bits set while bindings run
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean barcodeViewModelScannerActiveGetValue = null;
        boolean barcodeViewModelScannerActiveGetValueBoxed = false;
        java.lang.Boolean galleryViewModelScanImagesInProgressGetValue = null;
        com.renvoro.sm.barcodescanner.BarcodeViewModel barcodeViewModel = mBarcodeViewModel;
        com.renvoro.sm.util.LiveEvent<java.lang.Boolean> barcodeViewModelScannerActive = null;
        com.renvoro.sm.util.LiveEvent<java.lang.Boolean> galleryViewModelScanImagesInProgress = null;
        com.renvoro.sm.gallery.GalleryViewModel galleryViewModel = mGalleryViewModel;
        boolean galleryViewModelScanImagesInProgressGetValueInverse = false;

        // Example: scannerActive emits, onFieldChange sets 0x2, and 0x2 & 0x16 = 0x2 is nonzero.
        // Only this block and the visibility update run, while 0x2 & 0x19 = 0 skips the gallery
        // blocks.
        if ((dirtyFlags & 0x16L) != 0) {


            if (barcodeViewModel != null) {
                // read barcodeViewModel.scannerActive
                barcodeViewModelScannerActive = barcodeViewModel.getScannerActive();
            }
            // Registering null, when there is no barcode view model, drops the observation of any
            // earlier LiveEvent in slot 1.
            updateLiveDataRegistration(1, barcodeViewModelScannerActive);


            // If the LiveEvent is missing or holds null, the value stays null, and safeUnbox turns
            // that into false for the visibility call.
            if (barcodeViewModelScannerActive != null) {
                // read barcodeViewModel.scannerActive.getValue()
                barcodeViewModelScannerActiveGetValue = barcodeViewModelScannerActive.getValue();
            }


            // read safeUnbox(barcodeViewModel.scannerActive.getValue())
            barcodeViewModelScannerActiveGetValueBoxed = androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModelScannerActiveGetValue);
        }
        // Example: setGalleryViewModel sets 0x8, and 0x8 & 0x19 = 0x8 is nonzero, so
        // scanImagesInProgress is re-read. 0x8 & 0x16 = 0, so visibility is untouched.
        if ((dirtyFlags & 0x19L) != 0) {


            if (galleryViewModel != null) {
                // read galleryViewModel.scanImagesInProgress
                galleryViewModelScanImagesInProgress = galleryViewModel.getScanImagesInProgress();
            }
            // Slot 0 matches case 0 in onFieldChange. A null LiveEvent clears the earlier
            // observation.
            updateLiveDataRegistration(0, galleryViewModelScanImagesInProgress);


            // With no value yet, safeUnbox gives false and the inverse is true, so the icon stays
            // clickable while no scan state is known.
            if (galleryViewModelScanImagesInProgress != null) {
                // read galleryViewModel.scanImagesInProgress.getValue()
                galleryViewModelScanImagesInProgressGetValue = galleryViewModelScanImagesInProgress.getValue();
            }


            // read !safeUnbox(galleryViewModel.scanImagesInProgress.getValue())
            galleryViewModelScanImagesInProgressGetValueInverse = !androidx.databinding.ViewDataBinding.safeUnbox(galleryViewModelScanImagesInProgressGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Clickable, focusable and alpha all take the same inverted value, so they change
            // together. While a scan is in progress all three show the disabled state.
            this.ivGallery.setClickable(galleryViewModelScanImagesInProgressGetValueInverse);
            this.ivGallery.setFocusable(galleryViewModelScanImagesInProgressGetValueInverse);
            com.renvoro.sm.barcodescanner.ViewBindingAdapters.applyAlpha(this.ivGallery, galleryViewModelScanImagesInProgressGetValueInverse);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Visibility depends only on the scannerActive group. A null view model or a null
            // value passes false.
            com.renvoro.sm.util.GeneralBindingAdapters.setVisible(this.ivGallery, barcodeViewModelScannerActiveGetValueBoxed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): galleryViewModel.scanImagesInProgress
        flag 1 (0x2L): barcodeViewModel.scannerActive
        flag 2 (0x4L): barcodeViewModel
        flag 3 (0x8L): galleryViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
