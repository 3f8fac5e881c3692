/*
 * Input filter for website values: an insertion survives only if every character is a letter, a
 * digit (Unicode, not just ASCII) or one of _ / \ + * . %; otherwise the whole insertion becomes
 * empty.
 */
package com.ralnoro.sas_gen;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Examines every character of the incoming text.
 */
final class SiteNameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (start < end) {
            for (int i = start; i < end; i++) {
                char ch = charSequence.charAt(i);

                if (!Character.isDigit(ch) && !Character.isAlphabetic(ch) && ch != '_' && ch != '/'
                        && ch != '\\' && ch != '+' && ch != '*' && ch != '.' && ch != '%') {
                    charSequence = "";
                    break;
                }
            }
        } else {
            // Null keeps an empty change, such as a deletion, unaltered.
            charSequence = null;
        }
        return charSequence;
    }

    SiteNameFilter(final serverOrsiteName owner) {
        this.owner = owner;
    }

    final serverOrsiteName owner;
}
