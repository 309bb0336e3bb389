package com.renbenix.obtenix.phone.ui.dialog

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.dialog.AlertDialogHelper
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior

/**
 * 权限申请前的说明弹窗
 * When every permission is already granted the listener runs at once. Otherwise the tip says why
 * the permissions are needed; continuing runs the listener, which asks for them; cancelling does
 * nothing.
 */
object PermissionTipDialogManager {

    @JvmStatic
    fun tipDialogWrapper(
        context: Context?,
        permissions: List<String>,
        tip: String,
        listener: () -> Unit
    ) {
        if (context == null) {
            Logger.error("context null, permissions:$permissions")
            return
        }
        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            listener()
            return
        }
        Logger.info("permission tip:$permissions")
        AlertDialogHelper.createAlertDialog(
            context,
            context.getString(R.string.permission_tip_title),
            tip,
            context.getString(R.string.permission_tip_continue),
            IClickBehavior { listener() },
            context.getString(R.string.permission_tip_cancel),
            null
        ).show()
    }
}
