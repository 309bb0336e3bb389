/*
 * Class whose only method, initParams, does nothing when called.
 */
package com.renbenix.obtenix.config;

public class InitParamLegacy {

    public void initParams(){}

}
