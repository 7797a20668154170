// Stand-in for ML Kit barcode scanning (its engine is native code that cannot load here), for
// running here: decodes every barcode in the image with ZXing and answers with a gms Task.
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

class Barcode internal constructor(result: Result) {
    val rawValue: String? = result.text
    val boundingBox: Rect? = result.resultPoints?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { p ->
        Rect(p.minOf { it.x }.toInt(), p.minOf { it.y }.toInt(), p.maxOf { it.x }.toInt(), p.maxOf { it.y }.toInt())
    }
}

class BarcodeScannerOptions private constructor() {
    class Builder {
        fun build() = BarcodeScannerOptions()
    }
}

class BarcodeScanner internal constructor() : java.io.Closeable {
    // ZXing holds nothing that needs releasing.
    override fun close() {}

    fun process(image: InputImage): Task<List<Barcode>> = try {
        val bitmap = BinaryBitmap(HybridBinarizer(image.source()))
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        Tasks.forResult(GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(bitmap, hints).map(::Barcode))
    } catch (e: NotFoundException) {
        Tasks.forResult(emptyList())
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

object BarcodeScanning {
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner()
}
