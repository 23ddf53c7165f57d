/*
 * Group click handler that expands or collapses an entry itself and returns true, so the list does
 * not also toggle it. In filter mode 4, collapsing an entry that is no longer whitelisted plays a
 * shrink-and-fade animation on the row and clicks the fifth filter tab, which maps to filter 4, so
 * the activity's onClick rebuilds the adapter with the same filter.
 */
package com.melvevan.spe.actions.appmanager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import com.melvevan.spe.R;

class GroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
        final AppManagerActivity activity;

        GroupClickListener(AppManagerActivity am) {
                activity = am;
                }

                @Override
                public boolean onGroupClick(
                ExpandableListView parent,
                View view,
                int groupPosition,
                long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);

                // in filter mode 4, collapsing an entry that is no longer whitelisted reloads the tab
                if (activity.filterMode == 4
                        && !(activity.adapter.getApp(groupPosition)).isWhitelisted()) {
                    Animation ani = AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.abc_shrink_fade_out_from_bottom);

                    view.startAnimation(ani);


                    activity.filterTab5.performClick();

                }

            } else {
                // Passing true animates the expansion.
                parent.expandGroup(groupPosition, true);
            }

            return true;

        }
    }
