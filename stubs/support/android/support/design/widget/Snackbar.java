// Stand-in for the support library's Snackbar: shows its text to the user for a long duration
// (as a long toast, posted to the main thread, so any thread may call it) and tells its callback
// when it shows and when it is dismissed. No listener is ever given, so the action never shows.
package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final class Snackbar {
    /** How long a long message stays, as the platform's long toast does. */
    private static final long LONG_MILLIS = 3500L;

    private final View view;
    private final CharSequence text;
    private bk callback;

    private Snackbar(View view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    public static Snackbar a(View view, CharSequence text) {
        return new Snackbar(view, text);
    }

    public final Snackbar a(CharSequence actionText) {
        return this;
    }

    public final Snackbar a(bk callback) {
        this.callback = callback;
        return this;
    }

    public final void a() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.a();
            }
        });
        if (callback != null) {
            handler.postDelayed(callback::b, LONG_MILLIS);
        }
    }
}
