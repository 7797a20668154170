/*
 * Turns one Image into the visibility of four indicator icons in a report row. setImage stores the
 * Image, raises dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings later takes and clears the bits under the lock, then reads the new, duplicate
 * and successful counts and the hasIssues flag. Each of the first three icons is shown when its
 * count is above zero, and the fourth when hasIssues is true or failBarcodes is above zero. The
 * fail count is read only when hasIssues is false, which the extra bits 0x4 and 0x8 track during a
 * single pass.
 */
package com.renvoro.sm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvoro.sm.BR;
import com.renvoro.sm.R;
import com.renvoro.sm.util.GeneralBindingAdapters;

public class ItemImageReportBindingImpl extends ItemImageReportBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ivInputImage is the only view looked up by id, at slot 5; slots 1 to 4 are found through
        // their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivInputImage, 5);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    public ItemImageReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array: 0 is the root container, 1 to 4 are the indicator
        // icons, and 5 is ivInputImage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemImageReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        // Clears the tag that mapBindings used to locate each bound view.
        this.containerImageReport.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules a first bind, so icon visibility is applied even if setImage is never called
        // (all hidden, as for a null Image).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than OR-ing them; 0x2 alone passes the 0x3 checks in
                // executeBindings, so every expression is re-evaluated.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit, including 0x4 or 0x8, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the one variable this layout declares.
        boolean variableSet = true;
        // Any other id than BR.image returns false, telling the caller this layout has no such
        // variable.
        if (BR.image == variableId) {
            setImage((com.renvoro.sm.db.Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable com.renvoro.sm.db.Image Image) {
        this.mImage = Image;
        synchronized(this) {
            // Bit 0x1 marks the image as changed; the lock keeps this update from racing the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        // Only requests a rebind; the icons change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means a setter called during this pass raises
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvoro.sm.db.Image image = mImage;
        int imageNewBarcodes = 0;
        int imageSuccessfulBarcodes = 0;
        int imageDuplicateBarcodes = 0;
        int imageFailBarcodes = 0;
        boolean imageHasIssues = false;
        boolean imageNewBarcodesGreaterThan0 = false;
        boolean imageSuccessfulBarcodesGreaterThan0 = false;
        boolean imageDuplicateBarcodesGreaterThan0 = false;
        boolean imageFailBarcodesGreaterThan0 = false;
        boolean imageHasIssuesOrFailBarcodes = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null image the counts stay 0 and hasIssues stays false, so every icon
                // ends up hidden.
                if (image != null) {
                    // read image.newBarcodes
                    imageNewBarcodes = image.getNewBarcodes();
                    // read image.successfulBarcodes
                    imageSuccessfulBarcodes = image.getSuccessfulBarcodes();
                    // read image.duplicateBarcodes
                    imageDuplicateBarcodes = image.getDuplicateBarcodes();
                    // read image.hasIssues
                    imageHasIssues = image.getHasIssues();
                }
                // Chooses which branch of the issues-or-failures expression is needed: 0x8 skips
                // reading the fail count, while 0x4 enables the read below.
                if (imageHasIssues) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }

                // Counts are compared to zero only for visibility; negative counts also hide the
                // icon.
                imageNewBarcodesGreaterThan0 = imageNewBarcodes > 0;
                imageSuccessfulBarcodesGreaterThan0 = imageSuccessfulBarcodes > 0;
                imageDuplicateBarcodesGreaterThan0 = imageDuplicateBarcodes > 0;
        }
        // the fail count is only read when the image has no issues
        if ((dirtyFlags & 0x4L) != 0) {

                if (image != null) {
                    // read image.failBarcodes
                    imageFailBarcodes = image.getFailBarcodes();
                }
                imageFailBarcodesGreaterThan0 = imageFailBarcodes > 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read image.hasIssues ? true : image.failBarcodes > 0
                imageHasIssuesOrFailBarcodes = imageHasIssues ? true : imageFailBarcodesGreaterThan0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Example: new 2, duplicate 0, successful 3, hasIssues false and fail 1 show icons
                // 1, 3 and 4 and hide icon 2.
                GeneralBindingAdapters.setVisible(this.mboundView1, imageNewBarcodesGreaterThan0);
                GeneralBindingAdapters.setVisible(this.mboundView2, imageDuplicateBarcodesGreaterThan0);
                GeneralBindingAdapters.setVisible(this.mboundView3, imageSuccessfulBarcodesGreaterThan0);
                GeneralBindingAdapters.setVisible(this.mboundView4, imageHasIssuesOrFailBarcodes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
        flag 2 (0x4L): image.hasIssues is false
        flag 3 (0x8L): image.hasIssues is true
    flag mapping end*/
}
