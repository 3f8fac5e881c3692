/*
 * Ignores group expansion in the parameters list; the stored owner is never read.
 */
package com.ralnoro.sas_gen;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    @Override
    public final void onGroupExpand(int n) {
    }

    GroupExpandListener(final parameters owner) {
        this.owner = owner;
    }

    final parameters owner;
}
