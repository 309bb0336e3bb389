/*
 * A one-button notice dialog that shows a title and a detail text taken from its arguments bundle,
 * and closes when the confirm button is pressed.
 */
package com.renbenix.obtenix.ui.dialog.tips;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class TipsDialog extends BaseDialogFragment {

    public static final String TIPS_TITLE_KEY = "title";
    public static final String TIPS_DETAIL_KEY = "detail";

    @BindView(R.id.tips_title)
    TextView mTipsTitle;

    @BindView(R.id.tips_detail)
    TextView mTipsDetail;

    @BindView(R.id.btn_sure)
    Button mSure;

    private String mTitle;
    private String mDetail;

    public static TipsDialog newInstance(String title, String detail) {
        Bundle args = new Bundle();
        args.putString(TIPS_TITLE_KEY, title);
        args.putString(TIPS_DETAIL_KEY, detail);

        TipsDialog fragment = new TipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Without an arguments bundle, the views keep the text from the layout.
        if (getArguments() != null) {
            // getString with a default falls back to the R.string.title or R.string.content text
            // when the key is missing or holds null. For example, newInstance(null, "x") shows the
            // default title with the detail x.
            mTitle = getArguments().getString(TIPS_TITLE_KEY, getString(R.string.title));
            mDetail = getArguments().getString(TIPS_DETAIL_KEY, getString(R.string.content));
            mTipsTitle.setText(mTitle);
            mTipsDetail.setText(mDetail);
        }
    }

    @OnClick(R.id.btn_sure)
    public void sure() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips;
    }
}
