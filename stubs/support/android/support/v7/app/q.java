// Stand-in for the support library's alert dialog builder (shrunk name q), over the platform's.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class q extends AlertDialog.Builder {
    public q(Context context) {
        super(context);
    }

    public final q a(View view) {
        setView(view);
        return this;
    }

    public final q a(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public final q b(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public final AlertDialog b() {
        return show();
    }
}
