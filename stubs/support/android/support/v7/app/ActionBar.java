// Stand-in for the support library's ActionBar, over the platform's.
package android.support.v7.app;

public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public final void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public final void hide() {
        bar.hide();
    }
}
