package com.renvoro.sm

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.renvoro.sm.util.handleRequestUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Links to www.ismmobile.com open a page of the stored tenant, or name the other host. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    /**
     * The target is embedded unencoded in the query; CATEGORY_BROWSABLE marks the intent as coming
     * from a browser link.
     */
    private fun link(target: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ismmobile.com/open?target=$target")).addCategory(Intent.CATEGORY_BROWSABLE)

    private fun alert() = shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).message.toString()

    @Test
    fun linkIsKeptOnAColdStartLoadedWhenRunningAndAnotherHostIsNamed() {
        // A first activity stores the server URL and is finished, so the next start is a cold
        // start with the link.
        Host.exec(Host.launch().apply { finish() }, "setServerUrl", "https://tenant.example.com/")
        val activity = Host.start(link("tenant.example.com/Modules/SelfService/Incident/7"))
        // On the cold start the link is kept rather than loaded; the encoded answer ends with the
        // full target URL.
        assertEquals("71 S01 QualeVo1 shttps://tenant.example.com/Modules/SelfService/Incident/7", Host.exec(activity, "getRequestUrl"))

        Host.newIntent(activity, link("tenant.example.com/analyst/workspace/Change/9"))
        // While the activity is running, the link is loaded straight into the web view.
        assertEquals("https://tenant.example.com/analyst/workspace/Change/9", activity.appView.url)
        Host.newIntent(activity, link("other.example.com/Modules/SelfService/"))
        assertEquals("This link is for other.example.com, which is not the server you are signed in to.", alert())
        // The rejected link leaves the loaded page unchanged.
        assertEquals("https://tenant.example.com/analyst/workspace/Change/9", activity.appView.url)
    }

    @Test
    fun hostCheck() {
        val activity = Host.launch()
        activity.handleRequestUrl(link("tenant.example.com/Modules/SelfService/"))
        assertEquals("This link is for tenant.example.com, which is not the server you are signed in to.", alert()) // none stored
        Host.exec(activity, "setServerUrl", "https://tenant.example.com/sub/")
        // Host and path match case-insensitively, and the link's own casing is kept in the request
        // URL.
        activity.handleRequestUrl(link("TENANT.example.com/SUB/Modules/SelfService/"))
        assertEquals("https://TENANT.example.com/SUB/Modules/SelfService/", activity.getRequestUrl())
        // The same host with a path outside /sub/ is rejected; the alert names only the host.
        activity.handleRequestUrl(link("tenant.example.com/other/Modules/SelfService/"))
        assertEquals("This link is for tenant.example.com, which is not the server you are signed in to.", alert())
        // The stored URL inside the query string does not count; only the link's host does.
        activity.handleRequestUrl(link("evil.example.net/?next=https://tenant.example.com/sub/"))
        assertEquals("This link is for evil.example.net, which is not the server you are signed in to.", alert())
        // A host that does not parse is named unknown.
        activity.handleRequestUrl(link("bad host/https://tenant.example.com/sub/"))
        assertEquals("This link is for unknown, which is not the server you are signed in to.", alert())
        // Rejected links leave the last accepted request URL in place.
        assertEquals("https://TENANT.example.com/SUB/Modules/SelfService/", activity.getRequestUrl())
    }
}
