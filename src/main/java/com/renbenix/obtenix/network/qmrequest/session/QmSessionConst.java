/*
 * Holds JSESSIONID, the standard Java servlet session cookie name.
 */
package com.renbenix.obtenix.network.qmrequest.session;

public class QmSessionConst {
    public static final String KEY_JSESSION = "JSESSIONID";
}
