/*
 * Builds a "calledBy" log string by asking a new LogMsgFormatter for stack depth 4, or for 4 plus
 * an offset.
 */
package com.renbenix.obtenix.log;

/**
 * 日志中提供该方法调用者的信息
 */
public class CalledByLogMsgHelper {
	/**
	 * 获取该方法的上一层调用该方法的位置的代码信息
	 */
	public String getUpperLevelCalledByLog() {
		return new LogMsgFormatter().format("calledBy", 4);
	}

	/**
	 * 获取该方法的上N层(从该方法往上算，加几，就几层)调用该方法的位置的代码信息
	 *
	 * @param upperLevelPlusWithartialLog 该方法层级的上N层(从该方法往上算，加几，就几层)，如果是0代表就是当前方法的调用方，如果是1代表就是当前方法的调用方的调用方，如果是2代表就是当前方法的调用方的调用方的调用方，
	 */
	public String getUpperLevelCalledByLogPlus(int upperLevelPlusWithartialLog) {
		// The offset is added directly, so 0 gives depth 4 like the method above and 2 gives 6.
		return new LogMsgFormatter().format("calledBy", 4 + upperLevelPlusWithartialLog);
	}
}
