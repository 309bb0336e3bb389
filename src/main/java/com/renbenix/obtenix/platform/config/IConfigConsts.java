package com.renbenix.obtenix.platform.config;

/**
 * Common parent of the interfaces that hold configuration constants (such as IWebrtcConfigConsts).
 */
public interface IConfigConsts {
}
