package app.util2;

import android.text.Html;

/**
 * Server titles colour their parts with &lt;font color="#..."&gt; tags, as the app's own texts do.
 */
public final class ColorTextHelper {

    public static CharSequence parseColorTags(String text) {
        return text == null ? "" : Html.fromHtml(text);
    }
}
