/*
 * Gives typed access to one image-report row: its container, its input-image view and a single
 * bindable Image. ItemImageReportBindingImpl implements setImage and turns the Image's barcode
 * counts into icon visibility. Every inflate and bind overload funnels into ViewDataBinding with
 * R.layout.item_image_report, and the short forms pass DataBindingUtil's default component.
 */
package com.renvoro.sm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.R;
import com.renvoro.sm.db.Image;

public abstract class ItemImageReportBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerImageReport;

  @NonNull
  public final AppCompatImageView ivInputImage;

  /**
   * Null until setImage runs; the implementation treats a null Image as all-zero counts with no
   * issues.
   */
  @Bindable
  protected Image mImage;

  /**
   * Only the container and the input image are exposed; the four indicator icons stay private to
   * the implementation.
   */
  protected ItemImageReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerImageReport, AppCompatImageView ivInputImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerImageReport = containerImageReport;
    this.ivInputImage = ivInputImage;
  }

  /**
   * Storing an Image schedules a rebind rather than updating the icons at once.
   */
  public abstract void setImage(@Nullable Image image);

  @Nullable
  public Image getImage() {
    return mImage;
  }

  @NonNull
  public static ItemImageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemImageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_image_report, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ItemImageReportBinding>inflateInternal(inflater, R.layout.item_image_report, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImageReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ItemImageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImageReportBinding>inflateInternal(inflater, R.layout.item_image_report, null, false, component);
  }

  /**
   * The view must be the root of an item_image_report layout, or the cast in the next overload
   * fails.
   */
  public static ItemImageReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemImageReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemImageReportBinding)bind(component, view, R.layout.item_image_report);
  }
}
