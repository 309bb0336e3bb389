/*
 * Supplies CreationExtras for ViewModel creation with a three-step fallback. It uses the given
 * producer if present, else the owner's default extras when the owner has a default factory, else
 * CreationExtras.Empty. Only the second step resolves the lazy owner.
 */
package com.renbenix.plugin.substitute.fragment.base

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class ViewModelsExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
