package umeng.update.dialog;

import android.view.View;

class ButtonFocusListener
        implements View.OnFocusChangeListener {
    ButtonFocusListener(
            UmengButton paramCustomButton) {
        button = paramCustomButton;
    }

    final UmengButton button;

    /**
     * The button scales up on focus and down on loss. The parent is then invalidated so it
     * repaints around the changed scale.
     */
    public void onFocusChange(View paramView,
                               boolean paramBoolean) {
        if (paramBoolean) {
            button.animateFocusScale(true);
        } else {
            button.animateFocusScale(false);
        }
        ((View) button.getParent()).invalidate();
    }
}
