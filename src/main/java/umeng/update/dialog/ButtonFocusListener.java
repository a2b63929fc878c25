/*
 * Focus listener for an UmengButton. It animates the button's wrapper up to full scale when focus
 * is gained and back down when focus is lost, then invalidates the parent so the change is
 * redrawn.
 */
package umeng.update.dialog;

import android.view.View;

class ButtonFocusListener
        implements View.OnFocusChangeListener {
    ButtonFocusListener(
            UmengButton button) {
        this.button = button;
    }

    final UmengButton button;

    public void onFocusChange(View view,
                               boolean hasFocus) {
        if (hasFocus) {
            button.animateFocusScale(true);
        } else {
            button.animateFocusScale(false);
        }
        ((View) button.getParent()).invalidate();
    }
}
