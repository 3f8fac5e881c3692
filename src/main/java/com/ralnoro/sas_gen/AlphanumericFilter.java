/*
 * Filters text typed or pasted into a field of serverOrsiteName, and keeps an insertion only when
 * each of its characters falls in the ASCII letter and digit ranges.
 */
package com.ralnoro.sas_gen;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts ASCII letters and digits: 48–57, 65–90, 97–122. One other character drops the whole
 * insertion.
 */
final class AlphanumericFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start < end) {
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                // Character code 4 also passes this test, alongside the three ranges.
                if ((ch < 48 || ch > 57) && (ch < 65 || ch > 90) && (ch < 97 || ch > 122) && ch != 4) {
                    source = "";
                    break;
                }
            }
        } else {
            // Null tells Android to keep the edit as it is, so deletions pass through.
            source = null;
        }

        return source;
    }

    AlphanumericFilter(final serverOrsiteName owner) {
        this.owner = owner;
    }

    final serverOrsiteName owner;
}
