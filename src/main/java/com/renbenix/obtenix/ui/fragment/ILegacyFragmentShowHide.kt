/*
 * Show and hide callbacks, each carrying an untyped extra value.
 */
package com.renbenix.obtenix.ui.fragment

interface ILegacyFragmentShowHide {
    fun onChgFragmentHide(extraParam: Any?)

    fun onChgFragmentShow(extraParam: Any?)
}
