/*
 * Sets, clears and tests the bits of a mask in an Int flag word.
 */
package com.renbenix.obtenix.kmp.common.bitoperation

object BitOperationHelper {
    fun setBit(options: Int, bitMask: Int) = options or bitMask

    fun resetBit(options: Int, bitMask: Int) = options and bitMask.inv()

    /**
     * True if any bit of the mask is set, not only if all of them are.
     */
    fun isBitSet(options: Int, bitMask: Int) = (options and bitMask) != 0
}
