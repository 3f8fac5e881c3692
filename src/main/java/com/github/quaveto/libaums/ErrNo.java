package com.github.quaveto.libaums;

/**
 * The errno of the last failed USB call, for the transfer classes' messages. The native part that
 * reads it is not built here, so a() gives -1 and b() says that.
 */
public final class ErrNo {
    public static int a() {
        return -1;
    }

    public static String b() {
        return "errno not available without the native library";
    }
}
