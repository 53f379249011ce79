// Stand-in for NetEase NIM UIKit (not served): emoji in text. The picker here offers Unicode emoji, which every
// TextView draws by itself, so no text needs image spans.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        ((TextView) textView).setText(value);
    }

    /** Unicode emoji are already in their final form: nothing to replace. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
