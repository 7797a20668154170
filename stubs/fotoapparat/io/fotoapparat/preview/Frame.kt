// Stand-in for the Fotoapparat camera library, for running here: a preview frame (NV21).
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
