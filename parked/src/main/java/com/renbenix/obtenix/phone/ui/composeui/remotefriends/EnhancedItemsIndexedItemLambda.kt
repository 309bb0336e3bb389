/*
 * Renders one row of the enhanced action sheet in an indexed lazy list. It draws the
 * EnhancedActionSheetItem at the index with EnhancedActionSheetItemView and adds a
 * SheetDivider-colored divider inset 60.dp from the start under every row except the last. A
 * change mask decides whether the row can be skipped, and its replace groups must close in reverse
 * order of opening.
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
import androidx.compose.ui.unit.dp

/**
 * 增强型 ActionSheet items 的 indexed item Lambda
 * 用于 items 的 item 内容
 */
class EnhancedItemsIndexedItemLambda(
    private val items: List<EnhancedActionSheetItem>,
    private val itemList: List<EnhancedActionSheetItem>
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
        if ((changed and 6) == 0) {
            changed1 = changed or (if (composer.changed(scope)) 4 else 2)
        }
        var changed2 = changed1
        if ((changed1 and 48) == 0) {
            changed2 = changed1 or (if (composer.changed(index)) 32 else 16)
        }
        // The group is skipped only when mask bits 147 equal 146, meaning scope and index are
        // unchanged, and the composer is skipping. Otherwise the row is redrawn.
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
            composer.startReplaceGroup(-672906169)
            sourceInformation(composer, "C*920@30447L40:AlertViewForRemoteFriendSetting.kt#81hbyf")
            EnhancedActionSheetItemView(item, composer, 0)
            composer.startReplaceGroup(-1407176686)
            sourceInformation(composer, "924@30603L197")
            // The last-row check uses itemList's size; with size 1, no divider is drawn at all.
            if (index < itemList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 60.dp),
                    thickness = 0.5.dp,
                    color = SheetDivider
                )
            }
            composer.endReplaceGroup()
            // Closes the row group opened after reading the item; leaving it out would unbalance
            // the composer's groups.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
