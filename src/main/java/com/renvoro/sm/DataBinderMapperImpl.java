/*
 * Turns an inflated layout view into the binding object for that layout. A layout resource id is
 * first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The view's tag string
 * is then checked against the one tag expected for that layout before the binding is built. Two
 * nested tables answer the reverse questions, tag to layout id and BR id to property name.
 * collectDependencies returns the base-adapters mapper as this mapper's one dependency.
 */
package com.renvoro.sm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvoro.sm.databinding.ActivityGalleryReportBindingImpl;
import com.renvoro.sm.databinding.ActivityLayoutBindingImpl;
import com.renvoro.sm.databinding.FragmentScannerBindingImpl;
import com.renvoro.sm.databinding.ItemImageReportBindingImpl;
import com.renvoro.sm.databinding.ItemOfflineAssetBindingImpl;
import com.renvoro.sm.databinding.ItemSyncedAssetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYGALLERYREPORT = 1;

  private static final int LAYOUT_ACTIVITYLAYOUT = 2;

  private static final int LAYOUT_FRAGMENTSCANNER = 3;

  private static final int LAYOUT_ITEMIMAGEREPORT = 4;

  private static final int LAYOUT_ITEMOFFLINEASSET = 5;

  private static final int LAYOUT_ITEMSYNCEDASSET = 6;

  /**
   * Maps each R.layout id to a local constant from 1 to 6; SparseIntArray.get returns 0 for an id
   * it does not hold, so no constant may be 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery_report, LAYOUT_ACTIVITYGALLERYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_layout, LAYOUT_ACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scanner, LAYOUT_FRAGMENTSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_report, LAYOUT_ITEMIMAGEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offline_asset, LAYOUT_ITEMOFFLINEASSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_synced_asset, LAYOUT_ITEMSYNCEDASSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the table gives 0, which skips the whole block and returns null instead
    // of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout a missing tag is an error, not a null result, because the tag is what
      // confirms the view came from the expected layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGALLERYREPORT: {
          // Only the exact tag passes: a view from item_image_report must carry
          // layout/item_image_report_0, and any other tag for a known layout throws instead of
          // returning null.
          if ("layout/activity_gallery_report_0".equals(tag)) {
            return new ActivityGalleryReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gallery_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAYOUT: {
          if ("layout/activity_layout_0".equals(tag)) {
            return new ActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANNER: {
          if ("layout/fragment_scanner_0".equals(tag)) {
            return new FragmentScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEREPORT: {
          if ("layout/item_image_report_0".equals(tag)) {
            return new ItemImageReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFLINEASSET: {
          if ("layout/item_offline_asset_0".equals(tag)) {
            return new ItemOfflineAssetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_offline_asset is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSYNCEDASSET: {
          if ("layout/item_synced_asset_0".equals(tag)) {
            return new ItemSyncedAssetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_synced_asset is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a binding from a view array, so every path ends with null once a known
    // layout's first view has passed the tag check.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and an unknown tag both give 0, the same result getDataBinder's table gives for
    // an unknown layout id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 8, so callers may receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The dependency list has a single entry, sized to match.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Index equals the BR constant value, so a BR id added or renumbered must be mirrored here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "asset");
      sKeys.put(2, "barcodeViewModel");
      sKeys.put(3, "editable");
      sKeys.put(4, "galleryVM");
      sKeys.put(5, "galleryViewModel");
      sKeys.put(6, "image");
      sKeys.put(7, "imageReportCallbacks");
      sKeys.put(8, "scannedAssetsCallbacks");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Keys must match the tags compared in getDataBinder exactly; a tag changed in one place and
      // not the other breaks the lookup.
      sKeys.put("layout/activity_gallery_report_0", R.layout.activity_gallery_report);
      sKeys.put("layout/activity_layout_0", R.layout.activity_layout);
      sKeys.put("layout/fragment_scanner_0", R.layout.fragment_scanner);
      sKeys.put("layout/item_image_report_0", R.layout.item_image_report);
      sKeys.put("layout/item_offline_asset_0", R.layout.item_offline_asset);
      sKeys.put("layout/item_synced_asset_0", R.layout.item_synced_asset);
    }
  }
}
