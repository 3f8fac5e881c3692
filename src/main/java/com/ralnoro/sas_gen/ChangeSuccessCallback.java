package com.ralnoro.sas_gen;

import android.support.design.widget.bk;

/**
 * Snackbar callback; both overrides finish the combobox activity.
 */
final class ChangeSuccessCallback extends bk {
    final ComboboxChangeListener parent;

    ChangeSuccessCallback(ComboboxChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        this.b();
    }

    @Override
    public final void b() {
        this.parent.activity.finish();
    }
}
