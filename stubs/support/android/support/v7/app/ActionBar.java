// Stand-in for the support library's ActionBar: a(title) sets the title, b() hides the bar.
package android.support.v7.app;

public abstract class ActionBar {
    public abstract void a(CharSequence title);

    public abstract void b();
}
