package com.brimetra.launcher.base.controls;

import android.view.View;

public class AlphaAnimator {
    /**
     * Takes the alpha from where it is to 1 when fading in, or to 0 when fading out, over duration
     * ms.
     */
    public void fadeAlpha(View view, boolean fadeIn, int duration) {
        view.animate().alpha(fadeIn ? 1 : 0).setDuration(duration).start();
    }
}
