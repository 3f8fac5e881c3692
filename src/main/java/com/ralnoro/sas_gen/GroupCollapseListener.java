/*
 * Handles a group collapse in the parameters list by doing nothing; owner is stored but never
 * read.
 */
package com.ralnoro.sas_gen;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    @Override
    public final void onGroupCollapse(int n) {

    }

    GroupCollapseListener(final parameters owner) {
        this.owner = owner;
    }

    final parameters owner;
}
