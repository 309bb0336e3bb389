/*
 * Empty open Fragment subclass that the fragments here build on.
 */
package com.renbenix.obtenix.ui.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

}
