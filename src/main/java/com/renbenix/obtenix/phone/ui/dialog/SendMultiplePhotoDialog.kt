package com.renbenix.obtenix.phone.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.client.common.composeui.dialog.BaseComposeDialogFragment
import com.renbenix.obtenix.log.Logger

/**
 * 多张图片/视频发送进度：显示"正在发送 第 currentIndex / total 个"，可取消
 * currentIndex is set by the sender as each file starts; the text follows it. Cancel runs the
 * onCancel given to newInstance (which cancels the sending job) and closes the dialog. The
 * dialog cannot be closed by back or outside taps.
 */
class SendMultiplePhotoDialog : BaseComposeDialogFragment() {

    private var total: Int = 0
    private var onCancel: (() -> Unit)? = null

    var currentIndex: Int by mutableIntStateOf(0)

    @Composable
    override fun ComposeContent() {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            CircularProgressIndicator()
            Text(text = stringResource(R.string.send_multiple_media_progress, currentIndex, total))
            TextButton(onClick = {
                Logger.info("send multiple media cancelled at $currentIndex/$total")
                onCancel?.invoke()
                dismissAllowingStateLoss()
            }) {
                Text(text = stringResource(R.string.send_multiple_media_cancel))
            }
        }
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun newInstance(total: Int, onCancel: () -> Unit): SendMultiplePhotoDialog {
            val dialog = SendMultiplePhotoDialog()
            dialog.total = total
            dialog.onCancel = onCancel
            dialog.isCancelable = false
            dialog.retainInstance = true
            return dialog
        }
    }
}
