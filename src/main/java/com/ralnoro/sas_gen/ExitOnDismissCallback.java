package com.ralnoro.sas_gen;

import android.support.design.widget.bk;

/**
 * Both overrides end by finishing the activity that hosts the saving listener.
 */
final class ExitOnDismissCallback extends bk {
    final SaveClickListener2 owner;

    ExitOnDismissCallback(SaveClickListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void a() {
        b();
    }

    @Override
    public final void b() {
        owner.host.finish();
    }
}
