/*
 * Lets the user pick one of four auto-answer values (3, 5, 10 or 15) from a radio group and stores
 * the choice through SdkPreferenceUtil. initView first shows the stored value in the group. It
 * then attaches a listener, so each later selection is written back at once.
 */
package com.renbenix.obtenix.ui.dialog.autoconnect;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class AutoAnswerDialog extends BaseDialogFragment {
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_three)
    RadioButton mThreeBtn;
    @BindView(R.id.rb_five)
    RadioButton mFiveBtn;
    @BindView(R.id.rb_ten)
    RadioButton mTenBtn;
    @BindView(R.id.rb_fifteen)
    RadioButton mFifteenBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auto_answer_time;
    }

    @Override
    protected void initView() {
        // A stored value outside the four options, for example 7, falls to the default branch and
        // shows the 3 button as checked. The stored 7 is kept until the user taps a button.
        int autoanswernum = SdkPreferenceUtil.getInstance().getAutoanswernum();
        switch(autoanswernum){
        case 3:
            mRadioGroup.check(R.id.rb_three);
            break;
        case 5:
            mRadioGroup.check(R.id.rb_five);
            break;
        case 10:
            mRadioGroup.check(R.id.rb_ten);
            break;
        case 15:
            mRadioGroup.check(R.id.rb_fifteen);
            break;
        default:
            mRadioGroup.check(R.id.rb_three);
        }

        // The listener is attached only after the initial check, so restoring the stored selection
        // does not itself trigger a write.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                case R.id.rb_three:
                    SdkPreferenceUtil.getInstance().setAutoanswernum(3);
                    break;
                case R.id.rb_five:
                    SdkPreferenceUtil.getInstance().setAutoanswernum(5);
                    break;
                case R.id.rb_ten:
                    SdkPreferenceUtil.getInstance().setAutoanswernum(10);
                    break;
                case R.id.rb_fifteen:
                    SdkPreferenceUtil.getInstance().setAutoanswernum(15);
                    break;
                // Any id other than the four buttons leaves the preference unchanged.
                default:
                    break;
                }
            }
        });
    }
}
