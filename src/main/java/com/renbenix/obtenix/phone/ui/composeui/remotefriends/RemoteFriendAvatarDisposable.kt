package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.runtime.DisposableEffectResult

/**
 * 远程好友头像 DisposableEffect 回调
 * 用于在 DisposableEffect 中返回可释放对象
 */
class RemoteFriendAvatarDisposable : DisposableEffectResult {
    /**
     * Nothing is held, so disposal has no effect.
     */
    override fun dispose() {
        // 空实现，释放时无需处理
    }
}
