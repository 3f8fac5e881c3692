/*
 * Holds a ListView and an InfoListAdapter, and sets the adapter on the list when run.
 */
package com.ralnoro.sas_gen;

import android.widget.ListView;

final class SetAdapterRunnable implements Runnable {
    final info owner;
    final ListView listView;
    final InfoListAdapter adapter;

    SetAdapterRunnable(info owner, ListView listView, InfoListAdapter adapter) {
        this.owner = owner;
        this.listView = listView;
        this.adapter = adapter;
    }

    public final void run() {
        this.listView.setAdapter(this.adapter);
    }
}
