/*
 * Collects extension helpers for the main activity and its UI: deep-link handling, dialogs and
 * toasts, device and network checks, LiveData list edits, rectangle geometry and small view
 * listeners. A link from handleOnNewIntent goes to handleRequestUrl, which stores it in
 * mRequestUrl, loads it into appView at once, or reports a tenant mismatch through
 * showAlertDialog. Every LiveData list helper reads the list, changes it in place and assigns it
 * back so observers are notified. successToast and failureToast both delegate to customToast.
 */
package com.renvoro.sm.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mlkit.vision.common.InputImage
import com.renvoro.sm.MainActivity
import com.renvoro.sm.R

import io.fotoapparat.preview.Frame

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.cordova.CordovaWebView
import org.apache.cordova.LOG

/**
 * Handles a www.ismmobile.com link carried by [intent].
 * @param intent, Intent? whose data Uri holds the link
 * @param redirect, Boolean true to load the url right away, false to keep it as the pending request url
 * @see handleOnNewIntent, which calls this with redirect = true
 *
 * If the link doesn't contain the current tenant url, an alert dialog with the link's host is shown.
 */

fun MainActivity.handleRequestUrl(intent: Intent?, redirect: Boolean = false) {
    // A null intent, null data or a non-hierarchical Uri makes the function return without doing
    // anything.
    val data = intent?.data
    if (data?.isHierarchical == true) {
        if (data.toString().contains("www.ismmobile.com")) {
            LOG.i(MainActivity.TAG, "oncreate: clicked url string $data")
            val requestUrl: String =
                "https://" + data.toString().substring(data.toString().indexOf("=") + 1)
            val currentUrl = sharedData.tenantUrl
            LOG.i(MainActivity.TAG, "oncreate: currentUrl $currentUrl")
            val requestHost = hostOf(requestUrl)
            // Accepted only when a tenant url is stored, the target contains it ignoring case, and
            // both resolve to the same host; an empty tenant url always leads to the alert.
            if (!TextUtils.isEmpty(currentUrl)
                && requestUrl.contains(currentUrl, ignoreCase = true)
                && requestHost != null
                && requestHost.equals(hostOf(currentUrl), ignoreCase = true)
            ) {
                // Without redirect the url is only kept for later loading; with redirect the web
                // view loads it at once.
                if (!redirect) {
                    mRequestUrl = requestUrl
                } else {
                    appView.loadUrlIntoView(requestUrl, false)
                }
            } else {
                LOG.i(MainActivity.TAG, "oncreate: tenant url is changed ")
                // The host shown falls back to "unknown" when the target can't be parsed or has no
                // host.
                val host = try {
                    URI(requestUrl).host ?: "unknown"
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    "unknown"
                }
                showAlertDialog(
                    getString(R.string.error),
                    getString(R.string.alert_message).replace("%s", host)
                )
            }
        }
    }
}


private fun hostOf(url: String): String? = try {
    URI(url).host ?: URI("https://$url").host
} catch (e: URISyntaxException) {
    null
}

/*
handles deep linking when we are in the app and we click on the url
 */
fun MainActivity.handleOnNewIntent(intent: Intent?) {
    handleRequestUrl(intent, true)
    // app is running and came from notification
    if (intent != null && intent.hasExtra(IsmConstants.EXTRA_BUSINESS_OBJECT_REC_ID)) {
        // Only intents carrying the record id extra go through notification setup and the possible
        // redirect.
        launchFromNotificationInit()
        redirectToNotificationCornerIfNeeded()
    }
}

/**
 * Shows a non-cancelable alert dialog with an OK button.
 * @param title dialog title
 * @param message message describing in detail what went wrong
 */
fun Activity.showAlertDialog(title: String, message: String) {
    // Being non-cancelable, back presses and outside taps don't dismiss it; only OK does.
    val dialogBuilder =
        AlertDialog.Builder(this)
    // set title and message of alert dialog
    dialogBuilder.setTitle(title)
    dialogBuilder.setMessage(message)
    // if the dialog is cancelable
    dialogBuilder.setCancelable(false) // positive button text and action
        .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
    // create alert dialog
    val alert = dialogBuilder.create()
    // show alert dialog
    alert.show()
}

// true for a large screen with a typical tablet density
fun Activity.isTabletDevice(): Boolean {
    // The size bits of screenLayout must be at least LARGE, so XLARGE passes too.
    if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
        // on a large screen device ...
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)

        // Only these five densities count; a large screen at any other density, such as XXHIGH,
        // returns false.
        when (metrics.densityDpi) {
            DisplayMetrics.DENSITY_DEFAULT, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_XHIGH -> return true

        }
    }
    return false
}


