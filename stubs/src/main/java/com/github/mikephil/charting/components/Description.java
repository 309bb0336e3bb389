/* Stand-in for MPAndroidChart (not served): the chart's description text, shown when enabled. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
