package com.renbenix.obtenix.algorithm.signalfilter

/**
 * 简单的一维卡尔曼滤波，状态转移系数A与测量系数H均为1，另加常量偏移量bias。
 */
class QmKalmanFilter1d(
    xInitial: Float = 0f, // x_initial
    pInitial: Float = 1f, // p_initial
    qInitial: Float = 1e-3f, // q_initial
    rInitial: Float = 3e-2f, // r_initial
) {
    // 偏移量
    private var bias: Int = 0

    // 状态转移系数A
    private val stateTransition: Int = 1

    // 定义过程噪声协方差Q
    private val processNoise: Float = qInitial

    // 上次校正的状态
    private var xPrevious: Float = xInitial

    // 上次的估算误差协方差P
    private var pPrevious: Float = pInitial

    // 定义测量噪声协方差R
    private var measurementNoise: Float = rInitial

    /**
     * One predict-correct step; the estimate is kept as the next step's prior. With the defaults,
     * the first gain is 1.001 / 1.031 ≈ 0.971, so the first output lies close to the measurement.
     */
    fun update(measurement: Float): Float {
        // xPredict = stateTransition * 上次校正的状态 + bias
        var xPredict = stateTransition * xPrevious + bias

        // pPredict = stateTransition * 上次计算的pPredict * stateTransition' + Q
        var pPredict = pPrevious + processNoise

        // kExp = pPredict * H' * H * pPredict' + R
        // 即kExp = pPredict + R
        val kExp = pPredict + measurementNoise

        // kGain = pPredict * H' * kExp^-1
        // 即kGain = pPredict * kExp^-1
        val kGain = pPredict / kExp

        // xEstimate = xPredict + kGain * (measurement - H * xPredict)
        // 即xEstimate = xPredict + kGain * (measurement - xPredict)
        val xEstimate = xPredict + (measurement - xPredict) * kGain

        // 更新估算误差协方差pk = (1 - kGain * H) * pPredict
        // 即pk = (1 - kGain) * pPredict
        xPrevious = xEstimate
        // While R is positive the gain stays below 1, so this shrinks P after each correction.
        pPrevious = (1 - kGain) * pPredict
        return xEstimate
    }
}
