package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel
import com.renbenix.plugin.substitute.fragment.master.ManagementPermissionLevelSheetState
import com.renbenix.plugin.substitute.fragment.master.RemoteFriendSettingHeaderData

// The sheet pieces that AlertViewForRemoteFriendSetting shows in its ComposeView: a plain action
// sheet (text rows), the friend setting sheet (action and switch rows under a friend header) and
// the management permission level sheet.

val SheetDivider = Color(0xFFE5E6EB)
private val SheetText = Color(0xFF1F2329)
private val SheetSecondaryText = Color(0xFF8A9099)
private val SheetDestructive = PermissionRed
private val SheetAccent = Color(0xFF3D8BFF)
private val SheetShape = RoundedCornerShape(12.dp)

@Composable
private fun SheetCard(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, SheetShape)
    ) {
        content()
    }
}

@Composable
private fun SheetTitle(title: String?, msg: String?) {
    if (title.isNullOrEmpty() && msg.isNullOrEmpty()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!title.isNullOrEmpty()) {
            Text(text = title, color = SheetText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }
        if (!msg.isNullOrEmpty()) {
            Text(text = msg, color = SheetSecondaryText, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
    HorizontalDivider(thickness = 0.5.dp, color = SheetDivider)
}

@Composable
private fun SheetCancelButton(cancelText: String?, onCancelClick: () -> Unit) {
    if (cancelText.isNullOrEmpty()) return
    Spacer(modifier = Modifier.padding(top = 8.dp))
    SheetCard {
        Text(
            text = cancelText,
            color = SheetText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onCancelClick)
                .padding(vertical = 14.dp),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}

/**
 * One text row per item; rows named in destructiveItems are red. The index passed on is the row's
 * position in items.
 */
@Composable
fun ActionSheetContent(
    title: String?,
    msg: String?,
    items: List<String>,
    destructiveItems: List<String>?,
    cancelText: String?,
    onItemClick: (Int) -> Unit,
    onCancelClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetCard {
            SheetTitle(title, msg)
            items.forEachIndexed { index, item ->
                ActionSheetItem(item, destructiveItems?.contains(item) == true, ActionSheetItemClickAction(onItemClick, index))
                if (index < items.size - 1) {
                    HorizontalDivider(thickness = 0.5.dp, color = SheetDivider)
                }
            }
        }
        SheetCancelButton(cancelText, onCancelClick)
    }
}

@Composable
fun ActionSheetItem(text: String, isDestructive: Boolean, onClick: () -> Unit) {
    Text(
        text = text,
        color = if (isDestructive) SheetDestructive else SheetAccent,
        fontSize = 16.sp,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

@Composable
fun EnhancedActionSheetContent(
    title: String?,
    msg: String?,
    headerData: RemoteFriendSettingHeaderData?,
    menuItems: List<EnhancedActionSheetItem>,
    cancelText: String?,
    onCancelClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetCard {
            SheetTitle(title, msg)
            if (headerData != null) {
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(text = headerData.displayName, color = SheetText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    Text(text = headerData.phoneText, color = SheetSecondaryText, fontSize = 13.sp)
                }
                HorizontalDivider(thickness = 0.5.dp, color = SheetDivider)
            }
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                menuItems.forEachIndexed { index, item ->
                    EnhancedActionSheetItemView(item)
                    if (index < menuItems.size - 1) {
                        HorizontalDivider(modifier = Modifier.padding(start = 60.dp), thickness = 0.5.dp, color = SheetDivider)
                    }
                }
            }
        }
        SheetCancelButton(cancelText, onCancelClick)
    }
}

@Composable
fun EnhancedActionSheetWithViewModelContent(
    title: String,
    headerData: RemoteFriendSettingHeaderData?,
    menuItems: List<EnhancedActionSheetItem>,
    cancelText: String,
    onCancelClick: () -> Unit
) {
    EnhancedActionSheetContent(title, null, headerData, menuItems, cancelText, onCancelClick)
}

@Composable
fun EnhancedActionSheetItemView(item: EnhancedActionSheetItem) {
    when (item) {
        is EnhancedActionSheetItem.ActionItem -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = item.isEnabled, onClick = item.onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val color = if (item.isDestructive) SheetDestructive else SheetText
            Icon(imageVector = item.icon, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(20.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = item.title, color = color, fontSize = 16.sp)
                item.description?.let { Text(text = it, color = SheetSecondaryText, fontSize = 13.sp) }
            }
            if (item.hasNotificationDot) {
                Spacer(modifier = Modifier.size(8.dp).background(SheetDestructive, RoundedCornerShape(4.dp)))
            }
        }

        is EnhancedActionSheetItem.SwitchItem -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = item.icon, contentDescription = null, tint = SheetText, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(20.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = item.title, color = if (item.isEnabled) SheetText else SheetSecondaryText, fontSize = 16.sp)
                Text(text = item.description, color = SheetSecondaryText, fontSize = 13.sp)
                // Shown when the switch is off limits because another setting is needed first.
                item.errorText?.let { Text(text = it, color = SheetDestructive, fontSize = 12.sp) }
            }
            Switch(checked = item.isChecked, onCheckedChange = item.onToggle, enabled = item.isEnabled)
        }

        is EnhancedActionSheetItem.TextItem -> Text(
            text = item.text,
            color = if (item.isDestructive) SheetDestructive else SheetSecondaryText,
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
        )
    }
}

/**
 * The management level sheet: the friend's remark (editable when the state allows), one row per
 * level with the current one tagged, and the delete row when the state shows it.
 */
@Composable
fun ManagementPermissionLevelSheetContent(
    title: String,
    state: ManagementPermissionLevelSheetState,
    onLevelClick: (ManagementPermissionLevel) -> Unit,
    onRemarkSave: (String) -> Unit,
    onDelete: () -> Unit
) {
    SheetCard {
        SheetTitle(title, null)
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(text = state.permissionTitle, color = SheetText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text(text = state.phoneText, color = SheetSecondaryText, fontSize = 13.sp)
            if (state.canEditRemark) {
                var remark by remember(state.friendId) { mutableStateOf(state.displayName) }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = remark, onValueChange = { remark = it }, singleLine = true, modifier = Modifier.weight(1f))
                    Text(
                        text = "✓",
                        color = SheetAccent,
                        fontSize = 18.sp,
                        modifier = Modifier
                            .clickable { onRemarkSave(remark) }
                            .padding(8.dp)
                    )
                }
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = SheetDivider)
        state.options.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onLevelClick(option.level) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = option.title, color = SheetText, fontSize = 16.sp)
                    option.description?.takeIf { it.isNotEmpty() }?.let {
                        Text(text = it, color = SheetSecondaryText, fontSize = 13.sp)
                    }
                }
                if (option.isCurrent) {
                    Text(text = state.currentTag, color = SheetAccent, fontSize = 13.sp)
                }
            }
            HorizontalDivider(thickness = 0.5.dp, color = SheetDivider)
        }
        if (state.showDelete) {
            Text(
                text = state.deleteTitle,
                color = SheetDestructive,
                fontSize = 16.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onDelete)
                    .padding(vertical = 14.dp),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}
