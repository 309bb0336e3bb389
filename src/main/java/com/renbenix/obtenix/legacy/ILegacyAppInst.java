/*
 * Exposes the current user's UserInfo through a single accessor for legacy app code.
 */
package com.renbenix.obtenix.legacy;

import com.renbenix.common.bean.UserInfo;

/**
 * 半旧的关联的App相关的接口
 */
public interface ILegacyAppInst {
	public abstract UserInfo getUserMe();
}
