/*
 * Takes named actions from the WebView's JavaScript, reads their arguments from the JSON array by
 * position and passes them to the hosting activity through IQualeVo. Each helper looks the
 * activity up again at call time with an as? cast, so the plugin keeps no state of its own.
 * Command helpers answer the callback only when that cast fails, while getters answer with the
 * activity's value. Two lookups run on Cordova's thread pool and answer after execute has
 * returned. Biometric prompting hands the callback to the activity instead of answering it.
 */
package com.qualevo.plugin

import android.widget.Toast
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException

/**
 * Cordova bridge that forwards JavaScript actions to the hosting activity through
 * IQualeVo. Apart from echo, each action reports an error when cordova.activity does not
 * implement that interface.
 */
class QualeVo : CordovaPlugin() {
    /**
     * Arguments are read by position from args; a missing index or a value of the wrong type makes
     * the JSON getters throw, and that exception propagates out of execute. Returns false only for
     * an action name not matched below.
     */
    @Throws(JSONException::class)
    override fun execute(
        action: String,
        args: JSONArray,
        callbackContext: CallbackContext
    ): Boolean {
        // One-line branches fall through to the return true at the end of the method, and the
        // block branches return true themselves. Both kinds report the action as recognized even
        // when the helper answered with an error.
        when (action) {
            "revokeBiometricTokenOnClient" -> revokeBiometricTokenOnClient(callbackContext)
            "setServerUrl" -> setServerUrl(args.getString(0), callbackContext)
            "getRequestUrl" -> getRequestUrl(callbackContext)
            "getDeviceType" -> getDeviceType(callbackContext)
            "setAddToolbarOnPageLoad" -> setAddToolbarOnPageLoad(args.getBoolean(0), callbackContext)
            "setActionBarVisible" -> setActionBarVisible(args.getBoolean(0), callbackContext)
            "setChangeUrlOptionVisible" -> setChangeUrlOptionVisible(args.getBoolean(0), callbackContext)
            "echo" -> {
                val message = args.getString(0)
                echo(message, callbackContext)
                return true
            }

            "authenticateWithBiometrics" -> {
                authenticateWithBiometrics(callbackContext)
                return true
            }

            "isDeviceCapableForBiometrics" -> {
                isDeviceCapableForBiometrics(callbackContext)
                return true
            }

            "startBarcodeScan" -> {
                startBarcodeScan(callbackContext)
                return true
            }

            "goBackToBarcodeScan" -> {
                val updateRecId = args.getString(0)
                goBackToBarcodeScan(updateRecId, callbackContext)
                return true
            }

            "getScannedItems" -> {
                getScannedItems(callbackContext)
                return true
            }

            "removeAssetsFromClient" -> {
                // Argument 0 is JSON text, not a nested array, and is parsed here. For example,
                // the string ["7","9"] becomes a two-element JSONArray, while text that is not an
                // array throws JSONException.
                val markAsRemovedRecEntries = JSONArray(args.getString(0))
                removeAssetsFromClient(markAsRemovedRecEntries, callbackContext)
                return true
            }

            "scannerViewsVisibility" -> {
                // The integer is passed to the activity unchanged, with no range check on this
                // side.
                val scannerViewsVisibilityState = args.getInt(0)
                scannerViewsVisibility(scannerViewsVisibilityState, callbackContext)
                return true
            }
            "lockUserInteraction" -> {
                lockUserInteraction(callbackContext)
                return true
            }
            "unlockUserInteraction" -> {
                unlockUserInteraction(callbackContext)
                return true
            }
            "setLoginAppUrl" -> {
                val loginAppUrl = args.getString(0)
                setLoginAppUrl(loginAppUrl, callbackContext)
                return true
            }
            "allowedNavigations" -> {
                val allowedNavigations = args.getString(0)
                allowedNavigations(allowedNavigations, callbackContext)
                return true
            }
            "setAllowAllNavigation" -> {
                val allowAllNavigation = args.getBoolean(0)
                setAllowAllNavigation(allowAllNavigation, callbackContext)
                return true
            }
            "setLogoutRedirect", "logoutRedirect" -> {
                return true
            }
            else -> return false
        }
        return true
    }

