/*
 * Abstracts string key-value preference storage: reading with a default, writing, removing, and a
 * separate time lookup by key.
 */
package com.renbenix.obtenix.legacy;

/**
 * 半旧的关联的preferenceUtil相关的接口
 */
public interface ILegacyPreferenceUtilInst {
	public String getTime(String Key);

	public String getString(String key, String def);

	public void setString(String key, String value);

	void remove(String key);
}
