/*
 * Fragment parameter subset that carries the name of the fragment to open.
 */
package com.renbenix.obtenix.launcher.api

interface IApiOpenSpecifiedFragmentParams : IApiFragmentBase {

    /**
     * 需要开启的Fragment
     */
    var specifiedFragment: String
}
