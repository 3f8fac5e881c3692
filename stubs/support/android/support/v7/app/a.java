// Stand-in for the support library's action bar (shrunk name a), over the platform's ActionBar.
package android.support.v7.app;

public final class a extends ActionBar {
    private final android.app.ActionBar bar;

    a(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public final void a(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public final void b() {
        bar.hide();
    }
}
