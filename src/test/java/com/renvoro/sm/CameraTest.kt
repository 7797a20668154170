/*
 * Drives the barcode scanner through MainActivity after sign-in. A denied camera permission keeps
 * the scanner hidden and offers a dialog that opens the app's settings page. A granted one shows
 * the scanner, with zoom and flash controls wired to the Fotoapparat camera. The test then feeds a
 * drawn QR code to the scanner and signs out before the answer is handled, expecting the scanner
 * fragment to be gone.
 */
package com.renvoro.sm

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.renvoro.sm.barcodescanner.ScannerFragment
import io.fotoapparat.parameter.Flash
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Test
    fun scannerAsksForTheCameraOffersSettingsWhenDeniedForGoodAndSetsControlsFromItsCapabilities() {
        val activity = Host.launch()
        Host.exec(activity, "setServerUrl", Host.serverUrl)
        Host.login(Host.serverUrl)
        // Each scan start must ask for CAMERA with request code 1144. On a grant, the shadow
        // permission is set too, so the app's later checks pass.
        fun openAndAnswer(result: Int) {
            Host.exec(activity, "startBarcodeScan")
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(1144, request.requestCode)
            assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
            activity.onRequestPermissionsResult(1144, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))
            Host.idle()
            // Clearing started activities leaves only what the next step starts to be checked.
            shadowOf(activity).clearNextStartedActivities()
        }

        openAndAnswer(PackageManager.PERMISSION_DENIED)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scannerFragmentContainer)!!.visibility)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button, the started activity must be the app-details
        // settings page for this package.
        Host.idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:com.renvoro.sm"), settings.data)

        openAndAnswer(PackageManager.PERMISSION_GRANTED)
        // The Fotoapparat instance is read back from the fragment found by its TAG.
        val camera = (activity.supportFragmentManager.findFragmentByTag(ScannerFragment.TAG) as ScannerFragment).fotoapparat
        val zoom = activity.findViewById<SeekBar>(R.id.zoomBar)!!
        val flash = activity.findViewById<CheckBox>(R.id.flashSwitch)!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scannerFragmentContainer)!!.visibility)
        assertEquals(View.VISIBLE, zoom.visibility)
        assertEquals(40, zoom.max)
        assertEquals(View.VISIBLE, flash.visibility)
        zoom.progress = 10
        // Progress maps linearly: 10 of 40 gives zoom 0.25.
        assertEquals(0.25f, camera.zoom)
        flash.isChecked = true
        // A checked switch sets torch mode; unchecking it turns the flash off.
        assertEquals(Flash.Torch, camera.flash)
        flash.isChecked = false
        assertEquals(Flash.Off, camera.flash)

        // A frame's answer that comes after the scanner has gone is dropped.
        val code = MultiFormatWriter().encode("SCN-4401", BarcodeFormat.QR_CODE, 200, 200)
        // The QR bit matrix is painted pixel by pixel into a 200 by 200 bitmap, black for set bits
        // and white otherwise.
        val frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) frame.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        (activity.supportFragmentManager.findFragmentByTag(ScannerFragment.TAG) as ScannerFragment).scanImageForBarcode(InputImage.fromBitmap(frame, 0))
        // Logout comes while that frame may still be read; executing pending transactions and
        // idling lets both the removal and the late answer run.
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        activity.supportFragmentManager.executePendingTransactions()
        Host.idle()
        // The fragment must be gone, and the late answer must not have brought it back or thrown.
        assertNull(activity.supportFragmentManager.findFragmentByTag(ScannerFragment.TAG))
    }
}
