/*
 * Shows a list of strings in a dialog 540 reference pixels wide and reports which row the user
 * taps. A tap passes the row's index to the OnSetPosListener and then closes the dialog; tapping
 * outside or back also closes it, since it is cancelable. The system bars are hidden on creation,
 * on dismiss and on stop.
 */
package com.renbenix.plugin.substitute.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.ui.dialog.base.BaseDialog;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BaseDialog {

    private Context context;
    private List<String> data;
    private OnSetPosListener listener;
    private float scaleWidth, scaleHeight;

    public ListDialog(Context context, List<String> data, OnSetPosListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideDialogUIMenu(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_list, null);
        setWindow();
        int w = (int) (scaleWidth * 540);
        setContentView(view, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        // Dismissal hides the system bars here, and onStop does so as well, so both paths restore
        // the full-screen state.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.hideBottomUIMenu();
            }
        });
        ListView lv = V.f(view, R.id.list);
        // A null list becomes an empty one so the adapter still works and the dialog shows no
        // rows.
        if(data == null){
            data = new ArrayList<String>();
        }
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_infrared_pos, data));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int idx, long arg3) {
                // Without a listener the tap is not reported, but the dialog still closes.
                if (listener != null) {
                    listener.onPosSel(idx);
                }

                dismiss();
            }
        });
    }

    public void setWindow() {
        try {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            scaleWidth = (float) screenWidth / 720;
            scaleHeight = (float) screenHeight / 1280;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.hideBottomUIMenu();

    }

    /**
     * Receives the index of the chosen row from the list dialog.
     */
    public interface OnSetPosListener {
        public void onPosSel(int idx);
    }
}
