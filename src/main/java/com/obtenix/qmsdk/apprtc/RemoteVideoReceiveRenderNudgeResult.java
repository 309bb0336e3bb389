/*
 * Immutable result of a remote video render rebind. Both factories fix thread to
 * peer_connection_executor and action to remote_render_rebind, and vary only requested, success
 * and reason.
 */
package com.obtenix.qmsdk.apprtc;

/**
 * 远端视频接收层渲染重绑动作的执行结果。
 */
public class RemoteVideoReceiveRenderNudgeResult {
  public final boolean requested;
  public final boolean success;
  public final String reason;
  public final String thread;
  public final String action;

  public RemoteVideoReceiveRenderNudgeResult(boolean requested,
                                             boolean success,
                                             String reason,
                                             String thread,
                                             String action) {
    this.requested = requested;
    this.success = success;
    this.reason = reason;
    this.thread = thread;
    this.action = action;
  }

  public static RemoteVideoReceiveRenderNudgeResult success(String reason) {
    return new RemoteVideoReceiveRenderNudgeResult(
        true,
        true,
        reason,
        "peer_connection_executor",
        "remote_render_rebind");
  }

  /**
   * requested false means the rebind was never issued, while true means it was issued but failed;
   * success is always false here.
   */
  public static RemoteVideoReceiveRenderNudgeResult failure(boolean requested, String reason) {
    return new RemoteVideoReceiveRenderNudgeResult(
        requested,
        false,
        reason,
        "peer_connection_executor",
        "remote_render_rebind");
  }
}
