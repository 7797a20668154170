/*
 * Lists what a hosting activity must implement for the Cordova bridge to pass on settings,
 * navigation rules, biometric checks, barcode scanning and interaction locks; four members return
 * values that the bridge sends back.
 */
package com.qualevo.plugin

import org.apache.cordova.CallbackContext
import org.json.JSONArray

interface IQualeVo {
    fun scannerViewsVisibility(state: Int)
    fun setServerUrl(url: String)
    fun getRequestUrl(): String?
    fun getDeviceType(): String?
    fun setAddToolbarOnPageLoad(value: Boolean)
    fun setActionBarVisible(visible: Boolean)
    fun setChangeUrlOptionVisible(visible: Boolean)
    fun revokeBiometricTokenOnClient()
    /**
     * Takes the callback so that the implementer reports the biometric outcome itself.
     */
    fun promptBiometric(callbackContext: CallbackContext)
    fun isDeviceCapableForBiometrics():Int
    fun startBarcodeScan()
    fun goBackToBarcodeScan(updateRecId: String)
    fun getScannedItems(): JSONArray?
    fun removeAssetsFromClient(jsonArray: JSONArray)
    fun lockUserInteraction()
    fun unlockUserInteraction()
    fun setLoginAppUrl(url: String)
    fun allowedNavigations(host: String)
    fun setAllowAllNavigation(allowAll: Boolean)
}
