/*
 * Holds request paths for the factory serial service, each built by appending a suffix to one
 * shared prefix.
 */
package com.renbenix.obtenix.api.factory;

public class FactorySerialApi {
    private static final String PREFIX = "/web/api/qmfactory/serial";
    public static final String SERIAL_APIKEY_TEST = PREFIX+"/apikey/test";
    public static final String SERIAL_ASSIGNMENT_NEW_ASSIGN = PREFIX+"/serialassignment/newassign";
    public static final String SERIAL_ASSIGNMENT_ASSIGN_TEST = PREFIX+"/serialassignment/assigntestt";
}
