/*
 * Enumerates two login events, success and failure.
 */
package com.renbenix.obtenix.security;

public enum XjbLoginEventType {

    LOGIN_SUCCESS, LOGIN_FAIL

}
