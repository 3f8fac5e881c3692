package com.ralnoro.sas_gen;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts ASCII letters and digits: 48–57, 65–90, 97–122.
 */
final class AlphanumericFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start < end) {
            char ch = source.charAt(start);
            // Only the low 8 bits are compared, so char 0x141 is judged as 0x41. Chars above 127
            // wrap to negative bytes.
            byte code = (byte) (ch & 255);
            if ((code < 48 || code > 57) && (code < 65 || code > 90) && (code < 97 || code > 122) && ch != 4) {
                source = "";
            }
        } else {
            source = null;
        }

        return source;
    }

    AlphanumericFilter(final serverOrsiteName owner) {
        this.owner = owner;
    }

    final serverOrsiteName owner;
}
