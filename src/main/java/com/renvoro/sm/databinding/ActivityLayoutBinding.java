/*
 * Typed binding for the activity_layout screen. It exposes final references to eight views and two
 * bindable variables: a BarcodeViewModel and a GalleryViewModel. The abstract setters are
 * implemented by the subclass, which marks the affected bindings dirty and schedules a rebind; the
 * getters return the stored fields unchanged. The static inflate and bind overloads all use
 * ViewDataBinding with R.layout.activity_layout and fall back to the default DataBindingComponent
 * when none is given.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvoro.sm.R;
import com.renvoro.sm.barcodescanner.BarcodeViewModel;
import com.renvoro.sm.gallery.GalleryViewModel;

public abstract class ActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final FragmentContainerView scannerFragmentContainer;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout webviewFrame;

  /**
   * Set only through setBarcodeViewModel in the subclass. Its scannerActive value drives the
   * gallery icon's visibility, and it stays null until a model is set.
   */
  @Bindable
  protected BarcodeViewModel mBarcodeViewModel;

  /**
   * Set only through setGalleryViewModel. Its scanImagesInProgress value decides whether the
   * gallery icon can be clicked and focused.
   */
  @Bindable
  protected GalleryViewModel mGalleryViewModel;

  /**
   * The subclass passes 2 for _localFieldCount, one slot for each observed LiveEvent. Each view
   * argument is taken from its slot in the mapped bindings array.
   */
  protected ActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, LinearLayoutCompat container, ImageView ivBack,
      ImageView ivGallery, FragmentContainerView scannerFragmentContainer, FrameLayout topBar,
      TextView tvTitle, FrameLayout webviewFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.ivBack = ivBack;
    this.ivGallery = ivGallery;
    this.scannerFragmentContainer = scannerFragmentContainer;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
    this.webviewFrame = webviewFrame;
  }

  public abstract void setBarcodeViewModel(@Nullable BarcodeViewModel barcodeViewModel);

  @Nullable
  public BarcodeViewModel getBarcodeViewModel() {
    return mBarcodeViewModel;
  }

  public abstract void setGalleryViewModel(@Nullable GalleryViewModel galleryViewModel);

  @Nullable
  public GalleryViewModel getGalleryViewModel() {
    return mGalleryViewModel;
  }

  @NonNull
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, then delegates to the overload below, so every inflate path ends
    // in inflateInternal.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If attachToParent is true, the inflated root is added to parent at once; otherwise parent
    // only supplies layout params.
    return ViewDataBinding.<ActivityLayoutBinding>inflateInternal(inflater, R.layout.activity_layout, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the root is neither attached nor given layout params from a
    // parent.
    return ViewDataBinding.<ActivityLayoutBinding>inflateInternal(inflater, R.layout.activity_layout, null, false, component);
  }

  public static ActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for activity_layout. The cast assumes
    // the view was inflated from that layout.
    return (ActivityLayoutBinding)bind(component, view, R.layout.activity_layout);
  }
}
