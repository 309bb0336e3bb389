package com.renbenix.obtenix.phone.ui.composeui.remotefriends

/**
 * 增强型 ActionSheet items 的 indexed type Lambda
 * 用于 items 的 type 参数
 */
class EnhancedItemsIndexedTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Always returns null, so every row shares one content type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
