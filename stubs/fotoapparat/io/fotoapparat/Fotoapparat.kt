// Stand-in for the Fotoapparat camera library, for running here: a device with variable zoom and
// a torch that delivers no frames and reports no camera errors.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.parameter.Zoom
import io.fotoapparat.preview.Frame
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

class Capabilities(val zoom: Zoom, val flashModes: Set<Flash>)

class PendingResult<T>(private val value: T) {
    /**
     * Calls back at once on the calling thread, unlike Fotoapparat, whose result arrives later,
     * once the camera is open.
     */
    fun whenAvailable(callback: (T?) -> Unit) = callback(value)
}

class Fotoapparat private constructor() {
    private val capabilities = Capabilities(Zoom.VariableZoom(40), setOf(Flash.Off, Flash.Torch))

    var zoom = 0f
        private set
    var flash: Flash = Flash.Off
        private set

    fun getCapabilities() = PendingResult(capabilities)

    fun setZoom(level: Float) {
        zoom = level
    }

    fun updateConfiguration(configuration: UpdateConfiguration) {
        configuration.flashMode(capabilities.flashModes)?.let { flash = it }
    }

    fun start() {}

    fun stop() {}

    class Builder internal constructor() {
        fun into(view: CameraView) = this
        fun focusView(view: FocusView) = this
        fun previewScaleType(type: ScaleType) = this
        fun cameraErrorCallback(callback: (Exception) -> Unit) = this
        fun frameProcessor(processor: (Frame) -> Unit) = this
        fun build() = Fotoapparat()
    }

    companion object {
        fun with(context: Context) = Builder()
    }
}
