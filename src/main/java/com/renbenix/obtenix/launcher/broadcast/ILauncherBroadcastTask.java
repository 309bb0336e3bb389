/*
 * Defines a task that processes a bound result whose type extends IApiFragmentBase.
 */
package com.renbenix.obtenix.launcher.broadcast;

import com.renbenix.obtenix.launcher.api.IApiFragmentBase;

public interface ILauncherBroadcastTask<T extends IApiFragmentBase> {
	void process(T bindResult);
}
