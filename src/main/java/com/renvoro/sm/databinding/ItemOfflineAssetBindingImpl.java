/*
 * Binds a Scan and an editable flag onto an offline asset row. The delete button is visible only
 * when editable is true, and a text view shows the asset metadata formatted through the string
 * resource scanned_offline_asset_metadata. Each setter raises its own dirty bit, 0x1 for editable
 * and 0x2 for asset, then requests a rebind. executeBindings refreshes only the views tied to the
 * raised bits, while 0x4 from invalidateAll refreshes both.
 */
package com.renvoro.sm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvoro.sm.BR;
import com.renvoro.sm.R;
import com.renvoro.sm.util.GeneralBindingAdapters;

public class ItemOfflineAssetBindingImpl extends ItemOfflineAssetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view here is found by id; every bound view is located by its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemOfflineAssetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayoutCompat, 1 is the delete button and 2 is the
        // metadata text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemOfflineAssetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.btnDeleteAsset.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The initial bind hides the delete button and formats the text with a null asset until
        // real values are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false.
        if (BR.editable == variableId) {
            // The value must be a non-null Boolean for this id, because it is unboxed into the
            // primitive parameter.
            setEditable((Boolean) variable);
        }
        else if (BR.asset == variableId) {
            setAsset((com.renvoro.sm.db.Scan) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditable(boolean Editable) {
        this.mEditable = Editable;
        synchronized(this) {
            // Bit 0x1 only affects the delete button; the metadata text is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editable);
        super.requestRebind();
    }
    public void setAsset(@Nullable com.renvoro.sm.db.Scan Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x2 only affects the metadata text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.asset);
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
            dirtyFlags = mDirtyFlags;
            // Read and cleared together under the lock so that bits raised by a concurrent setter
            // wait for the next pass.
            mDirtyFlags = 0;
        }
        boolean editable = mEditable;
        com.renvoro.sm.db.Scan asset = mAsset;
        java.lang.String assetMetadata = null;

        // Mask 0x6 covers an asset change (0x2) or a full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null asset, the format argument passed to getString stays null.
                if (asset != null) {
                    // read asset.getMetadata()
                    assetMetadata = asset.getMetadata();
                }
                // read Resources.getString(R.string.scanned_offline_asset_metadata, asset.getMetadata())
                assetMetadata = this.mboundView2.getResources().getString(R.string.scanned_offline_asset_metadata, assetMetadata);
        }
        // Mask 0x5 covers an editable change (0x1) or a full invalidate (0x4); for example, after
        // setEditable(true) alone, only this block runs and the text is untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            GeneralBindingAdapters.setVisible(this.btnDeleteAsset, editable);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, assetMetadata);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editable
        flag 1 (0x2L): asset
        flag 2 (0x4L): null
    flag mapping end*/
}
