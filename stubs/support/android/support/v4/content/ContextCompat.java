// Stand-in for the support library's ContextCompat, over the platform's permission check.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
