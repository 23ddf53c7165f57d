/*
 * A plain mutable flag that AnimationHelper.updateExpandedState sets from a section's visibility.
 */
package com.melvevan.spe.animation;

/** Whether a collapsible section of the main screen is open. */
public class ToggleState {
    public boolean expanded;
}
