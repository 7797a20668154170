package com.renvoro.sm

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: the tenant server stand-in and the app from its launcher entry, under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("tenant server stand-in: ${Host.serverUrl}")
        val activity = Host.launch()
        println("web view loaded: ${activity.appView.url}")
        Host.screenshot(activity, File("target/start.png"))
        println("window: target/start.png")
    }
}
