/*
 * Gives typed access to the scanner fragment layout. Its final fields hold the camera preview, the
 * focus and overlay views, the zoom bar, the flash checkbox, the scanned-asset list and the status
 * and counter texts. Three bindable slots hold the barcode view model, the gallery view model and
 * the list callbacks. The static inflate and bind overloads all resolve through ViewDataBinding
 * for R.layout.fragment_scanner to a concrete subclass, which implements the abstract setters. The
 * getters here only read the protected fields, so callers inflate or bind first and then set the
 * variables the layout expressions read.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvoro.sm.R;
import com.renvoro.sm.barcodescanner.BarcodeViewModel;
import com.renvoro.sm.barcodescanner.ScannedAssetsListAdapter;
import com.renvoro.sm.barcodescanner.ScannerOverlayView;
import com.renvoro.sm.gallery.GalleryViewModel;

import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

/**
 * Abstract because the setters are left to a subclass; the view references are fixed once in the
 * constructor and never reassigned.
 */
public abstract class FragmentScannerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnDeleteAllAssets;

  @NonNull
  public final CameraView cameraPreview;

  @NonNull
  public final LinearLayoutCompat containerScanning;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final MaterialCheckBox flashSwitch;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final ImageView ivCurrentScannedImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvScannedAssets;

  @NonNull
  public final ScannerOverlayView scannerOverlayView;

  @NonNull
  public final FrameLayout scanningArea;

  @NonNull
  public final TextView tvConnectivity;

  @NonNull
  public final AppCompatTextView tvEmptyScannedList;

  @NonNull
  public final TextView tvScanReport;

  @NonNull
  public final TextView tvTotalScannedItems;

  @NonNull
  public final SeekBar zoomBar;

  /**
   * The bindable slots start out null and stay null until the matching setter runs, so each getter
   * below can return null.
   */
  @Bindable
  protected BarcodeViewModel mBarcodeViewModel;

  @Bindable
  protected GalleryViewModel mGalleryViewModel;

  @Bindable
  protected ScannedAssetsListAdapter.Callbacks mScannedAssetsCallbacks;

  /**
   * The subclass passes views it has already looked up; _localFieldCount tells ViewDataBinding how
   * many observable local fields it must track for this layout.
   */
  protected FragmentScannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnDeleteAllAssets, CameraView cameraPreview,
      LinearLayoutCompat containerScanning, FloatingActionButton fabAdd,
      MaterialCheckBox flashSwitch, FocusView focusView, ImageView ivCurrentScannedImage,
      ProgressBar progress, RecyclerView rvScannedAssets, ScannerOverlayView scannerOverlayView,
      FrameLayout scanningArea, TextView tvConnectivity, AppCompatTextView tvEmptyScannedList,
      TextView tvScanReport, TextView tvTotalScannedItems, SeekBar zoomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteAllAssets = btnDeleteAllAssets;
    this.cameraPreview = cameraPreview;
    this.containerScanning = containerScanning;
    this.fabAdd = fabAdd;
    this.flashSwitch = flashSwitch;
    this.focusView = focusView;
    this.ivCurrentScannedImage = ivCurrentScannedImage;
    this.progress = progress;
    this.rvScannedAssets = rvScannedAssets;
    this.scannerOverlayView = scannerOverlayView;
    this.scanningArea = scanningArea;
    this.tvConnectivity = tvConnectivity;
    this.tvEmptyScannedList = tvEmptyScannedList;
    this.tvScanReport = tvScanReport;
    this.tvTotalScannedItems = tvTotalScannedItems;
    this.zoomBar = zoomBar;
  }

  /**
   * Implemented by the subclass; getBarcodeViewModel only returns what was last stored here.
   */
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

  /**
   * Supplies the callbacks the scanned-assets list adapter uses; getScannedAssetsCallbacks returns
   * null until this is called.
   */
  public abstract void setScannedAssetsCallbacks(
      @Nullable ScannedAssetsListAdapter.Callbacks scannedAssetsCallbacks);

  @Nullable
  public ScannedAssetsListAdapter.Callbacks getScannedAssetsCallbacks() {
    return mScannedAssetsCallbacks;
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one was
    // set with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_scanner, adds it to root only when attachToRoot is true,
    // and returns the binding created for that layout id.
    return ViewDataBinding.<FragmentScannerBinding>inflateInternal(inflater, R.layout.fragment_scanner, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached, and the caller must attach the returned
    // root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root means LayoutInflater does not apply parent layout params to the
    // inflated root.
    return ViewDataBinding.<FragmentScannerBinding>inflateInternal(inflater, R.layout.fragment_scanner, null, false, component);
  }

  /**
   * For a view that is already inflated; the view must be the root of a fragment_scanner layout.
   */
  public static FragmentScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentScannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding produced for R.layout.fragment_scanner is a
    // FragmentScannerBinding; any other view would fail here.
    return (FragmentScannerBinding)bind(component, view, R.layout.fragment_scanner);
  }
}
