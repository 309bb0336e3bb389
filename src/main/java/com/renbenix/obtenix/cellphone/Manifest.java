/*
 * Holds permission names as string constants in a nested permission class, in the style of a
 * generated Manifest.
 */
package com.renbenix.obtenix.cellphone;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.renbenix.changjingmao.phone.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.renbenix.changjingmao.phone.permission.PROCESS_PUSH_MSG";
    }
}
