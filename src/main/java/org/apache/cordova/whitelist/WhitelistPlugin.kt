package org.apache.cordova.whitelist

import org.apache.cordova.AllowListPlugin

/**
 * Registered as "Whitelist": the framework's allow list, plus a switch that allows every
 * navigation and hosts added at run time.
 */
class WhitelistPlugin : AllowListPlugin() {

    companion object {
        // Open until a tenant page has loaded (see MainActivity.watchPageLoading).
        @JvmStatic
        var allowAll = true
    }

    fun addAllowedNavigations(host: String) {
        allowedNavigations.addAllowListEntry(host, false)
    }

    override fun shouldAllowNavigation(url: String?): Boolean? =
        if (allowAll) true else super.shouldAllowNavigation(url)
}
