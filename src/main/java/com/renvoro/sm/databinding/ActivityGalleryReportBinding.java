/*
 * Typed binding for the activity_gallery_report layout. It holds final references to five of its
 * views and two bindable variables: the gallery view model and the image report callbacks. The
 * setters are abstract, so the implementing subclass records what changed and schedules a rebind,
 * while the getters just return the stored fields. The static inflate and bind overloads all route
 * through ViewDataBinding with this layout id, falling back to the default DataBindingComponent
 * when none is given.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoro.sm.R;
import com.renvoro.sm.gallery.GalleryViewModel;
import com.renvoro.sm.gallery.ImageReportListAdapter;

public abstract class ActivityGalleryReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TableLayout reportInfo;

  @NonNull
  public final RecyclerView rvImagesReport;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass setter. It is null until setGalleryVM is called and may be set
   * back to null.
   */
  @Bindable
  protected GalleryViewModel mGalleryVM;

  /**
   * Passed unchanged by the subclass to the RecyclerView adapter setter along with the image list.
   * A null value is forwarded as null.
   */
  @Bindable
  protected ImageReportListAdapter.Callbacks mImageReportCallbacks;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 1,
   * for the processed images LiveData. The view arguments come from the subclass's mapped bindings
   * array.
   */
  protected ActivityGalleryReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TableLayout reportInfo, RecyclerView rvImagesReport, FrameLayout topBar,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.reportInfo = reportInfo;
    this.rvImagesReport = rvImagesReport;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  public abstract void setGalleryVM(@Nullable GalleryViewModel galleryVM);

  @Nullable
  public GalleryViewModel getGalleryVM() {
    return mGalleryVM;
  }

  public abstract void setImageReportCallbacks(
      @Nullable ImageReportListAdapter.Callbacks imageReportCallbacks);

  @Nullable
  public ImageReportListAdapter.Callbacks getImageReportCallbacks() {
    return mImageReportCallbacks;
  }

  @NonNull
  public static ActivityGalleryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. attachToParent has the usual
    // LayoutInflater meaning: if true, the root is added to parent immediately.
    return ViewDataBinding.<ActivityGalleryReportBinding>inflateInternal(inflater, R.layout.activity_gallery_report, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityGalleryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the root is not attached to anything and has no
    // parent to supply layout params.
    return ViewDataBinding.<ActivityGalleryReportBinding>inflateInternal(inflater, R.layout.activity_gallery_report, null, false, component);
  }

  public static ActivityGalleryReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGalleryReportBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for the given layout id. The cast assumes the view
    // was inflated from activity_gallery_report.
    return (ActivityGalleryReportBinding)bind(component, view, R.layout.activity_gallery_report);
  }
}