    /**
     * Like the other command helpers, this answers the callback only when the cast fails; when the
     * cast succeeds, JavaScript gets no result from here.
     */
    private fun setAllowAllNavigation(allowAllNavigation: Boolean, callbackContext: CallbackContext) {
        // as? yields null when the activity does not implement IQualeVo. Returning
        // callbackContext.error(...) reports that and also ends the method, which works because
        // error returns Unit.
        val activity : IQualeVo= cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo");
        activity.setAllowAllNavigation(allowAllNavigation);
    }
    private fun allowedNavigations(allowedNavigations: String, callbackContext: CallbackContext) {
        val activity : IQualeVo= cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo");
        activity.allowedNavigations(allowedNavigations);
    }

    private fun setLoginAppUrl(loginAppUrl: String, callbackContext: CallbackContext) {
        val activity : IQualeVo= cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo");
        activity.setLoginAppUrl(loginAppUrl);
    }

    private fun setServerUrl(url: String, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.setServerUrl(url)
    }

    /**
     * Replies with whatever the activity returns at the moment of the call; the plugin does not
     * cache the value.
     */
    private fun getRequestUrl(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        callbackContext.success(activity.getRequestUrl())
    }

    private fun getDeviceType(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        callbackContext.success(activity.getDeviceType())
    }

    private fun setAddToolbarOnPageLoad(visible: Boolean, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.setAddToolbarOnPageLoad(visible)
    }

    private fun setActionBarVisible(visible: Boolean, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.setActionBarVisible(visible)
    }

    private fun setChangeUrlOptionVisible(visible: Boolean, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.setChangeUrlOptionVisible(visible)
    }

    private fun revokeBiometricTokenOnClient(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.revokeBiometricTokenOnClient()
    }

    /**
     * The callback is passed on rather than answered, so the activity decides when success or
     * failure reaches JavaScript. This method sends nothing itself once the cast succeeds.
     */
    private fun authenticateWithBiometrics(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.promptBiometric(callbackContext)
    }

    /**
     * Check if the device is capable of using biometric authentication.
     */
    private fun isDeviceCapableForBiometrics(callbackContext: CallbackContext) {
        // Runs away from the thread that called execute, so execute has already returned true
        // before the answer is sent. The activity lookup happens on the pool thread too, and
        // success(Int) delivers a number rather than a string to JavaScript.
        cordova!!.threadPool.execute(object : Runnable {
            override fun run() {
                val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
                callbackContext.success(activity.isDeviceCapableForBiometrics())
            }
        })
    }

    private fun startBarcodeScan(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.startBarcodeScan()
    }

    /**
     * Go back to the barcode scan view.
     */
    private fun goBackToBarcodeScan(updateRecId: String, callbackContext: CallbackContext) {
        // updateRecId is forwarded unchanged, with no check that it is non-empty.
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.goBackToBarcodeScan(updateRecId)
    }

    private fun getScannedItems(callbackContext: CallbackContext) {
        // Collected on the thread pool like the biometric check. The result reaches JavaScript as
        // an array; none from the activity is answered as an empty one.
        cordova!!.threadPool.execute(object : Runnable {
            override fun run() {
                val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
                callbackContext.success(activity.getScannedItems() ?: JSONArray())
            }
        })
    }

    /**
     * Receives the array already parsed in execute; the activity's handling of the entries
     * produces no callback reply here.
     */
    private fun removeAssetsFromClient(markAsRemovedRecEntries : JSONArray, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.removeAssetsFromClient(markAsRemovedRecEntries)
    }

    private fun scannerViewsVisibility(scannerViewsVisibilityState: Int, callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.scannerViewsVisibility(scannerViewsVisibilityState)
    }

    /**
     * Lock and unlock are separate actions with no counter on this side. Each call is forwarded as
     * it comes, so pairing them is up to the caller and the activity.
     */
    private fun lockUserInteraction(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.lockUserInteraction()
    }

    private fun unlockUserInteraction(callbackContext: CallbackContext) {
        val activity: IQualeVo = cordova.activity as? IQualeVo ?: return callbackContext.error("Activity need to implement IQualeVo")
        activity.unlockUserInteraction()
    }

    /**
     * Only a non-empty message is shown as a long toast on the WebView's context and then sent
     * back unchanged as the success value. A message with no characters gets the error "Empty
     * message!" and no toast.
     */
    private fun echo(message: String?, callbackContext: CallbackContext) {
        if (message != null && message.isNotEmpty()) {
            Toast.makeText(webView.context, message, Toast.LENGTH_LONG).show()
            callbackContext.success(message)
        } else {
            callbackContext.error("Empty message!")
        }
    }
}
