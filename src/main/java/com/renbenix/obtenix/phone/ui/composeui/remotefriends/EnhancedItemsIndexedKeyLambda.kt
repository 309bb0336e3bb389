package com.renbenix.obtenix.phone.ui.composeui.remotefriends

/**
 * 增强型 ActionSheet items 的 indexed key Lambda
 * 用于 items 的 key 参数
 */
class EnhancedItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The key comes from the index plus its item; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
