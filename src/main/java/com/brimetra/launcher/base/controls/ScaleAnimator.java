package com.brimetra.launcher.base.controls;

import android.view.View;

public class ScaleAnimator {
    /**
     * Scales X and Y from where they are to scale over duration ms.
     */
    public void animateScale(View view, float scale, int duration) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }
}
