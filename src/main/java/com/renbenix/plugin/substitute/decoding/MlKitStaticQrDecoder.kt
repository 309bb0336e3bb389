/*
 * Runs ML Kit's QR-only barcode scanner synchronously on an image loaded from a uri. It returns
 * the first non-empty trimmed raw value, or null when nothing is found or any step fails.
 */
package com.renbenix.plugin.substitute.decoding

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * ML Kit Barcode API 解码静态图片中的 QR 码。
 */
object MlKitStaticQrDecoder {
    fun decode(context: Context, uri: Uri): String? {
        val scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        )
        return try {
            val image = InputImage.fromFilePath(context, uri)
            val task = scanner.process(image)
            // Tasks.await blocks the calling thread until the scan finishes, so this must not be
            // called from the main thread.
            Tasks.await(task)
                .asSequence()
                .mapNotNull { barcode -> barcode.rawValue?.trim() }
                .firstOrNull { rawValue -> rawValue.isNotEmpty() }
        } catch (_: InterruptedException) {
            // Restores the interrupt flag that the catch cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt()
            null
        } catch (_: Exception) {
            null
        } finally {
            scanner.close()
        }
    }
}
