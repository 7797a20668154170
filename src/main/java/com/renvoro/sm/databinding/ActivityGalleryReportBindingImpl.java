/*
 * Binds the gallery view model's processed image list and the report callbacks to the
 * RecyclerView. Setters OR a bit into mDirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits under the lock, re-reads processedImages, keeps it registered as the
 * observed LiveData in local slot 0, and pushes the current list and callbacks to
 * setImageReportAdapter. When that LiveData changes, onFieldChange sets bit 0x1, so the next pass
 * reads the new list. The bits are 0x1 for the list, 0x2 for the view model, 0x4 for the callbacks
 * and 0x8 for a full invalidation.
 */
package com.renvoro.sm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.BR;
import com.renvoro.sm.R;

public class ActivityGalleryReportBindingImpl extends ActivityGalleryReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array filled by mapBindings. The root
        // layout and RecyclerView use slots 0 and 1 and are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.reportInfo, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityGalleryReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size, slots 0 through 5, one past the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityGalleryReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the one observable local field, slot 0 in onFieldChange. The casts use indexes
        // matching the id map: 4 ivBack, 5 reportInfo, 1 RecyclerView, 2 topBar, 3 tvTitle.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TableLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvImagesReport.setTag(null);
        setRootTag(root);
        // Marks everything dirty right after construction, so the first executeBindings pushes the
        // initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x8 rather than OR-ing it in. Any earlier bits are not
                // needed, because 0x8 lies inside the 0xf mask and alone makes executeBindings
                // redo everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value before the
            // constructor runs invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.galleryVM and BR.imageReportCallbacks must match the ids passed to
        // notifyPropertyChanged in the setters. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.galleryVM == variableId) {
            setGalleryVM((com.renvoro.sm.gallery.GalleryViewModel) variable);
        }
        else if (BR.imageReportCallbacks == variableId) {
            setImageReportCallbacks((com.renvoro.sm.gallery.ImageReportListAdapter.Callbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGalleryVM(@Nullable com.renvoro.sm.gallery.GalleryViewModel GalleryVM) {
        this.mGalleryVM = GalleryVM;
        synchronized(this) {
            // Bit 0x2 lies inside mask 0xf, so a new view model leads to re-reading and
            // re-registering its processedImages.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.galleryVM);
        super.requestRebind();
    }
    public void setImageReportCallbacks(@Nullable com.renvoro.sm.gallery.ImageReportListAdapter.Callbacks ImageReportCallbacks) {
        this.mImageReportCallbacks = ImageReportCallbacks;
        synchronized(this) {
            // Even though only the callbacks changed, 0x4 & 0xf is nonzero, so the whole pass runs
            // and the list is re-read as well.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.imageReportCallbacks);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData passed to updateLiveDataRegistration(0, …) in
                // executeBindings. That registration and this case must use the same number.
                return onChangeGalleryVMProcessedImages((androidx.lifecycle.LiveData<java.util.List<com.renvoro.sm.db.Image>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGalleryVMProcessedImages(androidx.lifecycle.LiveData<java.util.List<com.renvoro.sm.db.Image>> GalleryVMProcessedImages, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the list dirty. Any other fieldId returns false and causes no
            // rebind.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Copies and clears the flags under the same lock the setters use. A change that
            // arrives while bindings run sets fresh bits for a later pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<com.renvoro.sm.db.Image>> galleryVMProcessedImages = null;
        java.util.List<com.renvoro.sm.db.Image> galleryVMProcessedImagesGetValue = null;
        com.renvoro.sm.gallery.GalleryViewModel galleryVM = mGalleryVM;
        com.renvoro.sm.gallery.ImageReportListAdapter.Callbacks imageReportCallbacks = mImageReportCallbacks;

        // Mask 0xf covers all four bits. For example, setImageReportCallbacks sets 0x4, 0x4 & 0xf
        // = 0x4 is nonzero, so this block runs too.
        if ((dirtyFlags & 0xfL) != 0) {


            if (galleryVM != null) {
                // read galleryVM.processedImages
                galleryVMProcessedImages = galleryVM.getProcessedImages();
            }
            // With no view model this registers null, so slot 0 stops observing the LiveData of
            // any previous view model.
            updateLiveDataRegistration(0, galleryVMProcessedImages);


            if (galleryVMProcessedImages != null) {
                // read galleryVM.processedImages.getValue()
                galleryVMProcessedImagesGetValue = galleryVMProcessedImages.getValue();
            }
        }
        // Same mask as above, so the adapter is pushed on every pass that re-read the list.
        if ((dirtyFlags & 0xfL) != 0) {

            // The list argument is null when the view model, its LiveData or that LiveData's
            // current value is null, so the adapter setter must accept a null list.
            com.renvoro.sm.gallery.ViewBindingAdapters.setImageReportAdapter(this.rvImagesReport, galleryVMProcessedImagesGetValue, imageReportCallbacks);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): galleryVM.processedImages
        flag 1 (0x2L): galleryVM
        flag 2 (0x4L): imageReportCallbacks
        flag 3 (0x8L): null
    flag mapping end*/
}
