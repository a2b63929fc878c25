/*
 * Update dialog layout that fades in over 500 ms when attached and fades out on the key presses
 * described below. On inflation it crops the region of a saved wallpaper that lies behind the
 * content box, blurs it, and uses it as the content background. It then attaches focus listeners
 * that restyle the check and title backgrounds, and it reorders drawing so whichever of its last
 * two children has focus is drawn above the other.
 */
package umeng.update.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.brimetra.launcher.a.Constants;
import com.brimetra.launcher.a.DrawUtils;
import com.brimetra.launcher.a.StackBlurManager;
import com.brimetra.launcher.base.controls.AlphaAnimator;
import com.brimetra.remotehost.R;

import java.io.File;

public class UmengUpdateDialog extends RelativeLayout {
    public UmengUpdateDialog(Context context) {
        super(context);
        enableChildDrawingOrder();
    }

    public UmengUpdateDialog(Context context, AttributeSet attrset) {
        super(context, attrset);
        enableChildDrawingOrder();
    }

    public UmengUpdateDialog(Context context, AttributeSet attrset, int defStyle) {
        super(context, attrset, defStyle);
        enableChildDrawingOrder();
    }

    /**
     * getChildDrawingOrder is only consulted when this is enabled, which is why every constructor
     * calls it.
     */
    private void enableChildDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    private AlphaAnimator dialogAnimator = new AlphaAnimator();

    /**
     * Returns default_wallpaper_org from the app's files directory, or null when the file is
     * missing or loading throws.
     */
    private BitmapDrawable loadWallpaper() {
        try {
            String wallpaper = getContext().getFilesDir().getPath() + "/default_wallpaper_org";
            File file = new File(wallpaper);
            if (file.exists()) {
                return (BitmapDrawable) BitmapDrawable.createFromPath(wallpaper);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, the dialog fades out over 500 ms for the back key, or for
        // the center key while OK or cancel holds focus. The event is dispatched in every case.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == Constants.KEY_BACK) {
                dialogAnimator.fadeAlpha(this, false, 500);
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == Constants.KEY_CENTER
                    && (findViewById(R.id.umeng_update_id_ok).hasFocus()
                    || findViewById(R.id.umeng_update_id_cancel).hasFocus())) {
                dialogAnimator.fadeAlpha(this, false, 500);
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // Of the last two children, the focused one is drawn on top.
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // For example, with five children where child 3 has focus, index 3 draws child 4 and index
        // 4 draws child 3. Any other case falls back to the default order.
        if (index == childCount - 2
                && getChildAt(index).hasFocus()) {
            return childCount - 1;
        } else if (index == childCount - 1
                && getChildAt(childCount - 2).hasFocus()) {
            return childCount - 2;
        }
        return super.getChildDrawingOrder(childCount, index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Alpha is set to zero first so the fade-in starts from invisible.
        setAlpha(0);
        dialogAnimator.fadeAlpha(this, true, 500);
    }

    @Override
    protected void onFinishInflate() {

        BitmapDrawable bd = loadWallpaper();
        // Without the wallpaper file, content_bk keeps the background given by its layout.
        if (bd != null) {
            Resources res = getResources();
            int wallpaper_width = res.getDimensionPixelSize(R.dimen.umeng_cnt_width);
            int wallpaper_height = res.getDimensionPixelSize(R.dimen.umeng_cnt_height);

            int margin_top = res.getDimensionPixelSize(R.dimen.umeng_cnt_margin_top);
            // Takes element 0 of the screen size. For example, 1920 minus a content width of 1200,
            // divided by 2, gives 360.
            int margin_left = (DrawUtils.getScreenSize(getContext())[0] - wallpaper_width) / 2;

            Bitmap output = Bitmap.createBitmap(wallpaper_width, wallpaper_height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Rect dstRect = new Rect(0, 0, wallpaper_width, wallpaper_height);
            // The source rectangle is the wallpaper area beneath the content box, and it is copied
            // into a bitmap exactly the content's size.
            Rect srcRect = new Rect(margin_left, margin_top, margin_left + wallpaper_width, margin_top + wallpaper_height);
            canvas.drawBitmap(bd.getBitmap(), srcRect, dstRect, null);
            StackBlurManager mBlurManager = new StackBlurManager(output);
            mBlurManager.blur(10);
            Bitmap blur = mBlurManager.toBitmap();

            output.recycle();
            findViewById(R.id.content_bk).setBackgroundDrawable(new BitmapDrawable(blur));
        }
        super.onFinishInflate();
        // Focus on the check control restyles check_bk, and focus on the content view restyles
        // title_bk, both through this dialog's findViewById.
        findViewById(R.id.umeng_update_id_check).setOnFocusChangeListener(new CheckFocusListener(this));
        findViewById(R.id.umeng_update_content).setOnFocusChangeListener(new TitleFocusListener(this));
    }
}
