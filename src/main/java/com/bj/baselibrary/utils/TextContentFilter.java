/*
 * Input filter that caps text length in weighted units: each character in the CJK range counts as
 * two and every other character as one. Whitespace is stripped first, and inserts that would pass
 * MAX_EN are cut to the longest prefix that still fits.
 */
package com.bj.baselibrary.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框输入的过滤
 */


public class TextContentFilter implements InputFilter {

    /**
     * Matches one character in the basic CJK block; getChineseCount uses it to add the extra unit
     * for each such character.
     */
    String regEx="[\\u4e00-\\u9fa5]";
    int MAX_EN;
    private Context mContext;
    public TextContentFilter(Context context,int max) {
        MAX_EN = max;
        mContext=context;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checked first, so an insert containing whitespace is stripped and returned before the
        // length check below.
        if(checkBlank(source.toString())){
            // Any whitespace in the inserted text is removed; the remaining characters are kept.
            return source.toString().replaceAll("\\s", "");
        }
        // Weighted length, e.g. "ab中" is 3 characters plus 1 CJK match, giving 4.
        int dest_len = dest.toString().length()+getChineseCount(dest.toString());
        int sourceEndIndex = source.toString().length();
        sourceEndIndex = sourceEndIndex + getChineseCount(source.toString());
        if (dest_len + sourceEndIndex > MAX_EN) {
            if (dest_len < MAX_EN) {
                int count = 0;
                int index = 0;
                //这段代码遍历字符串，遍历次数和字符数相等，但只要达到字节未超，则循环一直进行
                while (count + dest_len < MAX_EN) {
                    // Grows the prefix one character at a time. Example: MAX_EN 6, dest_len 4,
                    // source "中文": prefix "中" weighs 2, making 6, and the loop stops.
                    String content = source.subSequence(0, ++index).toString();
                    count = content.length();
                    count = count + getChineseCount(content);
                    // When a CJK character overshoots by one unit, the index steps back, and the
                    // loop then exits because the total is already over MAX_EN.
                    if (dest_len + count > MAX_EN)
                        --index;
                }
                return index == 0 ? "" : source.subSequence(0, index).toString();
            } else
                ToastUtils.INSTANCE.show(mContext, "输入已达到上限");
            return "";
        } else {
            return source;
        }
    }

    private int getChineseCount(String sub) {
        int count = 0;
        Pattern pattern=Pattern.compile(regEx);
        Matcher matcher=pattern.matcher(sub);
        // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
        while (matcher.find()){
            for(int i=0;i<=matcher.groupCount();i++){
                count++;
            }
        }
        return count;
    }


    private boolean checkBlank(String sub){
        boolean flag=false;
        Pattern pattern=Pattern.compile("[\\s]+");  //\s为空白字符
        Matcher matcher=pattern.matcher(sub);
        while (matcher.find()){
           flag=true;
        }
        return flag;
    }


}
