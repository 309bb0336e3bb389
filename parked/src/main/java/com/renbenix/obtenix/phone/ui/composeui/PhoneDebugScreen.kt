/*
 * Shows a debug panel of buttons that each run a test action when tapped. PhoneDebugScreen builds
 * the list of DebugButton entries and passes it to DebugButtonGrid. DebugButtonGrid splits the
 * list into rows of equal-width cells, and DebugButtonItem draws each cell as a small single-line
 * button. Two of the actions first call TokenActionFactory.getToken on a background coroutine
 * scope. They then hop back to the UI thread to configure ExamplePersonalCenterFragment and switch
 * to it through MasterFragmentController.
 */
package com.renbenix.obtenix.phone.ui.composeui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.common.composeui.theme.QmAppTheme
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.fragment.ExamplePersonalCenterFragment
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.fragment.PermissionGuideDebugFragment
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.launch

@Composable
fun PhoneDebugScreen() {
    // The list is rebuilt on every recomposition, and its order sets where each button appears,
    // filling the grid left to right and then top to bottom.
    val debugButtons: List<DebugButton> = buildList {
        add(
            DebugButton("alisdk一键登录") {
                Logger.info("alisdk一键登录按钮被点击")
                // getToken runs off the UI thread; only after it returns does runOnUiThread post
                // the fragment setup and switch, since fragment changes belong on the UI thread.
                ThreadPoolExecutorManager.getDefaultScope().launch {
                    val context = ApplicationContext.context
                    TokenActionFactory.getToken(context)
                    ApplicationContext.runOnUiThread {
                        // The template id must be set before chgFragment so the fragment it opens
                        // can read it; the string is passed through unchanged.
                        ExamplePersonalCenterFragment.setDefaultTemplateIdToUse("100001")
                        MasterFragmentController.chgFragment(
                            ExamplePersonalCenterFragment::class.java
                        )
                    }
                }
            }
        )

        add(
            DebugButton("重置密码") {
                Logger.info("alisdk重置密码按钮被点击")
                ThreadPoolExecutorManager.getDefaultScope().launch {
                    val context = ApplicationContext.context
                    TokenActionFactory.getToken(context)
                    ApplicationContext.runOnUiThread {
                        ExamplePersonalCenterFragment.setDefaultTemplateIdToUse("100003")
                        // Unlike the login button, this path also calls
                        // setIgnoreExistUserInfo(true) before switching fragments.
                        ExamplePersonalCenterFragment.setIgnoreExistUserInfo(true)
                        MasterFragmentController.chgFragment(
                            ExamplePersonalCenterFragment::class.java
                        )
                    }
                }
            }
        )

        add(
            DebugButton("视频提醒调试") {
                // This action switches fragments straight from the click callback, with no
                // background work and no log line.
                MasterFragmentController.chgFragment(PermissionGuideDebugFragment::class.java)
            }
        )

    }

    // ------------------- UI 部分 -------------------
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With the default of three columns, the three current buttons fill exactly one row.
            DebugButtonGrid(debugButtons)
        }
    }
}

/**
 * 3列网格布局按钮
 */
@Composable
fun DebugButtonGrid(
    debugButtons: List<DebugButton>,
    columns: Int = 3
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked splits the list into rows of at most columns items; for example, four buttons
        // with three columns give rows of 3 and 1. A columns value of zero or less makes chunked
        // throw IllegalArgumentException.
        for (row in debugButtons.chunked(columns)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (button in row) {
                    DebugButtonItem(
                        modifier = Modifier.weight(1f),
                        button = button,
                    )
                }
                // Filling a short last row with weighted spacers keeps each button at one column's
                // width; for a row of 1 with three columns, two spacers are added.
                repeat(columns - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}


/**
 * 单个按钮组件
 */
@Composable
private fun DebugButtonItem(
    button: DebugButton,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = button.onClick,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(2.dp)
    ) {
        // Labels are held to one line and end with an ellipsis when too long, so every button
        // keeps the same height.
        Text(
            text = button.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The preview wraps the screen in QmAppTheme so that MaterialTheme.colorScheme.primary resolves to
 * the app theme's color.
 */
@Preview
@Composable
fun PhoneDebugScreenPreview() {
    QmAppTheme {
        PhoneDebugScreen()
    }
}
