/*
 * Renders one friend row with an avatar, a text column and a settings button, and two previews of
 * it. The caller passes ready-made strings and flags, and the row keeps only one piece of state of
 * its own: the avatar bitmap, which HeadPhotoLoader fills in through a callback. The text column
 * shows either one tag built from permissionText or, when that is blank, a PermissionTagRow that
 * decides per flag whether a PermissionTag appears. The contactInviteStyle flag is read throughout
 * the file and switches sizes, shapes, colors, the device badge and the settings icon between two
 * looks.
 */
package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.platform.user.IUserPhoto
import com.renbenix.obtenix.ui.image.HeadPhotoLoader

/**
 * 远程协助好友项组件
 * 部分权限标签是否显示取决于对方设备版本
 */
@Composable
fun RemoteFriendItem(
    friendInfo: FriendInfo,
    displayName: String,
    nicknameText: String,
    phoneText: String,
    isAutoAnswerEnabled: Boolean,
    isSilentCallEnabled: Boolean,
    isViewActivityRecordingEnabled: Boolean = false,
    permissionText: String? = null,
    mgmtEnabledTagText: String,
    mgmtDisabledTagText: String,
    hideDisabledTags: Boolean = true,
    deviceVersion: String? = null,
    showNickname: Boolean = true,
    settingsButtonText: String = "设置",
    contactInviteStyle: Boolean = false,
    showDivider: Boolean = true,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Style-dependent metrics are computed once up front so the avatar, button and tags below read
    // the same values instead of repeating the contactInviteStyle checks.
    val rowVerticalPadding = if (contactInviteStyle) 16.dp else 12.dp
    val avatarSize = if (contactInviteStyle) 64.dp else 50.dp
    val avatarShape =
        if (contactInviteStyle) RoundedCornerShape(14.dp) else CircleShape
    val actionPrimaryColor =
        if (contactInviteStyle) Color(0xFFFF3B35) else Color(0xFF666666)
    // Used as a heightIn minimum, so the button can still grow taller than this if its content
    // needs it.
    val actionButtonMinHeight = if (contactInviteStyle) 48.dp else 32.dp
    // The outer column stacks the content row above the optional divider; in invite style the
    // background is transparent so whatever sits behind the item shows through.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(if (contactInviteStyle) Color.Transparent else Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Horizontal padding is zero here because each child (avatar box, button) supplies its own
        // start or end inset of 16dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = rowVerticalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Box lets the device-type badge be layered over the avatar's bottom-end corner;
            // its end padding is the gap between the avatar and the text column.
            Box(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = if (contactInviteStyle) 14.dp else 17.dp
                )
            ) {
                // 加载头像，加载完成前显示默认头像
                val context = LocalContext.current
                // Starts as null, so the first frame always shows the default drawable; the loader
                // callback later writes a Bitmap here, which triggers recomposition.
                var avatarBitmap by remember { mutableStateOf(null as Bitmap?) }

                // Keyed on friendInfo, so the effect reruns and a new load starts whenever a
                // different FriendInfo instance is passed, and not on every recomposition.
                DisposableEffect(friendInfo) {
                    // The cast requires FriendInfo to implement IUserPhoto, otherwise it throws
                    // ClassCastException at runtime.
                    HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircleForCompose(
                        context,
                        friendInfo as IUserPhoto
                    ) { bitmap ->
                        avatarBitmap = bitmap
                    }

                    // Nothing is released on dispose; the effect is used here only for its keyed
                    // restart.
                    onDispose {
                    }
                }

                // Both branches share the same size, clip shape and Crop scaling, so the swap from
                // the default picture to the loaded one does not change the layout.
                if (avatarBitmap != null) {
                    // 显示实际头像
                    Image(
                        bitmap = avatarBitmap!!.asImageBitmap(),
                        contentDescription = "User Avatar",
                        modifier = Modifier
                            .size(avatarSize)
                            .clip(avatarShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 显示默认头像
                    Image(
                        painter = painterResource(id = R.drawable.pic_default_photo),
                        contentDescription = "Default Avatar",
                        modifier = Modifier
                            .size(avatarSize)
                            .clip(avatarShape),
                        contentScale = ContentScale.Crop
                    )
                }

                // 右下角设备类型图标
                val deviceIconRes = if (friendInfo.user_type == 1) R.drawable.pic_master_phone
                else R.drawable.pic_master_home

                // 叠加设备类型图标，靠近主图（使用 Box 叠加，不设置 offset）
                if (!contactInviteStyle) {
                    // The badge is 19dp and aligned BottomEnd inside the Box, so it overlaps the
                    // avatar corner; with user_type 1 it uses the phone drawable, with any other
                    // value the home drawable.
                    Image(
                        painter = painterResource(id = deviceIconRes),
                        contentDescription = "Device Type",
                        modifier = Modifier
                            .size(19.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
            }

            // weight(1f) gives this column all width left over after the avatar and button, so
            // long names are ellipsized rather than pushing the button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // maxLines 1 with Ellipsis keeps the row height stable regardless of the display
                // name's length.
                Text(
                    text = displayName,
                    color = Color(0xFF222222),
                    fontSize = if (contactInviteStyle) 20.sp else 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The nickname line has no maxLines, so unlike the name and phone lines it can
                // wrap onto several lines.
                if (showNickname) {
                    Text(
                        text = nicknameText,
                        modifier = Modifier.padding(top = 2.dp),
                        color = Color(0xFF9D9D9D),
                        fontSize = 12.sp,
                        lineHeight = 14.sp
                    )
                }

                // Top padding grows from 2dp to 6dp in invite style to match the larger 16sp phone
                // text.
                Text(
                    text = phoneText,
                    modifier = Modifier.padding(
                        top = if (contactInviteStyle) 6.dp else 2.dp
                    ),
                    color = if (contactInviteStyle) Color(0xFF6F7378) else Color(0xFF9D9D9D),
                    fontSize = if (contactInviteStyle) 16.sp else 12.sp,
                    lineHeight = if (contactInviteStyle) 20.sp else 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Computed once so the single-tag path and the tag-row path sit at the same
                // distance below the phone line.
                val permissionTopPadding = if (contactInviteStyle) 10.dp else 2.dp
                // A non-blank permissionText replaces the whole flag-based tag row with one tag
                // always styled as enabled; the auto-answer, silent-call and recording flags are
                // then ignored.
                if (!permissionText.isNullOrBlank()) {
                    Box(modifier = Modifier.padding(top = permissionTopPadding).fillMaxWidth()) {
                        PermissionTag(
                            text = permissionText,
                            isEnabled = true,
                            isContactInviteStyle = contactInviteStyle
                        )
                    }
                } else {
                    // Reached when permissionText is null, empty or only whitespace.
                    PermissionTagRow(
                        friendInfo = friendInfo,
                        isAutoAnswerEnabled = isAutoAnswerEnabled,
                        isSilentCallEnabled = isSilentCallEnabled,
                        isViewActivityRecordingEnabled = isViewActivityRecordingEnabled,
                        mgmtEnabledTagText = mgmtEnabledTagText,
                        mgmtDisabledTagText = mgmtDisabledTagText,
                        hideDisabledTags = hideDisabledTags,
                        deviceVersion = deviceVersion,
                        contactInviteStyle = contactInviteStyle,
                        modifier = Modifier.padding(top = permissionTopPadding)
                    )
                }
            }

            // Zero elevation in both the default and pressed states keeps the button flat; in
            // invite style a minimum 84dp width and a 1dp border in the action color are added.
            Button(
                onClick = onSettingsClick,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .heightIn(min = actionButtonMinHeight)
                    .widthIn(min = if (contactInviteStyle) 84.dp else 0.dp),
                shape = RoundedCornerShape(if (contactInviteStyle) 14.dp else 16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (contactInviteStyle) Color.White else Color(0xFFF5F5F5),
                    contentColor = actionPrimaryColor
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                ),
                border = if (contactInviteStyle) BorderStroke(1.dp, actionPrimaryColor) else null,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
            ) {
                // The Box centers the icon-and-text Row within the button's content area.
                Box(contentAlignment = Alignment.Center) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The settings icon and its 4dp spacer appear only in the default style,
                        // so in invite style the button shows text alone.
                        if (!contactInviteStyle) {
                            Icon(
                                imageVector = Icons.Default.Settings,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = Color(0xFF666666)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        Text(
                            text = settingsButtonText,
                            color = actionPrimaryColor,
                            fontSize = if (contactInviteStyle) 15.sp else 12.sp,
                            fontWeight = if (contactInviteStyle) FontWeight.Bold else FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }

        // In invite style the divider is inset 96dp from the start, so it does not run the full
        // width under the avatar, and has no top gap.
        if (showDivider) {
            // The divider is 0.5dp thick and inset 16dp from the end in both styles.
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = if (contactInviteStyle) 96.dp else 0.dp,
                    top = if (contactInviteStyle) 0.dp else 4.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
                thickness = 0.5.dp,
                color = if (contactInviteStyle) Color(0xFFF0E6DF) else Color(0xFFD9D9D9)
            )
        }
    }
}

/**
 * FlowRow is an experimental layout API, hence the opt-in; it wraps tags onto new lines with 8dp
 * horizontal and 6dp vertical gaps when they do not fit in one line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PermissionTagRow(
    friendInfo: FriendInfo,
    isAutoAnswerEnabled: Boolean,
    isSilentCallEnabled: Boolean,
    isViewActivityRecordingEnabled: Boolean,
    mgmtEnabledTagText: String,
    mgmtDisabledTagText: String,
    hideDisabledTags: Boolean,
    deviceVersion: String?,
    contactInviteStyle: Boolean,
    modifier: Modifier = Modifier
) {
    // Tags are added in a fixed order: answer mode, then management, then activity recording.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Each tag follows the rule "show when not hiding disabled tags, or when enabled". For
        // example, with hideDisabledTags true and isAutoAnswerEnabled false, no answer tag is
        // drawn; with hideDisabledTags false, the manual-answer text is shown in the disabled
        // colors.
        if (!hideDisabledTags || isAutoAnswerEnabled) {
            PermissionTag(
                text = if (isAutoAnswerEnabled) "自动接通" else "手动接通",
                isEnabled = isAutoAnswerEnabled,
                isContactInviteStyle = contactInviteStyle
            )
        }

        // The two caller-supplied texts let the management tag's wording differ per screen, while
        // the answer and recording tags use fixed strings.
        if (!hideDisabledTags || isSilentCallEnabled) {
            PermissionTag(
                text = if (isSilentCallEnabled) mgmtEnabledTagText else mgmtDisabledTagText,
                isEnabled = isSilentCallEnabled,
                isContactInviteStyle = contactInviteStyle
            )
        }

        // Whether the activity-recording tag may appear depends on the other device's version,
        // checked by UserDisplayConditionChecker from deviceVersion.
        val isDeviceSupportViewActivityRecording = UserDisplayConditionChecker()
            .isDeviceSupportViewActivityRecording(deviceVersion)
        // All three conditions must hold: user_type must be 1, the device version must support it,
        // and the usual enabled-or-not-hidden rule must pass. Any other user_type never shows this
        // tag, whatever the flags.
        if (
            friendInfo.user_type == 1 &&
            isDeviceSupportViewActivityRecording &&
            (!hideDisabledTags || isViewActivityRecordingEnabled)
        ) {
            PermissionTag(
                text = if (isViewActivityRecordingEnabled) "活动录像" else "无活动录像",
                isEnabled = isViewActivityRecordingEnabled,
                isContactInviteStyle = contactInviteStyle
            )
        }
    }
}

/**
 * Draws one rounded label, with colors chosen from the combination of the invite style and the
 * enabled state.
 */
@Composable
private fun PermissionTag(
    text: String,
    isEnabled: Boolean,
    isContactInviteStyle: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Branch order matters: the invite-and-enabled case must come before the plain invite case,
    // because the latter would otherwise match enabled tags too.
    val tagBackground = when {
        isContactInviteStyle && isEnabled -> Color(0xFFFFF0EB)
        isContactInviteStyle -> Color(0xFFF2F4F6)
        isEnabled -> Color(0xFFFF8D1B)
        else -> Color(0xFF8C8C8C)
    }
    // The default style uses white text for both enabled and disabled tags and tells them apart
    // only by background.
    val tagContent = when {
        isContactInviteStyle && isEnabled -> Color(0xFFFF3B35)
        isContactInviteStyle -> Color(0xFF7C828A)
        else -> Color.White
    }
    // The background is drawn before the padding is applied, so the colored area includes the
    // inner padding around the text.
    Box(
        modifier = modifier
            .background(
                color = tagBackground,
                shape = RoundedCornerShape(6.dp)
            )
            .padding(
                horizontal = if (isContactInviteStyle) 8.dp else 4.dp,
                vertical = if (isContactInviteStyle) 4.dp else 2.dp
            )
    ) {
        // Single line with Ellipsis keeps long tag texts from wrapping inside the FlowRow.
        Text(
            text = text,
            color = tagContent,
            fontSize =
                if (isContactInviteStyle) 13.sp else 10.sp,
            lineHeight =
                if (isContactInviteStyle) 16.sp else 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 预览示例
 */
@Preview(showBackground = true)
@Composable
fun RemoteFriendItemPreview() {
    // 创建测试用的FriendInfo数据
    val testFriendInfo1 = FriendInfo().apply {
        // user_type 1 means this preview goes down the phone-badge path and is eligible for the
        // activity-recording tag.
        friend_id = 1L
        user_type = 1
        friend_alias_name = "张三"
        user_tel = "13812345678"
        friend_flag = 0
    }

    // Because permissionText is non-blank, this preview shows only the single permission tag;
    // hideDisabledTags false and the three flags have no visible effect here. It also exercises
    // the invite style, so no device badge or settings icon is drawn.
    RemoteFriendItem(
        friendInfo = testFriendInfo1,
        displayName = "张三",
        nicknameText = "昵称: 小张",
        phoneText = "13812345678",
        isAutoAnswerEnabled = true,
        isSilentCallEnabled = false,
        isViewActivityRecordingEnabled = true,
        permissionText = "权限：自动接通",
        mgmtEnabledTagText = "已授权远控",
        mgmtDisabledTagText = "未授权远控",
        hideDisabledTags = false,
        settingsButtonText = "管理权限",
        contactInviteStyle = true,
        onSettingsClick = { /* 预览中不执行任何操作 */ }
    )
}

/**
 * 预览示例 - 设备类型
 */
@Preview(showBackground = true)
@Composable
fun RemoteFriendItemDevicePreview() {
    // 创建测试用的FriendInfo数据 - 设备类型
    val testFriendInfo2 = FriendInfo().apply {
        // user_type 2 selects the home badge and rules out the activity-recording tag in
        // PermissionTagRow.
        friend_id = 2L
        user_type = 2
        friend_alias_name = "爸爸的设备"
        user_tel = "13987654321"
        friend_flag = 0
    }

    // With hideDisabledTags true and permissionText omitted, the tag row shows only the management
    // tag, because isSilentCallEnabled is the only flag that is true; the default style shows the
    // badge and the settings icon.
    RemoteFriendItem(
        friendInfo = testFriendInfo2,
        displayName = "爸爸的设备",
        nicknameText = "昵称: 设备1",
        phoneText = "手机号：13987654321",
        isAutoAnswerEnabled = false,
        isSilentCallEnabled = true,
        isViewActivityRecordingEnabled = false,
        mgmtEnabledTagText = "已授权远控",
        mgmtDisabledTagText = "未授权远控",
        hideDisabledTags = true,
        onSettingsClick = { /* 预览中不执行任何操作 */ }
    )
}
