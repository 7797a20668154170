/*
 * Gives typed access to one offline asset row: the delete button plus two bindable values, the
 * Scan shown and whether the row is editable. The setters are abstract, and
 * ItemOfflineAssetBindingImpl implements them by toggling delete visibility from the flag and
 * formatting the scan's metadata text. The static inflate and bind overloads all target
 * R.layout.item_offline_asset through ViewDataBinding.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.R;
import com.renvoro.sm.db.Scan;

public abstract class ItemOfflineAssetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnDeleteAsset;

  /**
   * Null until setAsset runs.
   */
  @Bindable
  protected Scan mAsset;

  /**
   * False until setEditable runs, so the delete button starts out hidden.
   */
  @Bindable
  protected boolean mEditable;

  protected ItemOfflineAssetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnDeleteAsset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteAsset = btnDeleteAsset;
  }

  /**
   * Implemented by the subclass; it marks only the metadata text for refresh.
   */
  public abstract void setAsset(@Nullable Scan asset);

  @Nullable
  public Scan getAsset() {
    return mAsset;
  }

  /**
   * Implemented by the subclass; it marks only the delete button's visibility for refresh.
   */
  public abstract void setEditable(boolean editable);

  public boolean getEditable() {
    return mEditable;
  }

  @NonNull
  public static ItemOfflineAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemOfflineAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_offline_asset, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ItemOfflineAssetBinding>inflateInternal(inflater, R.layout.item_offline_asset, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOfflineAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemOfflineAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOfflineAssetBinding>inflateInternal(inflater, R.layout.item_offline_asset, null, false, component);
  }

  /**
   * The view must be the root of an item_offline_asset layout.
   */
  public static ItemOfflineAssetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemOfflineAssetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOfflineAssetBinding)bind(component, view, R.layout.item_offline_asset);
  }
}
