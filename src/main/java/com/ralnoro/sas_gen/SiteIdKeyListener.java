/*
 * Checks each key event on the site or server field, and when the typed character is not allowed
 * it deletes the field's last character. Websites allow any letter or digit plus _ / \ + * . %,
 * while site ids allow only ASCII letters and digits. Key code 4 and keys that type nothing always
 * pass. It returns false, so the field still handles the event.
 */
package com.ralnoro.sas_gen;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class SiteIdKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.i("found", "listener catches");
        // The character that the key types; 0 for a key that types none, such as delete.
        char ch = (char) event.getUnicodeChar();

        if (this.owner.isWebsite) {
            Log.i("found", "keyCode " + keyCode + " " );
            if (!(Character.isDigit(ch) || keyCode == 4 || ch == 0 ||
                    (Character.isAlphabetic(ch)) ||
                    ch == '_' || ch == '/' || ch == '\\' || ch == '+' || ch == '*' || ch == '.' || ch == '%')) {
                int i = this.owner.valueEdit.getText().length();

                if (i > 0) {
                    // This removes the last character of the whole text, wherever the cursor is.
                    this.owner.valueEdit.getText().delete(i - 1, i);
                }

            } else {
                Log.i("found", "safe");
            }
        } else {
            Log.i("found", "site id " + keyCode + " " );
            // Site ids allow only the ASCII letter and digit ranges.
            if ((ch < 48 || ch > 57) && (ch < 65 || ch > 90) &&
                    (ch < 97 || ch > 122) && keyCode != 4 && ch != 0) {
                int i = this.owner.valueEdit.getText().length();

                if (i > 0) {
                    this.owner.valueEdit.getText().delete(i - 1, i);
                }
            }
        }
        return false;
    }

    SiteIdKeyListener(final serverOrsiteName owner) {
        this.owner = owner;
    }

    final serverOrsiteName owner;
}
