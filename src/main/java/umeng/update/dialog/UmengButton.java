/*
 * Frame layout that holds a StandButtonBtn as the first child of its stand_button_wrapper view and
 * animates two separate scales. Focus moves the wrapper between 0.8288 and full size through
 * ScaleAnimatorListener, while presses scale this frame itself through buttonAnimator.
 * onFinishInflate shrinks the wrapper and attaches both listeners, so the layout must contain that
 * wrapper and the button.
 */
package umeng.update.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brimetra.launcher.base.controls.ScaleAnimator;
import com.brimetra.launcher.base.controls.StandButtonBtn;
import com.brimetra.remotehost.R;

public class UmengButton extends FrameLayout {
    public UmengButton(Context context) {
        this(context, null, 0);
    }

    public UmengButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UmengButton(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Assigned in onFinishInflate and read by every focus animation, so it is null until inflation
     * finishes.
     */
    View wrapper;
    private StandButtonBtn button;

    private ValueAnimator scaleAnimator;
    ScaleAnimator buttonAnimator = new ScaleAnimator();

    final void animateFocusScale(boolean focused) {
        // Cancelling the previous animator stops two update listeners from competing over the
        // wrapper's scale. The new animation starts from whatever scale the wrapper had already
        // reached.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(0, 1);
        float startScale = wrapper.getScaleX();
        float endScale = focused ? 1 : 0.8288F;
        scaleAnimator
                .addUpdateListener(new ScaleAnimatorListener(this, endScale, startScale));
        scaleAnimator.setDuration(200);
        scaleAnimator.start();
    }

    /**
     * Looks up the button once and caches it; both listener registrations in onFinishInflate use
     * this cached instance.
     */
    public StandButtonBtn getButton() {
        if (button == null) {
            button = ((StandButtonBtn) ((ViewGroup) findViewById(R.id.stand_button_wrapper))
                    .getChildAt(0));
        }
        return button;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        wrapper = findViewById(R.id.stand_button_wrapper);
        // The unfocused size is 0.8288, which matches the end value animateFocusScale uses when
        // focus is lost.
        wrapper.setScaleX(0.8288F);
        wrapper.setScaleY(0.8288F);
        getButton().setOnFocusChangeListener(new ButtonFocusListener(this));
        getButton().setOnPressedListener(new ButtonPressListener(this));
    }
}
