/*
 * Calls the producer on each invoke and casts the result to ViewModelStoreOwner, throwing if it is
 * null or another type.
 */
package com.renbenix.plugin.substitute.fragment.base

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerGetter(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
