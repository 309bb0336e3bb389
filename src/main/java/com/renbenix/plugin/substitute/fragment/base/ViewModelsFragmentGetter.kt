/*
 * Function object that always returns the fragment it was built with.
 */
package com.renbenix.plugin.substitute.fragment.base

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentGetter(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
