/*
 * Gives typed access to one synced asset row: a view-details button, a delete button, and text
 * views for location, serial number, tag and title. It also holds a bindable Scan and an editable
 * flag. The setters are abstract, and the getters return the stored values: a null Scan and false
 * until set. The static inflate and bind overloads all target R.layout.item_synced_asset through
 * ViewDataBinding.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.R;
import com.renvoro.sm.db.Scan;

/**
 * The text views are public, so callers can read or change them directly as well as through the
 * bound Scan.
 */
public abstract class ItemSyncedAssetBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAssetViewDetails;

  @NonNull
  public final AppCompatImageView btnDeleteAsset;

  @NonNull
  public final TextView tvAssetLocation;

  @NonNull
  public final TextView tvAssetSerialNo;

  @NonNull
  public final TextView tvAssetTag;

  @NonNull
  public final TextView tvAssetTitle;

  /**
   * Null until setAsset runs.
   */
  @Bindable
  protected Scan mAsset;

  /**
   * False until setEditable runs.
   */
  @Bindable
  protected boolean mEditable;

  /**
   * Views arrive already looked up; this constructor only stores them.
   */
  protected ItemSyncedAssetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAssetViewDetails, AppCompatImageView btnDeleteAsset, TextView tvAssetLocation,
      TextView tvAssetSerialNo, TextView tvAssetTag, TextView tvAssetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAssetViewDetails = btnAssetViewDetails;
    this.btnDeleteAsset = btnDeleteAsset;
    this.tvAssetLocation = tvAssetLocation;
    this.tvAssetSerialNo = tvAssetSerialNo;
    this.tvAssetTag = tvAssetTag;
    this.tvAssetTitle = tvAssetTitle;
  }

  public abstract void setAsset(@Nullable Scan asset);

  @Nullable
  public Scan getAsset() {
    return mAsset;
  }

  public abstract void setEditable(boolean editable);

  public boolean getEditable() {
    return mEditable;
  }

  @NonNull
  public static ItemSyncedAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemSyncedAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_synced_asset, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSyncedAssetBinding>inflateInternal(inflater, R.layout.item_synced_asset, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSyncedAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemSyncedAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root.
    return ViewDataBinding.<ItemSyncedAssetBinding>inflateInternal(inflater, R.layout.item_synced_asset, null, false, component);
  }

  public static ItemSyncedAssetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemSyncedAssetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_synced_asset layout.
    return (ItemSyncedAssetBinding)bind(component, view, R.layout.item_synced_asset);
  }
}
