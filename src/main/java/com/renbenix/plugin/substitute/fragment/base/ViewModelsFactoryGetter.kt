/*
 * Chooses the ViewModel factory. It uses the lazily resolved owner's default factory when the
 * owner implements HasDefaultViewModelProviderFactory, and otherwise falls back to the given
 * fragment's own default factory.
 */
package com.renbenix.plugin.substitute.fragment.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class ViewModelsFactoryGetter(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
