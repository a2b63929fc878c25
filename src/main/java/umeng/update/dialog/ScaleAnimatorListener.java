/*
 * Update listener that maps the animator's 0-to-1 value onto a scale between the start and end
 * values and applies it to both axes of the button's wrapper.
 */
package umeng.update.dialog;

import android.animation.ValueAnimator;

class ScaleAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    ScaleAnimatorListener(
            UmengButton button, float endScale,
            float startScale) {
        this.button = button;
        this.endScale = endScale;
        this.startScale = startScale;
    }

    final UmengButton button;

    private final float startScale;

    private final float endScale;

    public void onAnimationUpdate(ValueAnimator animator) {
        // This is a linear interpolation. For example, with start 0.8288, end 1 and value 0.5, the
        // scale is 0.5 × 0.1712 + 0.8288 = 0.9144.
        float scale = ((Float) animator.getAnimatedValue())
                .floatValue()
                * (this.endScale - this.startScale) + this.startScale;
        button.wrapper.setScaleX(scale);
        button.wrapper.setScaleY(scale);
    }
}
