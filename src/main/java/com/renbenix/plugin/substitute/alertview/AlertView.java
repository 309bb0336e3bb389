package com.renbenix.plugin.substitute.alertview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbenix.changjingmao.phone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An action sheet (Style.ActionSheet, at the bottom) or an alert (Style.Alert, in the centre),
 * added over the activity's content view: a title and message, the destructive entries (shown in
 * red) then the other entries, and a cancel entry. A click on an entry reports its index in that
 * order (cancel reports CANCELPOSITION) and closes the view.
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;
    public static final int CANCELPOSITION = -1;

    private String title;
    private String msg;
    private String cancel;
    private final ArrayList<String> mDestructive = new ArrayList<>();
    private final ArrayList<String> mOthers = new ArrayList<>();
    private final ArrayList<String> mDatas = new ArrayList<>();

    private final Context context;
    private ViewGroup contentContainer;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private Style style = Style.Alert;
    private int gravity = Gravity.CENTER;

    private OnDismissListener onDismissListener;
    private OnItemClickListener onItemClickListener;
    private boolean isDismissing;
    private boolean cancelInDatas;

    private Animation outAnim;
    private Animation inAnim;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        if (style != null) {
            this.style = style;
        }
        this.onItemClickListener = onItemClickListener;
        initData(title, msg, cancel, destructive, others);
        initViews();
        init();
    }

    protected void initData(String title, String msg, String cancel, String[] destructive, String[] others) {
        this.title = title;
        this.msg = msg;
        if (destructive != null) {
            mDestructive.addAll(Arrays.asList(destructive));
            for (String item : destructive) {
                if (item != null && !item.trim().isEmpty()) {
                    mDatas.add(item.trim());
                }
            }
        }
        if (others != null) {
            mOthers.addAll(Arrays.asList(others));
            mDatas.addAll(mOthers);
        }
        this.cancel = cancel;
        // An alert with two entries or fewer shows cancel as one of its buttons.
        if (style == Style.Alert && cancel != null && mDatas.size() < HORIZONTAL_BUTTONS_MAXCOUNT) {
            mDatas.add(0, cancel);
            cancelInDatas = true;
        }
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View background = rootView.findViewById(R.id.v_alertview_bg);
        background.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.alertview_bgColor_overlay));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // The background is drawn under the content.
        rootView.removeView(background);
        rootView.addView(background, 0);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_actionsheet_left_right);
        FrameLayout.LayoutParams params;
        if (style == Style.ActionSheet) {
            gravity = Gravity.BOTTOM;
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.setMargins(margin, 0, margin, margin);
            contentContainer.setLayoutParams(params);
            initActionSheetViews(inflater);
        } else {
            gravity = Gravity.CENTER;
            int alertMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.setMargins(alertMargin, 0, alertMargin, 0);
            contentContainer.setLayoutParams(params);
            initAlertViews(inflater);
        }
        setCancelable(style == Style.ActionSheet);
    }

    private void initHeader(View header) {
        TextView tvAlertTitle = (TextView) header.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMsg = (TextView) header.findViewById(R.id.tvAlertMsg);
        if (title != null) {
            tvAlertTitle.setText(title);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
        if (msg != null) {
            tvAlertMsg.setText(msg);
        } else {
            tvAlertMsg.setVisibility(View.GONE);
        }
    }

    protected void initActionSheetViews(LayoutInflater inflater) {
        ViewGroup sheet = (ViewGroup) inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer);
        initHeader(sheet);
        TextView tvAlertCancel = (TextView) sheet.findViewById(R.id.tvAlertCancel);
        if (cancel != null) {
            tvAlertCancel.setVisibility(View.VISIBLE);
            tvAlertCancel.setText(cancel);
            tvAlertCancel.setOnClickListener(new OnTextClickListener(CANCELPOSITION));
        } else {
            tvAlertCancel.setVisibility(View.GONE);
        }
        ListView listView = (ListView) sheet.findViewById(R.id.alertButtonListView);
        bindListView(listView);
    }

    protected void initAlertViews(LayoutInflater inflater) {
        ViewGroup alert = (ViewGroup) inflater.inflate(R.layout.layout_alertview_alert, contentContainer);
        View header = inflater.inflate(R.layout.include_alertheader, alert, false);
        alert.addView(header, 0);
        initHeader(header);
        if (mDatas.size() <= HORIZONTAL_BUTTONS_MAXCOUNT && (cancel == null || cancelInDatas)) {
            ViewStub stub = (ViewStub) alert.findViewById(R.id.viewStubHorizontal);
            stub.setLayoutResource(R.layout.layout_alertview_alert_horizontal);
            LinearLayout buttons = (LinearLayout) stub.inflate();
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mDatas.size(); i++) {
                View item = inflater.inflate(R.layout.item_alertbutton, buttons, false);
                TextView tvAlert = (TextView) item.findViewById(R.id.tvAlert);
                String data = mDatas.get(i);
                tvAlert.setText(data);
                styleEntry(tvAlert, data);
                // With cancel first, the remaining entries keep their indexes from 0.
                int position = cancelInDatas ? (i == 0 ? CANCELPOSITION : i - 1) : i;
                item.setOnClickListener(new OnTextClickListener(position));
                buttons.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        } else {
            ViewStub stub = (ViewStub) alert.findViewById(R.id.viewStubVertical);
            stub.setLayoutResource(R.layout.layout_alertview_alert_vertical);
            ListView listView = (ListView) stub.inflate();
            bindListView(listView);
            if (cancel != null) {
                View item = inflater.inflate(R.layout.item_alertbutton, alert, false);
                TextView tvAlert = (TextView) item.findViewById(R.id.tvAlert);
                tvAlert.setText(cancel);
                tvAlert.setTextColor(ContextCompat.getColor(context, R.color.alertview_textColor_cancel));
                item.setOnClickListener(new OnTextClickListener(CANCELPOSITION));
                alert.addView(item);
            }
        }
    }

    private void bindListView(ListView listView) {
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_alertbutton, R.id.tvAlert, mDatas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tvAlert = (TextView) view.findViewById(R.id.tvAlert);
                styleEntry(tvAlert, getItem(position));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
    }

    private void styleEntry(TextView tvAlert, String data) {
        int color = mDestructive.contains(data) ? R.color.alertview_textColor_destructive
                : (data != null && data.equals(cancel)) ? R.color.alertview_textColor_cancel
                : R.color.alertview_textColor;
        tvAlert.setTextColor(ContextCompat.getColor(context, color));
    }

    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    private void onAttached(View view) {
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        onAttached(rootView);
    }

    /** Shown while the view stands under the activity's content view. */
    public boolean isShowing() {
        return decorView.findViewById(R.id.outmost_container) != null;
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnim);
        isDismissing = true;
    }

    public void dismissImmediately() {
        decorView.removeView(rootView);
        isDismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public Animation getInAnimation() {
        return AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, true));
    }

    public Animation getOutAnimation() {
        return AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, false));
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** A cancelable view closes on a tap outside its content. */
    public AlertView setCancelable(boolean isCancelable) {
        View background = rootView.findViewById(R.id.v_alertview_bg);
        if (isCancelable) {
            background.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            });
        } else {
            background.setOnTouchListener(null);
            background.setClickable(true);
        }
        return this;
    }

    public List<String> getItems() {
        return mDatas;
    }

    private class OnTextClickListener implements View.OnClickListener {
        private final int position;

        OnTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(AlertView.this, position);
            }
            dismiss();
        }
    }
}
