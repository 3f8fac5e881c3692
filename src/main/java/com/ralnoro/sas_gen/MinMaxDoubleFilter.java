/*
 * Input filter that keeps an edit only when the text after it parses as a double inside the
 * bounds. The bounds may be given in either order. It also refuses a leading zero followed by more
 * digits. A null maximum becomes Double.MAX_VALUE.
 */
package com.ralnoro.sas_gen;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public final class MinMaxDoubleFilter implements InputFilter {
    private double max;
    private double min;

    public MinMaxDoubleFilter(final Double min, final Double max) {
        double d;
        double d2 = Double.MAX_VALUE;
        if (min != null) {
            d = min.doubleValue();
        } else {
            d = Double.MIN_VALUE;
        }
        this.min = d;
        if (max != null) {
            d2 = max.doubleValue();
        }
        this.max = d2;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dStart, int dEnd) {
        try {
            CharSequence ret;
            String newVal = source.subSequence(start, end).toString();
            // Despite its name, oldVal is the text as it would be after the edit, for example "1"
            // plus a typed "2" gives "12".
            String oldVal = dest.subSequence(0, dStart).toString() + newVal + dest.subSequence(dEnd, dest.length()).toString();
            // For example "05" matches and is refused, while "0.5" does not match because the zero
            // is followed by a dot.
            if (oldVal.matches("0\\d+.*")) {
                ret = "";
                // A deletion has an empty source, and returning the removed span puts it back, so
                // the text is left unchanged.
                if (TextUtils.isEmpty(source)) {
                    ret = dest.subSequence(dStart, dEnd);
                }
                return ret;
            } else if (isOutOfBorders(Double.parseDouble(oldVal), this.min, this.max)) {
                ret = "";
                if (TextUtils.isEmpty(source)) {
                    ret = dest.subSequence(dStart, dEnd);
                }
                return ret;
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse, such as "-" or ".", is refused when typed. Deleting down
            // to empty gives "" here too, which lets the deletion through.
            return "";
        }
    }

    private boolean isOutOfBorders(double value, double min, double max) {
        // Reversed bounds swap roles, so min 10 and max 2 accept 5.
        if (max > min) {
            if (!(value >= min) || !(value <= max)) {
                return true;
            }
        } else if (!(value >= max) || !(value <= min)) {
            return true;
        }
        return false;
    }
}
