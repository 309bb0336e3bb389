/*
 * Draws a full-width row of two tappable labels, for "forgot password" and "register", split by a
 * thin vertical divider. LoginBottomContent does not handle the taps itself: each label calls the
 * lambda the caller passes in. The label texts default to string resources, and callers can pass
 * other texts. The preview renders the row inside QmAppTheme with empty callbacks.
 */
package com.renbenix.plugin.substitute.fragment.master

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.client.common.composeui.theme.QmAppTheme

/**
 * The default texts are looked up while the row is composed, because stringResource can only be
 * called from composable code; passing explicit strings skips that lookup.
 */
@Composable
fun LoginBottomContent(
    onForgetPasswordClick: () -> Unit,
    onRegisterClick: () -> Unit,
    forgetPasswordText: String = stringResource(R.string.forget_password),
    registerText: String = stringResource(R.string.register_now)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clickable is placed before padding, so the 18dp side padding is part of the tap area.
        Text(
            text = forgetPasswordText,
            modifier = Modifier
                .clickable(onClick = onForgetPasswordClick)
                .padding(horizontal = 18.dp),
            color = colorResource(R.color.login_text_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // The divider is 1dp wide and 20dp tall. The row's vertical centering lines it up with the
        // labels.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(20.dp)
                .background(colorResource(R.color.divider_bg))
        )
        // This label is styled like the first one, so the two stay visually balanced around the
        // divider.
        Text(
            text = registerText,
            modifier = Modifier
                .clickable(onClick = onRegisterClick)
                .padding(horizontal = 18.dp),
            color = colorResource(R.color.login_text_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun LoginBottomContentPreview() {
    QmAppTheme {
        // Both callbacks are no-ops, so taps do nothing in the preview, and the labels show their
        // resource defaults.
        LoginBottomContent(onForgetPasswordClick = {}, onRegisterClick = {})
    }
}
