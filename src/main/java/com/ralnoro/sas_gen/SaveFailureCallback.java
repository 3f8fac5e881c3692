package com.ralnoro.sas_gen;

import android.support.design.widget.bk;

/**
 * Both a and b end by finishing the dsr screen, the same as on success.
 */
final class SaveFailureCallback extends bk {
    final SaveClickListener owner;

    SaveFailureCallback(SaveClickListener owner) {
        this.owner = owner;
    }

    public final void a() {
        this.b();
    }

    public final void b() {
        this.owner.owner.finish();
    }
}
