/*
 * Configures MPAndroidChart line charts for a dark-themed screen: general chart options,
 * white-labelled X and Y axes with dark grid lines, and line data sets built from Entry lists. A
 * caller typically runs initGeneral, initXAxis and initYAxis on a chart, then setData for the
 * first line and addData or addData2 for further lines, each of which builds its LineDataSet
 * through getLineDataSet or getLineDataSet2. getLineDataSet2 shares state across calls through the
 * host application's global map under the key "wdmjtype". getDrawable picks a low, high or normal
 * icon by comparing a value against a range.
 */
package com.renbenix.wdmj.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.List;

public class MpLineChartUtil {
    //基本设置
    public void initGeneral(LineChart lineChart){
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText("暂无数据");
        // Grid background drawing is on, but the colour set at the end of this method is
        // transparent, so no filled background shows.
        lineChart.setDrawGridBackground(true);//绘制表格背景
        //禁用缩放
        lineChart.setScaleEnabled(false);
        //禁用掉Y轴右边的刻度
        lineChart.getAxisRight().setEnabled(false);
        //隐藏标签
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false); // 将左下角显示的 legend 去掉
        lineChart.setPinchZoom(false);//设置为false，不放大缩小，true放大缩小
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);
    }

    //x轴坐标显示
    public void initXAxis(XAxis mXAxis, List<String> mValues){
        mXAxis.setYOffset(3f);
        mXAxis.setAxisLineWidth(0.5f);
        // Starting the axis at 0 with granularity 1 keeps each label on a whole-number x value
        // such as 0, 1, 2, never between them.
        mXAxis.setAxisMinimum(0);
        mXAxis.setGranularity(1.0f);
        mXAxis.setTextSize(12f);//设置字体大小
        mXAxis.setTextColor(Color.parseColor("#ffffff")); // X轴的刻度字颜色
        mXAxis.setGridColor(Color.parseColor("#36484e"));  //表格颜色
        mXAxis.setAxisLineColor(Color.parseColor("#36484e"));  //X轴颜色
        // Only the list's size is read; the label text itself comes from whatever axis formatter
        // is installed, for example through setValueFormatter.
        mXAxis.setLabelCount(mValues.size()); //x轴数据个数
        mXAxis.setDrawGridLines(true);  //绘制网格线
        //启用刻度间隔
        mXAxis.setGranularityEnabled(true);

        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的刻度位置
        // 设置X轴值旋转角度
        mXAxis.setLabelRotationAngle(35f);
    }

    //y轴坐标显示
    public void initYAxis(YAxis mYAxis,float yAxisMin,float yAxisMax,float interval){
        // 设置Y轴最大值
        mYAxis.setAxisMaximum(yAxisMax);
        // 设置Y轴最小值
        mYAxis.setAxisMinimum(yAxisMin);
        //设置是否绘制Y轴上的对应值
        mYAxis.setDrawLabels(true);
        //设置Y轴上的刻度间隔
        mYAxis.setGranularity(interval);
        //启用刻度间隔
        mYAxis.setGranularityEnabled(true);
        // Range and step come entirely from the caller: with min 0, max 200 and interval 50 the
        // axis spans 0 to 200 and labels are never closer than 50 apart.
        mYAxis.setTextColor(Color.parseColor("#ffffff")); //y轴的刻度字颜色
        mYAxis.setGridColor(Color.parseColor("#36484e"));  //表格颜色
        mYAxis.setAxisLineColor(Color.parseColor("#36484e"));  //Y轴颜色
        mYAxis.setTextSize(12);  //文字大小
    }

    /**
     * Static, so it can be called without an instance; it replaces how X axis values are turned
     * into label text.
     */
    public static void setValueFormatter(XAxis mXAxis, IAxisValueFormatter mIAxisValueFormatter) {
        //自定义坐标轴标签
        mXAxis.setValueFormatter(mIAxisValueFormatter);
    }

    /**
     * Instance wrapper that delegates to the static setDrawable.
     */
    public Drawable getDrawable(Context context, double val, double min, double max) {
        return setDrawable(context, val, min, max);
    }

    /**
     * Bounds are inclusive for the normal icon: with min 60 and max 100, 59.9 gives the low icon,
     * 60 and 100 give normal, and 100.5 gives high. Each call loads the drawable from resources
     * again.
     */
    private static Drawable setDrawable(Context context, double val, double min, double max) {
        if (val < min) {
            return context.getResources().getDrawable(R.drawable.ic_chart_low);
        } else if (val > max) {
            return context.getResources().getDrawable(R.drawable.ic_chart_high);
        } else {
            return context.getResources().getDrawable(R.drawable.ic_chart_normol);
        }
    }

    //添加数据
    public void setData(LineChart mChart, String name, int line_color, List<Entry> yVals,final int type) {

        // Replaces any data already on the chart with a LineData holding only this set, unlike
        // addData, which appends.
        LineDataSet set1 = getLineDataSet(name, line_color, yVals, type);//添加第一条曲line1
        mChart.setData(new LineData(set1));//添加一条数据line1时用这个
    }

    //再添一条线
    public void addData(LineChart mChart, String name, int line_color, List<Entry> yVals,final int type) {

        LineDataSet set2 = getLineDataSet(name, line_color, yVals,type);
        //图表上有东西就添加
        LineData data = mChart.getData();
        // A chart with no data yet gets a fresh LineData, so addData also works as the first call.
        if (data == null) {
            mChart.setData(new LineData(set2));
        } else {
            data.addDataSet(set2);
            // The data must recompute its bounds before the chart recomputes axes and rendering;
            // both calls are needed for the appended set to appear with correct ranges.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }
    }

    //再添一条线
    public void addData2(LineChart mChart, String name, int line_color, List<Entry> yVals,final int type) {

        // Same flow as addData, but the set comes from getLineDataSet2, so the new line is filled
        // and reads and updates the shared "wdmjtype" value.
        LineDataSet set2 = getLineDataSet2(name, line_color, yVals,type);
        //图表上有东西就添加
        LineData data = mChart.getData();
        if (data == null) {
            mChart.setData(new LineData(set2));
        } else {
            data.addDataSet(set2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }
    }

    /**
     * Builds a plain line: no point circles, no drawn values, the given colour and a dashed legend
     * form, while icons attached to entries are drawn.
     */
    public static LineDataSet getLineDataSet(String name, int color, List<Entry> xyVals,final int type){
        LineDataSet setLine = new LineDataSet(xyVals, name);
        setLine.setDrawCircles(false);//是否绘制每个数据点对应的圆圈图形,默认是绘制的
        setLine.setDrawIcons(true); //绘制图标

        //值文字大小
        setLine.setValueTextSize(10);
        //设置折线宽度
        setLine.setLineWidth(1);
        setLine.setFormSize(1f);  //图例形状大小
        setLine.setFormLineWidth(1f);  //图例线宽
        setLine.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));  //虚线
        setLine.setHighLightColor(Color.alpha(R.color.text_color_gray));   //高亮，颜色
        setLine.setColor(color);  //折线颜色
        setLine.setDrawValues(false);//不显示折线上的值
        // This later call overrides the highlight colour set two lines above, so highlights are
        // white.
        setLine.setHighLightColor(Color.WHITE);//高亮
        // The formatter captures type: for type 2, 72.8 is shown as "72" by truncation, otherwise
        // as "72.8". It only takes effect if value drawing is switched back on, since
        // setDrawValues(false) hides values.
        setLine.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // type为2时显示整数
                if(type==2){
                    return String.valueOf((int)value);
                }else {
                    return String.valueOf(value);
                }
            }
        });
        return setLine;
    }

    public static LineDataSet getLineDataSet2(String name, int color, List<Entry> xyVals,final int type){
        LineDataSet setLine2 = new LineDataSet(xyVals, name);
        setLine2.setDrawCircles(false);//是否绘制每个数据点对应的圆圈图形,默认是绘制的
        setLine2.setDrawIcons(false); //不绘制图标

        // Unlike getLineDataSet, the area under this line is filled and entry icons are not drawn.
        setLine2.setDrawFilled(true);
        //值文字大小
        setLine2.setValueTextSize(10);
        // 记录本次类型，并使用之前记录的类型
        Object previousType = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("wdmjtype",type);
        if (previousType != null) {
            setLine2.setType((Integer) previousType);
        }
        //设置折线宽度
        setLine2.setLineWidth(1);
        setLine2.setFormSize(1f);  //图例形状大小
        setLine2.setFormLineWidth(1f);  //图例线宽
        setLine2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));  //虚线
        setLine2.setHighLightColor(Color.alpha(R.color.text_color_gray));   //高亮，颜色
        setLine2.setColor(color);  //折线颜色
        setLine2.setDrawValues(false);//不显示折线上的值
        setLine2.setHighLightColor(Color.WHITE);//高亮
        setLine2.setFillColor(Color.parseColor("#59B29C"));
        setLine2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // type为2时显示整数
                if(type==2){
                    return String.valueOf((int)value);
                }else {
                    return String.valueOf(value);
                }
            }
        });
        return setLine2;
    }

}
