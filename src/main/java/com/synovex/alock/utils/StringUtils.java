package com.synovex.alock.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Text helpers: styling part of a TextView's text, and display names.
 */
public class StringUtils {

    /**
     * Shows text with the characters from start (inclusive) to end (exclusive) in the colour
     * resource colorRes. A range outside the text is clipped.
     */
    public static void setTextContentStyle(Context context, TextView textView, String text, int colorRes, int start, int end) {
        setSpan(textView, text, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end);
    }

    /**
     * Shows text with the characters from start (inclusive) to end (exclusive) at proportion times
     * the view's text size. A range outside the text is clipped.
     */
    public static void setTextContentFontSize(Context context, TextView textView, String text, float proportion, int start, int end) {
        setSpan(textView, text, new RelativeSizeSpan(proportion), start, end);
    }

    /**
     * The real name when there is one, else the mobile masked as 138****5678.
     */
    public static String getNickName(String mobile, String realName) {
        if (!TextUtils.isEmpty(realName)) {
            return realName;
        }
        if (mobile != null && mobile.length() >= 11) {
            // Keeps the first three characters and everything from the eighth: 13812345678 gives
            // 138****5678; a longer string keeps its whole tail.
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        // A mobile shorter than 11 characters is shown unmasked.
        return mobile == null ? "" : mobile;
    }

    private static void setSpan(TextView textView, String text, Object span, int start, int end) {
        // null shows as empty text.
        String content = text == null ? "" : text;
        int from = Math.max(0, start);
        // A start below 0 becomes 0 and an end past the text becomes its length; an empty or
        // inverted range sets no span, but the text is still shown.
        int to = Math.min(content.length(), end);
        SpannableString spannable = new SpannableString(content);
        if (from < to) {
            // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the range is not styled.
            spannable.setSpan(span, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
