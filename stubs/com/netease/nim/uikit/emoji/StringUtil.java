// Stand-in for NetEase NIM UIKit (not served): string helpers of the chat input.
package com.netease.nim.uikit.emoji;

public class StringUtil {
    /** The number of characters (an emoji counts once). */
    public static int counterChars(String str) {
        return str == null ? 0 : str.codePointCount(0, str.length());
    }

    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("\\s", "");
    }
}
