/*
 * Adds four server response codes to those inherited from C2SConstDef, numbered in sequence from
 * 0xA8 to 0xAB.
 */
package com.renbenix.obtenix.api;

import com.renbenix.common.c2s.C2SConstDef;

public class C2SConstDefExtend extends C2SConstDef {
    public static final int RESPONSE_PARAM_INVALID = 0xA8;
    public static final int RESPONSE_SERVICE_PROVIDER_BIND_CODE_INVALID = 0xA9;
    public static final int RESPONSE_VERSION_OLD = 0xaa;

    public static final int RESPONSE_NEED_CAPTCHA = 0xab;
}
