/*
 * Clickable span drawn without underline in a fixed colour; subclasses supply onClick, the tap
 * action.
 */
package com.renbenix.obtenix.ui.dialog.privacy;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class SpannableTextClick extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#62839A"));//高亮文字颜色
    }
}
