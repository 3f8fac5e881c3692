/*
 * Called only to build the transfer classes' failure messages, so those messages always end with
 * -1 and this fixed note.
 */
package com.github.quaveto.libaums;

/**
 * The errno of the last failed USB call, for the transfer classes' messages. The native part that
 * reads it is not built here, so getErrno() gives -1 and getErrstr() says that.
 */
public final class ErrNo {
    public static int getErrno() {
        return -1;
    }

    public static String getErrstr() {
        return "errno not available without the native library";
    }
}
