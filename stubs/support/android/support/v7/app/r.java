// Stand-in for the support library's activity base class (shrunk name r), over the platform
// Activity; the support library under these names is served by no registry.
package android.support.v7.app;

import android.app.Activity;

public class r extends Activity {
    /**
     * The delegate that hands out the action bar; here the activity itself.
     */
    public final r e() {
        return this;
    }

    /**
     * The window's action bar.
     */
    public final a a() {
        return new a(getActionBar());
    }
}
