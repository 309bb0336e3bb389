/*
 * Image view that clips its drawing to a rounded rectangle with 8dp corners and paints light gray
 * when it has no drawable.
 */
package com.renbenix.obtenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renbenix.obtenix.ui.dimen.DisplayUtils;

/**
 * 支持圆角的image view
 */
public class RoundAngleImageView extends AppCompatImageView {
    Path path = new Path();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The path field is reused across draws, so it must be reset before the new rectangle is
        // added.
        path.reset();
        //以下是重点，其中的8是圆角大小，根据需要调整。
        path.addRoundRect(rectF, DisplayUtils.dip2px(getContext(), 8f), DisplayUtils.dip2px(getContext(), 8f), Path.Direction.CCW);
        canvas.clipPath(path);
        // The gray fill is drawn inside the clip, so an empty view still shows rounded corners.
        if(getDrawable() == null){
            canvas.drawColor(Color.LTGRAY);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

}
