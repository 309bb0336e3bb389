/*
 * Returns the lazily resolved owner's ViewModelStore. The first invoke forces that owner to
 * resolve.
 */
package com.renbenix.plugin.substitute.fragment.base

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class ViewModelsStoreGetter(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
