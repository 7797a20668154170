/*
 * Opens a text prompt on tap and passes any non-empty answer to the barcode view model as a
 * pending scan.
 */
package com.renvoro.sm.barcodescanner

import android.view.View
import com.renvoro.sm.MainActivity
import org.apache.cordova.CordovaDialogsHelper

class BarcodeSearchClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        CordovaDialogsHelper(activity).showPrompt("Search by barcode metadata", "",
            object : CordovaDialogsHelper.Result {
                override fun gotResult(success: Boolean, barcodeValue: String?) {
                    // Input is dropped unless loading is exactly false, so a null loading value
                    // also blocks it.
                    if(!barcodeValue.isNullOrEmpty() && activity.barcodeViewModel.loading.value == false)
                        activity.barcodeViewModel.addPendingScans(null, listOf(barcodeValue))
                }
            })
    }
}