fun Activity.haveStoragePermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // When the permission is missing, a toast is shown and the system request starts with
        // request code 1; false is returned at once, since the answer arrives later in the
        // activity's permission result callback.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LOG.e(MainActivity.TAG, "You have asked for permission")
            Toast.makeText(this, getString(R.string.download_permission_error), Toast.LENGTH_SHORT)
                .show()
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            false
        } else {
            LOG.e(MainActivity.TAG, "You have permission")
            true
        }
    } else { //you dont need to worry about these stuff below api level 23
        // Below API 23 permissions are granted at install.
        LOG.e(MainActivity.TAG, "You already have the permission")
        true
    }
}

fun checkForDebug() {
    // Runs unconditionally: logging drops to ASSERT only and WebView remote debugging is turned
    // off.
    LOG.setLogLevel(Log.ASSERT)
    WebView.setWebContentsDebuggingEnabled(false)
}
/***
 * Check if device supports biometric or not...
 */
val Context.isBiometricAvailable: Boolean
    get() {
        val biometricManager = BiometricManager.from(this)
        // Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, gives
        // false.
        return when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> true

            else -> false
        }
    }

/**
 * Runs [block] on the binding, then executes its pending bindings.
 */
inline fun <T : ViewDataBinding> T.executeAfter(block: T.() -> Unit) {
    block()
    // Running pending bindings right away makes the views show the block's changes immediately.
    executePendingBindings()
}

/* live data list helpers */

inline operator fun <T> MutableLiveData<MutableList<T>>.plusAssign(values: List<T>) {
    // A null value starts a fresh list. Assigning the same instance back still dispatches to
    // observers; setValue must run on the main thread.
    val value = this.value ?: mutableListOf()
    value.addAll(values)
    this.value = value
}

/**
 * Returns Unit, so it is written as a statement such as live + item, appending to the held list.
 */
inline operator fun <T> MutableLiveData<MutableList<T>>.plus(item: T) {
    val value = this.value ?: mutableListOf()
    value.add(item)
    this.value = value
}

/**
 * Removes the first equal element and inserts the item at index 0; an absent item is simply put in
 * front. Example: [a, b, c] with c gives [c, a, b].
 */
inline fun <T> MutableLiveData<MutableList<T>>.moveItemFirst(item: T) {
    val value = this.value ?: mutableListOf()
    value.remove(item)
    value.add(0, item)
    this.value = value
}

inline fun <T> MutableLiveData<MutableList<T>>.remove(item: T) {
    val value = this.value ?: mutableListOf()
    value.remove(item)
    this.value = value
}

/**
 * noinline because the predicate is passed on to MutableList.removeAll as a value.
 */
inline fun <T> MutableLiveData<MutableList<T>>.removeAll(noinline predicate: (T) -> Boolean) {
    val value = this.value ?: mutableListOf()
    value.removeAll(predicate)
    this.value = value
}

/**
 * index must lie in 0..size, otherwise add throws IndexOutOfBoundsException and observers aren't
 * notified; a null list accepts only 0.
 */
inline fun <T> MutableLiveData<MutableList<T>>.plus(index: Int, item: T) {
    val value = this.value ?: mutableListOf()
    value.add(index, item)
    this.value = value
}

inline val Application.isNetworkAvailable: Boolean
    get() {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Q on, the active network counts only with cellular, WiFi or Ethernet transport; no
        // active network gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            if (capabilities != null) {
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true

                    else -> false
                }
            } else false
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
    }

inline fun FragmentActivity.customToast(
    message: String, backgroundTint: Int, lengthToast: Int = Toast.LENGTH_SHORT
): Toast = Toast(this).apply {
    duration = lengthToast
    // backgroundTint is a color resource id resolved through ContextCompat.getColor; the toast is
    // shown before being returned.
    val layout: View = layoutInflater.inflate(R.layout.toast_custom_view, null)
    view = layout.also {
        it.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this@customToast, backgroundTint))
        it.findViewById<TextView>(R.id.tvCustomToast)?.also {
            it.text = message
            it.setTextColor(Color.WHITE)
        }
    }
    // The y offset is 70 dp from the bottom, 140 px at density 2.0.
    setGravity(
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        0,
        70.dpToPx().toInt()
    )
    show()
}

