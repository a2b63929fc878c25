/*
 * Callback that StandButtonBtn gives the new pressed state whenever that state changes.
 */
package com.brimetra.launcher.base.controls;

public interface OnPressedListener {
    void onPressedChanged(boolean pressed);
}
