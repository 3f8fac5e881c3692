// Stand-in for the support library's Snackbar callback (shrunk name bk): a() when the message
// shows, b() when it is dismissed.
package android.support.design.widget;

public abstract class bk {
    public abstract void a();

    public abstract void b();
}
