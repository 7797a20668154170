/*
 * Shared string constants for the keystore alias, wrapper query parameters, session cookie, URL
 * paths, intent actions and extras, and bundled pages.
 */
package com.renvoro.sm.util

object IsmConstants {
    const val KEYSTORE_ALIAS = "ISM_KEYSTORE_ALIAS"
    const val PLATFORM = "android"
    const val MOBILE_WRAPPER_PARAMS_WITHOUT_DEVICE_TYPE = "isMobileWrapper=true&platform=$PLATFORM"
    /**
     * Ends with an empty deviceType value, so callers append the device type directly after it.
     */
    const val MOBILE_WRAPPER_PARAMS = "$MOBILE_WRAPPER_PARAMS_WITHOUT_DEVICE_TYPE&deviceType="
    const val COOKIE_SID = "SID"
    const val LOGOUT_URL = "Account/Logout?keepRole=false"
    const val LOGGED_IN_UNO_URL = "Resources/Script/"
    const val LOGGED_IN_URL = "Modules/SelfService"
    const val LOGGED_IN_URL_ANALYST = "analyst"

    const val ROLE = "Role"
    const val USER = "User"
    const val USER_SETTINGS = "UserSettings"

    const val PATH_SELF_SERVICE_NOTIFICATION_CORNER = "#notifications"
    const val PATH_ANALYST_NOTIFICATION_CORNER = "workspace/notifications/"
    const val PATH_ANALYST_SCANNED_ASSETS = "analyst/workspace/scanneditems"
    /**
     * Format template whose single %s is filled through String.format before use.
     */
    const val PATH_ANALYST_ASSET_DETAILS = "analyst/workspace/scannedAsset/CI/read/%s/true"
    const val SAVED_SEARCH_ID = "720d4613-d591-474a-8448-2e905e8faefa"

    const val ACTION_REFRESH_TOKEN = "ACTION_REFRESH_TOKEN"
    const val EXTRA_TOKEN = "EXTRA_TOKEN"
    const val EXTRA_BUSINESS_OBJECT_REC_ID = "EXTRA_BUSINESS_OBJECT_REC_ID"

    /**
     * JSON template whose two %s placeholders take the biometric token and then the device ID, in
     * that order.
     */
    const val AUTHENTICATE_WITH_BIOMETRICS_RESPONSE = "{\"biometricToken\":\"%s\", \"deviceId\":\"%s\"}"

    const val ERROR_PAGE_URL = "file:///android_asset/www/error_page.html"
    const val SERVER_CONFIG_PAGE_URL = "file:///android_asset/www/server_config.html"
}
