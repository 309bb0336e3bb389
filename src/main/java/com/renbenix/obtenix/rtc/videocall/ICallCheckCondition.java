/*
 * Contract for deciding whether a call may go ahead, with preCheckWithAutoAction as the one method
 * that is not deprecated.
 */
package com.renbenix.obtenix.rtc.videocall;

public interface ICallCheckCondition {
	@Deprecated
	boolean preCheck();

	@Deprecated
	String preCheckMsg();

	/**
	 * 在判断呼叫条件的同时，也在里面做出对应的自动行为，比如提示/挂断等
	 * @return true-满足条件，false-不满足并已执行对应内建的自动行为
	 */
	boolean preCheckWithAutoAction();
}
