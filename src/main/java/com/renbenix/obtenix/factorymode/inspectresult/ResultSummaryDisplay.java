/*
 * Renders inspection results into a GridLayout as colored single-line cells and writes the
 * employee id and test time into an info bar. fillResultsGrid clears the grid, picks a column
 * count and sets the rows, then adds one TextView per result, each cell an equal share of the
 * grid's width. When the grid has not been laid out yet (width 0), that last step is posted to run
 * after layout. ResultFormatter holds the text and color rules: OK is black on green, NOK white on
 * red, anything else gray on white.
 */
package com.renbenix.obtenix.factorymode.inspectresult;

import android.graphics.Color;
import android.widget.GridLayout;
import android.widget.TextView;

import com.renbenix.obtenix.factorymode.inspectmodel.InspectModel;
import com.renbenix.obtenix.log.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ResultSummaryDisplay {
    private final int COLUMN_MAX = 12;
    private final int COLUMN_MIN = 10;
    private final int ROW_MAX = 2;

    public void fillResultsGridAndTestInfo(GridLayout resultsGrid, List<InspectModel> results, TextView testInfoBar, String employeeId, long timeStamp) {
        fillResultsGrid(resultsGrid, results);
        new ResultFormatter().setFormattedTestInfo(employeeId, timeStamp, testInfoBar);
    }

    public void fillResultsGrid(GridLayout resultsGrid, List<InspectModel> results) {
        if (resultsGrid == null) {
            Logger.error("gridlayout null");
            return;
        }
        if (results == null) {
            Logger.error("results null");
            return;
        }
        resultsGrid.removeAllViews();

        int columnNum = getColumnCount(results.size());
        // Ceiling division: 25 results over 12 columns gives 24/12 + 1 = 3 rows; an empty list
        // gives -1/12 + 1 = 1 row, since Java integer division truncates toward zero.
        int rowNum = (results.size() - 1) / columnNum + 1;
        resultsGrid.setColumnCount(columnNum);
        resultsGrid.setRowCount(rowNum);

        if (resultsGrid.getWidth() == 0) {
            resultsGrid.post(
                    () -> addResultTextViewToGridLayoutProcedure(resultsGrid, results, columnNum)
            );
        } else {
            addResultTextViewToGridLayoutProcedure(resultsGrid, results, columnNum);
        }
    }

    private void addResultTextViewToGridLayoutProcedure(GridLayout resultsGrid, List<InspectModel> results,
        int columnNum) {
        // Cell width uses the grid's laid-out width, which is why the caller defers this when that
        // width is still 0.
        int width = resultsGrid.getWidth() / columnNum;
        ResultFormatter formatter = new ResultFormatter();
        for (InspectModel result : results) {
            TextView tv = new TextView(resultsGrid.getContext());
            tv.setWidth(width);
            tv.setSingleLine(true);
            formatter.setFormattedResult(result, tv);
            resultsGrid.addView(tv);
        }
    }

    /**
     * Example: 8 results gives 12 columns, 18 results gives 10 columns (two rows of at most 10),
     * and 30 results gives 12 columns.
     */
    private int getColumnCount(int resultsSize) {
        if (COLUMN_MAX >= resultsSize) {
            return COLUMN_MAX;
        } else if (COLUMN_MIN * ROW_MAX >= resultsSize) {
            return COLUMN_MIN;
        } else {
            return COLUMN_MAX;
        }
    }

    public static class ResultFormatter {
        public void setFormattedResult(InspectModel result, TextView textView) {
            // Indexes below 10 get a leading zero, so index 7 renders as " 07." followed by the
            // name.
            textView.setText(" " + (result.getIndex() < 10 ? "0" : "") + result.getIndex() + "." + result.getName());

            String checkResult = result.getCheckResult();
            // The match is case-sensitive, unlike ResultType.isExplicitResult, so "ok" falls
            // through to the gray style.
            if (ResultType.OK.equals(checkResult)) {
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.GREEN);
            } else if (ResultType.NOK.equals(checkResult)) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.RED);
            } else {
                textView.setTextColor(Color.GRAY);
                textView.setBackgroundColor(Color.WHITE);
            }
        }

        public void setFormattedTestInfo(String employeeId, long timeStamp, TextView testInfoBar) {
            if (testInfoBar == null) {
                Logger.error("textView null");
                return;
            }

            // A timestamp of 0 or less, which is what loadTimeStamp returns when nothing was
            // saved, shows the employee id alone.
            if (timeStamp > 0) {
                String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(timeStamp);
                testInfoBar.setText(employeeId + " @ " + timeString);
            } else {
                testInfoBar.setText(employeeId);
            }
        }

    }


}
