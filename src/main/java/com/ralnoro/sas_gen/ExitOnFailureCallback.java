package com.ralnoro.sas_gen;

import android.support.design.widget.bk;

/**
 * Same behaviour as ExitOnDismissCallback: either override finishes the host activity.
 */
final class ExitOnFailureCallback extends bk {
    final SaveClickListener2 owner;

    ExitOnFailureCallback(SaveClickListener2 owner) {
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
