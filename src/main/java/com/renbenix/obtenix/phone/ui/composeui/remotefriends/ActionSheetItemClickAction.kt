package com.renbenix.obtenix.phone.ui.composeui.remotefriends

/**
 * ActionSheet 项点击 Action Function
 * 用于生成点击回调，避免每次重组创建新的 Lambda 实例
 */
class ActionSheetItemClickAction(
    private val onItemClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * Calls onItemClick with the index fixed at construction.
     */
    override fun invoke() {
        onItemClick(index)
    }
}
