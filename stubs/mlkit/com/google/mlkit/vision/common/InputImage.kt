// Stand-in for ML Kit's InputImage (its engine cannot load here), for running here: the image's
// luminance, turned upright by its rotation before ZXing decodes it.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource

class InputImage private constructor(
    private val luminance: ByteArray,
    val width: Int,
    val height: Int,
    private val rotation: Int
) {
    internal fun source(): LuminanceSource {
        var data = luminance
        var w = width
        var h = height
        repeat(rotation / 90 % 4) {
            val turned = ByteArray(w * h)
            for (y in 0 until h) for (x in 0 until w) turned[x * h + h - 1 - y] = data[y * w + x]
            data = turned
            w = h.also { h = w }
        }
        return PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)
    }

    companion object {
        const val IMAGE_FORMAT_NV21 = 17

        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            return InputImage(RGBLuminanceSource(w, h, pixels).matrix, w, h, rotationDegrees)
        }

        // NV21 starts with its full-size luminance plane.
        fun fromByteArray(bytes: ByteArray, width: Int, height: Int, rotationDegrees: Int, format: Int) =
            InputImage(bytes.copyOf(width * height), width, height, rotationDegrees)
    }
}
