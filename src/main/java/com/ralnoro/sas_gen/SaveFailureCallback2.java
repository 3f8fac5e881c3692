package com.ralnoro.sas_gen;

import android.support.design.widget.bk;

/**
 * Both overridden methods end the same way: the parent listener's activity is finished.
 */
final class SaveFailureCallback2 extends bk {
    @Override
    public final void a() {
        this.b();
    }

    @Override
    public final void b() {
        this.parent.activity.finish();
    }

    SaveFailureCallback2(final ServerSiteSaveListener parent) {
        this.parent = parent;
    }

    final ServerSiteSaveListener parent;
}
