package com.renbenix.obtenix.phone.devicebehaviorledger

/**
 * 首页本地摘要中保留的“最近一条记录”结构化字段。
 *
 * 这些字段只用于客户端把协议 token 映射成面向长者的提示文案，
 * 不能直接展示给长者界面。
 */
data class DeviceBehaviorLedgerHomeSummaryLatestRecord(
  val cat: String?,
  val type: String?,
  val actor: String?,
  val target: String?,
  val cnt: String?,
  val extra: String?,
  val ts: Long,
  val et: String?,
  val latestStartTs: Long?,
  val latestEndTs: Long?,
)
