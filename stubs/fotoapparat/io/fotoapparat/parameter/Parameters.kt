// Stand-in for the Fotoapparat camera library, for running here: camera parameters.
package io.fotoapparat.parameter

sealed class Flash {
    object Off : Flash()
    object Torch : Flash()
}

sealed class Zoom {
    class VariableZoom(val maxZoom: Int) : Zoom()
}

enum class ScaleType { CenterCrop }

class Resolution(val width: Int, val height: Int)
