/*
 * Returns, on each update, the mean of the latest slidingWindowSize values, or of all values so
 * far until the window fills.
 */
package com.renbenix.obtenix.algorithm.signalfilter

class QmMovingAverageFilter(
    val slidingWindowSize: Int,
) {
    private val slidingWindow = ArrayDeque<Float>(slidingWindowSize)
    /**
     * Latches true once the window first fills and is never cleared.
     */
    var isWindowFull: Boolean = false
        private set

    fun update(value: Float): Float {
        slidingWindow.add(value)
        if (slidingWindow.size > slidingWindowSize) {
            slidingWindow.removeFirst()
            isWindowFull = true
        }
        if (slidingWindow.size == slidingWindowSize) isWindowFull = true
        return slidingWindow.average().toFloat()
    }
}
