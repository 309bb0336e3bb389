package com.renbenix.plugin.substitute.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image of a history item (head photo or shared picture), drawn clipped to a rounded rectangle.
 */
public class HistoryRoundCornerImageView extends RoundedRectImageView {

    public HistoryRoundCornerImageView(Context context) {
        super(context);
    }

    public HistoryRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