inline fun FragmentActivity.successToast(
    message: String, lengthToast: Int = Toast.LENGTH_SHORT
): Toast = customToast(message, R.color.successGreen, lengthToast)

inline fun FragmentActivity.failureToast(
    message: String, lengthToast: Int = Toast.LENGTH_SHORT
): Toast = customToast(message, R.color.failureRed, lengthToast)

/* Converts dp to pixels. */
@JvmOverloads
inline fun Number.dpToPx(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Float =
    toFloat() * displayMetrics.density

/* Converts pixels to dp. */
@JvmOverloads
inline fun Number.pxToDp(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Float =
    toFloat() / displayMetrics.density

fun Rect.convertToRectF(): RectF {
    val rectF = RectF()
    rectF.left = left.toFloat()
    rectF.right = right.toFloat()
    rectF.top = top.toFloat()
    rectF.bottom = bottom.toFloat()
    return rectF
}

/**
 * x values scale by imageWidth / viewWidth and y values by imageHeight / viewHeight. Example: left
 * 200 in a 1080 wide view over a 540 wide image becomes 100.
 */
fun RectF.convertToImageDimens(
    imageWidth: Float,
    imageHeight: Float,
    viewWidth: Float,
    viewHeight: Float
) = RectF().also {
    it.bottom = this.bottom * imageHeight / viewHeight
    it.top = imageHeight * this.top / viewHeight
    it.left = this.left * imageWidth / viewWidth
    it.right = imageWidth * this.right / viewWidth
}

fun RectF.hasRectangleAndCenter(
    rectF: RectF?,
    width: Float,
    height: Float
): Boolean {
    // True only when rectF exists, holds the center point (width / 2, height / 2) and lies wholly
    // inside the receiver; contains treats right and bottom edges as outside.
    return (rectF != null && rectF.contains(width / 2, height / 2) && this.contains(rectF))
}

/**
 * The frame bytes are read as NV21 with the frame's size and rotation.
 */
fun Frame.toInputImage(): InputImage =
    InputImage.fromByteArray(image, size.width, size.height, rotation, InputImage.IMAGE_FORMAT_NV21)

/**
 * The anonymous TypeToken subclass keeps T's full generic type, so a List of some class
 * deserializes into that class instead of generic maps.
 */
inline fun <reified T> Gson.fromJson(json: String) =
    fromJson<T>(json, object : TypeToken<T>() {}.type)

fun View.setAllEnabled(enabled: Boolean) {
    isEnabled = enabled
    // Recursion gives nested groups at any depth the same state.
    if (this is ViewGroup) for (idx in 0 until childCount) {
        getChildAt(idx).setAllEnabled(
            enabled
        )
    }
}

/**
 * Extensions for toggles and seekbars.
 */
fun CompoundButton.onCheckedChanged(function: (button: CompoundButton, checked: Boolean) -> Unit) {
    setOnCheckedChangeListener(function)
}

fun SeekBar.onProgressChanged(zoomUpdated: () -> Unit) {
    this.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        // Fires on every progress change, from the user or from code; touch start and stop are
        // ignored.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = zoomUpdated()
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
}

fun CordovaWebView.delayLoadUrl(url: String, delay: Long = 300) {
    // The view is hidden first and the load posted on the main looper after delay ms, 300 by
    // default; visibility isn't restored here.
    view.visibility = View.INVISIBLE
    Handler(Looper.getMainLooper()).postDelayed({
        loadUrlIntoView(url, false)
    }, delay)
}

/**
 * API 28 and up decode through ImageDecoder, older versions through MediaStore.
 */
@Throws(IOException::class)
fun ContentResolver.loadBitmap(imageUri: Uri) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoder.decodeBitmap(
        ImageDecoder.createSource(this, imageUri)
    ) else MediaStore.Images.Media.getBitmap(this, imageUri)

fun TextView.setColouredProgressSpan(color: Int) {
    val textSpan = SpannableString(text)

    // A missing parenthesis gives -1, so setSpan throws IndexOutOfBoundsException, which is
    // swallowed and the text left unchanged. The end is exclusive: "Done (3/5)" colours indexes 5
    // to 8, "(3/5".
    val numberSpanStart = text.indexOf('(')
    val numberSpanEnd = text.indexOf(')')

    try {
        textSpan.setSpan(
            ForegroundColorSpan(color),
            numberSpanStart,
            numberSpanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = textSpan
    } catch (e: IndexOutOfBoundsException) {}
}

/**
 * Runs block on the IO dispatcher and returns its result to the caller's context.
 */
suspend inline fun <T> withIO(noinline block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)
