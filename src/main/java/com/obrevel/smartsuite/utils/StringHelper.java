package com.obrevel.smartsuite.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * String helpers for text shown in views.
 */
public class StringHelper {

    /**
     * Turns HTML markup, such as the bold and break tags in description strings, into styled
     * text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHTML(String html) {
        // The two-argument form exists from API 24 (N). LEGACY mode keeps the same output as the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
