/*
 * Builds a SpannableStringBuilder that colours the first occurrence of one substring inside a
 * longer text. Call fillColor first and getResult afterwards; before fillColor, getResult returns
 * null.
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Shows a text with one part of it in a colour.
 */
public class StringFormatUtil {
    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int color;
    private SpannableStringBuilder spBuilder;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int color) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
    }

    public StringFormatUtil fillColor() {
        spBuilder = new SpannableStringBuilder(wholeStr);
        // Only the first occurrence is coloured; highlightStr must occur in wholeStr. For "Paid 30
        // coins" with "30", start is 5 and the span covers 5 to 7.
        int start = wholeStr.indexOf(highlightStr);
        // color is a colour resource id, resolved here, not an ARGB value.
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
        spBuilder.setSpan(span, start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
