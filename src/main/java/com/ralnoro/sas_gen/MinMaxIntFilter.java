/*
 * Input filter that keeps an edit only when the whole text after it parses as an int inside
 * inclusive bounds, given in either order. Returning null keeps the edit, and returning "" drops
 * it.
 */
package com.ralnoro.sas_gen;

import android.text.InputFilter;
import android.text.Spanned;

public final class MinMaxIntFilter implements InputFilter {

    private int max;
    private int min;

    public MinMaxIntFilter(final int min, final int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start,
                                     final int end, final Spanned dest, final int dStart, final int dEnd) {
        try {
            // The candidate is the text after the edit; for example, "5" followed by typing "9"
            // tests 59, and "1" typed before "25" tests 125.
            int input = Integer.parseInt(dest.subSequence(0, dStart).toString() + source.subSequence(start, end) + dest.subSequence(dEnd, dest.length()));
            boolean canBeDest = false;
            // With reversed bounds, such as (59, 0), values from 0 to 59 are still accepted.
            if (this.max > this.min) {
                if (input < this.min || input > this.max) {
                    canBeDest = false;
                } else {
                    canBeDest = true;
                }
            } else if (input < this.max || input > this.min) {
                canBeDest = false;
            } else {
                canBeDest = true;
            }
            if (canBeDest) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: reject the input
        }
        // For a deletion the source is already empty, so returning "" still lets the deletion
        // happen. The field can therefore hold a value below min, or be empty.
        return "";
    }
}
