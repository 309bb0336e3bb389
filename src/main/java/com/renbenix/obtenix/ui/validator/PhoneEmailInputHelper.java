/*
 * Applies email-style input rules to an EditText only when the configured OEM is "emailuser": an
 * optional hint, a 50-character cap and the plain text input type. The int and no-hint overloads
 * both funnel into the String overload.
 */
package com.renbenix.obtenix.ui.validator;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;

public class PhoneEmailInputHelper {


    /**
     * Set edittext input restriction,
     */
    public void setEditTextInputRestrictionByEmailOem(EditText editText) {
        setEditTextInputRestrictionByEmailOem(editText, null);
    }

    public void setEditTextInputRestrictionByEmailOem(EditText editText, int emailHintId) {
        setEditTextInputRestrictionByEmailOem(editText, StringsValue.getStringByID(emailHintId));
    }

    public void setEditTextInputRestrictionByEmailOem(EditText editText, String emailHint){
        // A null view is logged with the caller location instead of throwing.
        if(editText==null){
            Logger.error("edit text null:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
            return;
        }

        // For any other OEM the view is left untouched.
        if(OemItem.isOem("emailuser")) {
            // A null hint keeps the view's existing hint, which the one-argument overload relies
            // on.
            if(emailHint!=null){
                editText.setHint(emailHint);
            }
            // setFilters replaces the view's whole filter array, so any earlier filters are
            // dropped.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50) {
            }});
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

}
