// Stand-in for the support library's AppCompatActivity, over the platform Activity; the support
// library is served by no registry as a jar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * The window's action bar.
     */
    public final ActionBar getSupportActionBar() {
        // Never null, unlike the support library's, even when the window has no action bar.
        return new ActionBar(getActionBar());
    }
}
