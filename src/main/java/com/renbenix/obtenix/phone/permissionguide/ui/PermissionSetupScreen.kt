package com.renbenix.obtenix.phone.permissionguide.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaResolver
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupGuideRenderState
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupItem
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupStatus
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideMediaDiagnosticEvent

/**
 * The permission setup page: the overview video (if any), then each group with its numbered rows.
 * A row click toggles its guide; the status label goes to onStatusClick. The expanded row shows its
 * action message and its markdown guide.
 *
 * The overview plays inline only, so there is no fullscreen state to hand back: the registered
 * back handler is cleared (null) and back presses stay with the fragment.
 */
@Composable
fun PermissionSetupScreen(
    renderState: PermissionSetupGuideRenderState,
    expandedItemKey: String?,
    actionMessages: Map<String, String>,
    onItemClick: (PermissionSetupItem) -> Unit,
    onStatusClick: (PermissionSetupItem) -> Unit,
    onMediaDiagnosticEvent: (PermissionGuideMediaDiagnosticEvent) -> Unit,
    onRegisterOverviewFullscreenBackHandler: ((() -> Boolean)?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val mediaResolver = remember(context) { PermissionGuideMediaResolver(context) }
    LaunchedEffect(onRegisterOverviewFullscreenBackHandler) { onRegisterOverviewFullscreenBackHandler(null) }
    LazyColumn(
        modifier = modifier.fillMaxSize().background(ScreenBackground),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        renderState.overviewVideo?.let { overview ->
            item(key = "overview_video") {
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(text = overview.title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    VideoBlock(
                        media = PermissionMarkdownBlock.VideoMedia(mediaPath = overview.video, posterPath = overview.poster),
                        mediaResolver = mediaResolver,
                        itemId = null,
                        onMediaDiagnosticEvent = onMediaDiagnosticEvent,
                    )
                }
            }
        }
        renderState.groups.forEach { group ->
            item(key = "group_" + group.title) {
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Text(text = group.title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    if (group.subtitle.isNotBlank()) {
                        Text(text = group.subtitle, color = TextSecondary, fontSize = 13.sp)
                    }
                }
            }
            items(group.items, key = { "item_" + it.itemKey }) { item ->
                PermissionSetupRow(
                    item = item,
                    expanded = item.itemKey == expandedItemKey,
                    actionMessage = actionMessages[item.itemKey],
                    mediaResolver = mediaResolver,
                    onItemClick = onItemClick,
                    onStatusClick = onStatusClick,
                    onMediaDiagnosticEvent = onMediaDiagnosticEvent,
                )
            }
        }
    }
}

@Composable
private fun PermissionSetupRow(
    item: PermissionSetupItem,
    expanded: Boolean,
    actionMessage: String?,
    mediaResolver: PermissionGuideMediaResolver,
    onItemClick: (PermissionSetupItem) -> Unit,
    onStatusClick: (PermissionSetupItem) -> Unit,
    onMediaDiagnosticEvent: (PermissionGuideMediaDiagnosticEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick(item) }
                .padding(horizontal = 12.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "${item.number}. ${item.title}",
                color = TextPrimary,
                fontSize = 15.sp,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = item.status.label,
                color = if (item.status == PermissionSetupStatus.ENABLED) TextSecondary else Blue,
                fontSize = 14.sp,
                modifier = Modifier
                    .clickable { onStatusClick(item) }
                    .padding(start = 12.dp),
            )
        }
        if (expanded) {
            Column(modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 14.dp)) {
                if (!actionMessage.isNullOrBlank()) {
                    Text(text = actionMessage, color = Blue, fontSize = 14.sp)
                }
                PermissionMarkdownContent(
                    blocks = item.markdownBlocks,
                    mediaResolver = mediaResolver,
                    itemId = item.itemKey,
                    onMediaDiagnosticEvent = onMediaDiagnosticEvent,
                )
            }
        }
    }
}

private val ScreenBackground = Color(0xFFF5F6F8)
private val TextPrimary = Color(0xFF1F2329)
private val TextSecondary = Color(0xFF6F7378)
private val Blue = Color(0xFF1D7EF2)
