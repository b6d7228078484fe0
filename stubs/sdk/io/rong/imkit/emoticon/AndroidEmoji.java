// Stand-in for RongCloud's AndroidEmoji: the kit swaps emoji for its own images; here the system font draws them.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {
    public static void ensure(Spannable spannable) {
    }
}
