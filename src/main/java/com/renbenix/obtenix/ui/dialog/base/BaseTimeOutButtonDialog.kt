/*
 * A concrete countdown dialog built on FragmentBaseTimeoutButtonDialogBinding. The delegate's
 * getters read binding on each access rather than capturing views, so they work once onCreate has
 * assigned binding. Subclasses can extend it while keeping this layout.
 */
package com.renbenix.obtenix.ui.dialog.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.renbenix.obtenix.publiclibrary.databinding.FragmentBaseTimeoutButtonDialogBinding

open class BaseTimeOutButtonDialog(
    myContext: Context,
    contentStr: String,
    preventText: String?,
    allowText: String?,
    countSeconds: Long
) : AbstractTimeOutButtonDialog<FragmentBaseTimeoutButtonDialogBinding>(
    myContext,
    contentStr,
    preventText,
    allowText,
    countSeconds
) {
    override fun inflateViewBinding(context: Context): FragmentBaseTimeoutButtonDialogBinding {
        return FragmentBaseTimeoutButtonDialogBinding.inflate(LayoutInflater.from(context))
    }

    override fun createBindingDelegate(): ITimeOutDialogBindingDelegate {
        return object : ITimeOutDialogBindingDelegate{
            override val dialogContent: TextView
                get() = binding.dialogContent
            override val bindPrevent: TextView
                get() = binding.bindPrevent
            override val bindAllow: TextView
                get() = binding.bindAllow
        }
    }


}
