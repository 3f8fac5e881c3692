package com.ralnoro.sas_gen;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * After a rejected key, the last character of the field is deleted.
 */
final class SiteIdKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.i("found", "listener catches");

        if (this.owner.isWebsite) {
            Log.i("found", "keyCode " + keyCode + " " );
            // The website mode compares the key code against characters.
            if (!(Character.isDigit(keyCode) || keyCode == 4 ||
                    (Character.isAlphabetic(keyCode)) ||
                    keyCode == '_' || keyCode == '/' || keyCode == '\\' || keyCode == '+' || keyCode == '*' || keyCode == '.' || keyCode == '%')) {
                int i = this.owner.valueEdit.getText().length();

                if (i > 0) {
                    this.owner.valueEdit.getText().delete(i - 1, i);
                }

            } else {
                Log.i("found", "safe");
            }
        } else {
            Log.i("found", "site id " + keyCode + " " );
            // Site ids allow only the ASCII letter and digit ranges, tested on the low byte of the
            // key code.
            byte keyByte = (byte) (keyCode & 255);
            if ((keyByte < 48 || keyByte > 57) && (keyByte < 65 || keyByte > 90) &&
                    (keyByte < 97 || keyByte > 122) && keyCode != 4) {
                int i = this.owner.valueEdit.getText().length();

                if (i > 0) {
                    this.owner.valueEdit.getText().delete(i - 1, i);
                }
            }
        }
        // false lets default key handling go on.
        return false;
    }

    SiteIdKeyListener(final serverOrsiteName owner) {
        this.owner = owner;
    }

    final serverOrsiteName owner;
}
