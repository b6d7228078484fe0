package com.synovex.alock.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a money field a plain amount: digits, then at most one point and two decimals ("12",
 * "12.", "12.5", "12.50"). An edit that would break that is dropped and the text stays as it was.
 */
public class MoneyValueFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit, so pastes and deletions are checked as
        // well as typing.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        // Returning the replaced part undoes the edit. The empty text matches, so clearing is
        // allowed; ".5" does not, since digits must come first.
        return dest.subSequence(dstart, dend);
    }
}
