/*
 * Renders one action sheet row in an indexed lazy list. It reads the string at the index and marks
 * it destructive when destructiveItems contains it. It passes the string with a cached click
 * callback to ActionSheetItem, then draws a light gray divider below every row except the last. A
 * change mask and composer.changed checks decide whether the row may be skipped. Each
 * startReplaceGroup must be closed by its endReplaceGroup in reverse order.
 */
package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * ActionSheet items 的 indexed item Lambda
 * 用于 items 的 item 内容
 */
class ActionSheetItemsIndexedItemLambda(
    private val items: List<String>,
    private val destructiveItems: List<String>?,
    private val onItemClick: (Int) -> Unit,
    private val itemList: List<String>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        var changed1 = changed
        // Mask bits 6 describe scope and bits 48 describe index. When the caller left them
        // undetermined, they are filled with 4 or 32 for changed and 2 or 16 for unchanged.
        if ((changed and 6) == 0) {
            changed1 = changed or (if (composer.changed(scope)) 4 else 2)
        }
        var changed2 = changed1
        if ((changed1 and 48) == 0) {
            changed2 = changed1 or (if (composer.changed(index)) 32 else 16)
        }
        // The row is redrawn unless the mask's 147 bits read exactly 146 (scope and index
        // unchanged) and the composer is skipping. In that case skipToGroupEnd keeps the previous
        // output.
        if ((changed2 and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    changed2,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val item = items[index]
            composer.startReplaceGroup(1505422643)
            sourceInformation(
                composer,
                "C*1474@46037L22,1471@45918L155:AlertViewForRemoteFriendSetting.kt#81hbyf"
            )
            // A null destructiveItems means no row is destructive; matching is by string equality.
            val isDestructive = destructiveItems?.contains(item) ?: false
            // 按 onItemClick 和 index 缓存点击回调
            composer.startReplaceGroup(-644168602)
            sourceInformation(composer, "CC(remember):AlertViewForRemoteFriendSetting.kt#9igjgp")
            val onItemClickChanged = composer.changed(onItemClick)
            // The callback is rebuilt when index changed or onItemClick changed. Index counts as
            // changed when its bits are 32, or when its bits are undetermined and composer.changed
            // says so. For example, with index bits 16, 16 xor 48 = 32 is not above 32, so only
            // onItemClick decides.
            val invalid = ((changed2 and 112 xor 48) > 32 && composer.changed(index) || (changed2 and 48) == 32) or onItemClickChanged
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = ActionSheetItemClickAction(onItemClick, index)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            ActionSheetItem(item, isDestructive, onClick, composer, 0)
            composer.startReplaceGroup(-644165495)
            sourceInformation(composer, "1479@46173L189")
            // The divider test uses itemList's size, not items. With size 3, indices 0 and 1 get
            // dividers and index 2 does not.
            if (index < itemList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color.LightGray
                )
            }
            composer.endReplaceGroup()
            // Closes the row group opened before the click-callback group; both inner groups are
            // already closed by this point.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
