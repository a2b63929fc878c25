/*
 * Press listener that scales the owning UmengButton frame to 0.95 over 200 ms while pressed and
 * back to 1.0 on release. The button's shared ScaleAnimator does the work, and this scaling adds
 * to the wrapper's focus scale.
 */
package umeng.update.dialog;

import com.brimetra.launcher.base.controls.OnPressedListener;

class ButtonPressListener
        implements OnPressedListener {
    ButtonPressListener(
            UmengButton button) {
        this.button = button;
    }

    final UmengButton button;

    public void onPressedChanged(boolean pressed) {
        if (pressed) {
            button.buttonAnimator.animateScale(button,
                    0.95F, 200);
        } else {
            button.buttonAnimator.animateScale(button,
                    1.0F, 200);
        }
    }
}
