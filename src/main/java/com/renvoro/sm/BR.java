/*
 * Gives each bindable property name a fixed integer id from 0 to 8; DataBinderMapperImpl's
 * InnerBrLookup holds the same pairs in reverse.
 */
package com.renvoro.sm;

public class BR {
  public static final int _all = 0;

  public static final int asset = 1;

  public static final int barcodeViewModel = 2;

  public static final int editable = 3;

  public static final int galleryVM = 4;

  public static final int galleryViewModel = 5;

  public static final int image = 6;

  public static final int imageReportCallbacks = 7;

  public static final int scannedAssetsCallbacks = 8;
}
