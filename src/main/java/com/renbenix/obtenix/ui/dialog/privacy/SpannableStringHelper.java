/*
 * Marks the first occurrence of a keyword in a text with a colour span and a click span, either on
 * a new builder or on one passed in so further keywords can be added.
 */
package com.renbenix.obtenix.ui.dialog.privacy;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableStringHelper {
    public SpannableStringBuilder build(String totalContent, String keyword, SpannableTextClick spannableTextClick) {
        return build(null, totalContent, keyword, spannableTextClick);
    }

    public SpannableStringBuilder build(SpannableStringBuilder spannableStringBuilder, String totalContent, String keyword, SpannableTextClick spannableTextClick) {
        SpannableStringBuilder result = spannableStringBuilder != null ? spannableStringBuilder : new SpannableStringBuilder(totalContent);
        // keyword must occur in totalContent; e.g. "Privacy" in "Read Privacy" gives start 5 and
        // end 12. A passed builder must hold the same text for these offsets to fit.
        int indexStart = totalContent.indexOf(keyword);
        int indexEnd = indexStart + keyword.length();
        result.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(spannableTextClick,
                indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }
}
