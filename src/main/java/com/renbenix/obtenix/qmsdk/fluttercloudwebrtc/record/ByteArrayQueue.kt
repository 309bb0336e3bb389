/*
 * A FIFO of byte chunks that keeps a running byte total and can remove an exact number of bytes
 * regardless of where chunks begin and end.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import java.util.LinkedList
import kotlin.math.min

class ByteArrayQueue {
    var size = 0
    private set
    private val list = LinkedList<ByteArray>()

    fun add(data: ByteArray) {
        list.add(data)
        size += data.size
    }

    /**
     * requiredSize must not exceed size, or list.removeFirst throws. For example, with chunks of 4
     * and 6 bytes, removeFirst(7) copies the 4, then 3 of the 6, and puts the remaining 3 back at
     * the head, leaving size 3.
     */
    fun removeFirst(requiredSize: Int): ByteArray {
        var totalBytes = 0
        val resultBytes: ByteArray = ByteArray(requiredSize)
        while (totalBytes < requiredSize) {
            val bytes = list.removeFirst()
            val copyBytes = min(bytes.size, requiredSize - totalBytes)
            System.arraycopy(bytes, 0, resultBytes, totalBytes, copyBytes)
            totalBytes += copyBytes
            if (copyBytes < bytes.size) {
                val remainingBytes = bytes.size - copyBytes
                val remainingArray = ByteArray(remainingBytes)
                System.arraycopy(bytes, copyBytes, remainingArray, 0, remainingBytes)
                list.addFirst(remainingArray)
            }
        }
        size -= requiredSize
        return resultBytes
    }
}
