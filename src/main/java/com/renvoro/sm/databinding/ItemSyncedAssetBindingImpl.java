/*
 * Binds one synced-asset row: a Scan supplies four text views, and an editable flag drives two
 * buttons through GeneralBindingAdapters.setVisible. Each setter records a dirty bit under the
 * instance lock and requests a rebind. executeBindings then takes and clears the bits and
 * refreshes only the views whose inputs changed. invalidateAll sets the third bit, which both
 * update masks include, so every view is refreshed.
 */
package com.renvoro.sm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvoro.sm.BR;
import com.renvoro.sm.util.GeneralBindingAdapters;

public class ItemSyncedAssetBindingImpl extends ItemSyncedAssetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All six row views are located by binding tag (binding_1 to binding_6).
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * Seven slots: the root layout plus six tagged row views, filled by mapBindings from their
     * binding tags.
     */
    public ItemSyncedAssetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSyncedAssetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding there are no observable fields to watch, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // mapBindings has already located the views, so their binding tags are no longer needed
        // and are cleared.
        this.btnAssetViewDetails.setTag(null);
        this.btnDeleteAsset.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAssetLocation.setTag(null);
        this.tvAssetSerialNo.setTag(null);
        this.tvAssetTag.setTag(null);
        this.tvAssetTitle.setTag(null);
        // setRootTag links the root view to this binding so the binding can be found from the
        // view; invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, replacing the all-ones starting value. Because 0x4 & 0x6
                // and 0x4 & 0x5 are both nonzero, the next executeBindings refreshes texts and
                // buttons alike.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set dirty bit means a bind is still owed; there are no included bindings to ask.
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
            // The Boolean is unboxed into setEditable(boolean), so a null value throws
            // NullPointerException.
            setEditable((Boolean) variable);
        }
        else if (BR.asset == variableId) {
            // A null Scan is accepted and leaves the four text views blank on the next bind.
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
            // Bit 0x1 selects only the button-visibility block (mask 0x5) in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editable);
        super.requestRebind();
    }
    public void setAsset(@Nullable com.renvoro.sm.db.Scan Asset) {
        this.mAsset = Asset;
        synchronized(this) {
            // Bit 0x2 selects only the text block (mask 0x6); for example, 0x2 & 0x5 is 0, so
            // button visibility is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.asset);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A setter called during binding therefore
        // sets fresh bits and earns another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so both blocks work from the same snapshot.
        boolean editable = mEditable;
        com.renvoro.sm.db.Scan asset = mAsset;
        java.lang.String assetName = null;
        java.lang.String assetSerialNumber = null;
        java.lang.String assetAssetTag = null;
        java.lang.String assetIvntLocation = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null asset the four strings stay null, and the rows show no text.
                if (asset != null) {
                    // read asset.name
                    assetName = asset.getName();
                    // read asset.serialNumber
                    assetSerialNumber = asset.getSerialNumber();
                    // read asset.assetTag
                    assetAssetTag = asset.getAssetTag();
                    // read asset.ivntLocation
                    assetIvntLocation = asset.getIvntLocation();
                }
        }
        // Mask 0x5 means editable changed or everything was invalidated; the same editable value
        // goes to both buttons.
        if ((dirtyFlags & 0x5L) != 0) {

            GeneralBindingAdapters.setVisible(this.btnAssetViewDetails, editable);
            GeneralBindingAdapters.setVisible(this.btnDeleteAsset, editable);
        }
        // Same mask as the read block, so texts are applied only when they were just read from the
        // asset or reset to null.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAssetLocation, assetIvntLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAssetSerialNo, assetSerialNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAssetTag, assetAssetTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAssetTitle, assetName);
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
