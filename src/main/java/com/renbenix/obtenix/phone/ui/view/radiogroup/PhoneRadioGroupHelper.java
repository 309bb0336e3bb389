/*
 * Replaces a RadioButton's compound drawables with the radio selector drawable on the right. The
 * drawable is sized as a square whose side is given in dp and converted to pixels.
 */
package com.renbenix.obtenix.phone.ui.view.radiogroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.ui.dimen.DisplayUtils;

public class PhoneRadioGroupHelper {

    /**
     *不带参数的设置按钮是16dp
     */
    public void changeRadioButtonRightPicSize(RadioButton rbGender) {
        changeRadioButtonRightPicSize(rbGender, 16);
    }

    public void changeRadioButtonRightPicSize(RadioButton rbGender, int widthDp) {
        Context context = ApplicationContext.getContext();
        Drawable radioDrawable = ContextCompat.getDrawable(context, R.drawable.selector_phone_radio_btn);
        // If the resource resolves to null, setCompoundDrawables still runs and clears every
        // compound drawable on the button.
        if (radioDrawable != null) {
            radioDrawable.setBounds(0, 0,
                    DisplayUtils.dip2px(context, widthDp),
                    DisplayUtils.dip2px(context, widthDp));
        }
        rbGender.setCompoundDrawables(null, null, radioDrawable, null);
    }

}
