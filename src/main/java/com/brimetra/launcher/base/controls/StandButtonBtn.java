/*
 * Wraps Button.setPressed so that a registered OnPressedListener hears only real transitions, not
 * repeated calls with the same state.
 */
package com.brimetra.launcher.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A focusable button that tells its OnPressedListener each time its pressed state changes.
 */
public class StandButtonBtn extends Button {
    private OnPressedListener onPressedListener;

    public StandButtonBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        onPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The comparison must come before the super call, because afterwards isPressed() already
        // returns the new value and no call would ever count as a change.
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed && onPressedListener != null) {
            onPressedListener.onPressedChanged(pressed);
        }
    }
}
