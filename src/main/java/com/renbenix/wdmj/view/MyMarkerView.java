/*
 * Chart marker popup that shows an entry's label and value in one TextView, centered above the
 * touched point. The label comes from the entry's data object: null or "-2" hides the text, "血糖"
 * shows the raw value, and a tag of the form "收缩压;x" or "舒张压;x" formats a paired reading from the
 * entry's Y and x.
 */
package com.renbenix.wdmj.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.renbenix.changjingmao.phone.R;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView (Context context) {
        super(context, R.layout.custom_marker_view);
        // this markerview only displays a textview
        tvContent = findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent (Entry e, Highlight highlight) {
        //点击事件 null判空、"-2"剔除补点0字段
        if (e.getData() == null || e.getData().toString().equals("-2")){
            tvContent.setVisibility(GONE);
        }else {
            // Default text is the label, a newline, and Y formatted with zero decimals and
            // thousands separators.
            String text = e.getData().toString() + "\n" + Utils.formatNumber(e.getY(), 0, true);
            //血糖不去千位分隔符
            if(e.getData().toString().equals("血糖")){
                // Uses the float's own string form, so 5.6 prints as "5.6" rather than being
                // rounded.
                text = e.getData().toString() + "\n" + e.getY();
            }
            if(e.getData().toString().contains(";")){
                // The part after ';' must parse as a float; for example, data "收缩压;80" with Y 120
                // yields "收缩压:120/舒张压:80".
                String[] blood = (e.getData().toString()+"").split(";");
                //收缩压/舒张压数据取舍
                if(blood[0].equals("收缩压")){
                    text = "收缩压:" + Utils.formatNumber(e.getY(), 0, true) + "/舒张压:" + Utils.formatNumber(Float.valueOf(blood[1]), 0, true);
                }
                // Mirror of the branch above: here Y supplies the second value and blood[1] the
                // first.
                if(blood[0].equals("舒张压")){
                    text = "收缩压:" + Utils.formatNumber(Float.valueOf(blood[1]), 0, true) + "/舒张压:" + Utils.formatNumber(e.getY(), 0, true);
                }
            }
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(text);
            // The parent refresh runs only on the visible path; a hidden marker skips it.
            super.refreshContent(e, highlight);
        }
    }
    /**
     * Offsets by half the width to the left and the full height upward, so a 200×80 marker gets
     * (-100, -80) and sits centered just above the point.
     */
    @Override
    public MPPointF getOffset() {
        // 获取markerView的偏移 实现居中(也可实现四角展示效果）
        return new MPPointF(-(getWidth()/2), -getHeight());

    }
}
