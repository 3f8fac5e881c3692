// Stand-in for the support library's Snackbar: shows its text to the user for a long duration, the
// only one the code asks for (as a long toast, posted to the main thread, so any thread may call
// it), and tells its callback when it shows and when it is dismissed. No listener is ever given,
// so the action never shows.
package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final class Snackbar {
    public static final int LENGTH_LONG = 0;

    /** How long a long message stays, as the platform's long toast does. */
    private static final long LONG_MILLIS = 3500L;

    private final View view;
    private final CharSequence text;
    private Callback callback;

    private Snackbar(View view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    /**
     * Text and listener are ignored, so no action shows; the support library's Snackbar shows a
     * button calling the listener.
     */
    public final Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        return this;
    }

    public final Snackbar addCallback(Callback callback) {
        // Keeps only the last callback; the support library keeps all added.
        this.callback = callback;
        return this;
    }

    public final void show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.onShown(this);
            }
        });
        if (callback != null) {
            handler.postDelayed(() -> callback.onDismissed(this, Callback.DISMISS_EVENT_TIMEOUT), LONG_MILLIS);
        }
    }

    /**
     * Told when the message shows and when it is dismissed, with the reason.
     */
    public static class Callback {
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;

        public void onShown(Snackbar snackbar) {
        }

        public void onDismissed(Snackbar snackbar, int event) {
        }
    }
}
