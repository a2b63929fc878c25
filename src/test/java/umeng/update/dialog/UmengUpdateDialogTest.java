/*
 * Tests the update dialog's look and key handling in a TV-like setup. startApp writes an update
 * answer and a wallpaper with a red and a blue block, starts ServiceStarter, and finds the dialog
 * and its UmengUpdateDialog root. With frames paused, each test advances the clock in 10 ms steps
 * and reads alpha, scale, background bitmaps and child drawing order as the animations progress.
 */
package umeng.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brimetra.remotehost.R;
import com.brimetra.remotehost.test.ServiceStarter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UmengUpdateDialogTest {
    private Dialog dialog;
    private UmengUpdateDialog root;

    /**
     * Starts the app as on a TV (no touch mode; frames run as the clock is advanced) with an update
     * answer and a white wallpaper, red and blue behind the content.
     */
    @Before
    public void startApp() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // Pausing the choreographer stops frames from running on their own, so animations move
        // only as idle advances the clock.
        ShadowChoreographer.setPaused(true);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Version 9 has to be above the app's version code for the agent to open the dialog.
        Files.write(new File(files, "umeng_update").toPath(), "9\nnotes".getBytes("UTF-8"));
        Bitmap wallpaper = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Red fills x 360 to 959 and blue x 960 to 1559, both over y 220 to 859: a 1200x640 area
        // centred in the 1920x1080 wallpaper.
        canvas.drawRect(360, 220, 960, 860, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(960, 220, 1560, 860, paint);
        try (FileOutputStream out = new FileOutputStream(new File(files, "default_wallpaper_org"))) {
            wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildActivity(ServiceStarter.class).setup();
        idle(20);
        dialog = ShadowDialog.getLatestDialog();
        root = (UmengUpdateDialog) dialog.findViewById(R.id.content_bk).getParent();
    }

    /** With the choreographer paused, each step of the clock runs at most one frame. */
    private static void idle(int ms) {
        for (int t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static int color(View view) {
        // Reads the top-left pixel of a view's bitmap background, which the tests treat as the
        // view's solid colour.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void fadesInOverTheBlurredCropOfTheWallpaper() {
        // The root starts fully transparent, is partway through the fade after 250 ms, and is at 1
        // by 550 ms.
        assertEquals(0f, root.getAlpha(), 0f);
        idle(250);
        assertTrue(root.getAlpha() > 0.2f && root.getAlpha() < 0.8f);
        idle(300);
        assertEquals(1f, root.getAlpha(), 0f);

        Bitmap backdrop = ((BitmapDrawable) dialog.findViewById(R.id.content_bk).getBackground()).getBitmap();
        // The backdrop is 1200x640 with red at its top-left and blue at its bottom-right, so it
        // matches the coloured block area of the wallpaper rather than the whole screen.
        assertEquals(1200, backdrop.getWidth());
        assertEquals(640, backdrop.getHeight());
        assertEquals(Color.RED, backdrop.getPixel(0, 0));
        assertEquals(Color.BLUE, backdrop.getPixel(1199, 639));
        // Radius 10: the blue from column 600 reaches column 590, not 589.
        assertTrue(Color.blue(backdrop.getPixel(590, 320)) > 0);
        assertEquals(Color.RED, backdrop.getPixel(589, 320));
    }

    @Test
    public void focusSwapsBackgroundsScalesButtonsAndDrawsTheFocusedOneOnTop() {
        int focus = 0xFF1E6FD9, normal = 0xFF4A4A4A;
        View content = dialog.findViewById(R.id.umeng_update_content);
        View check = dialog.findViewById(R.id.umeng_update_id_check);
        assertTrue(content.requestFocus());
        assertEquals(focus, color(dialog.findViewById(R.id.title_bk)));
        assertTrue(check.requestFocus());
        assertEquals(focus, color(dialog.findViewById(R.id.check_bk)));
        assertEquals(normal, color(dialog.findViewById(R.id.title_bk)));

        int n = root.getChildCount();
        UmengButton ok = (UmengButton) root.getChildAt(n - 2), cancel = (UmengButton) root.getChildAt(n - 1);
        // An unfocused button wrapper sits at scale 0.8288; focus animates it to 1 within 250 ms,
        // and losing focus takes it back.
        assertEquals(0.8288f, ok.wrapper.getScaleX(), 1e-4f);
        ok.getButton().requestFocus();
        assertEquals(normal, color(dialog.findViewById(R.id.check_bk)));
        idle(100);
        assertTrue(ok.wrapper.getScaleX() > 0.85f && ok.wrapper.getScaleX() < 0.98f);
        idle(150);
        assertEquals(1f, ok.wrapper.getScaleY(), 0f);
        // getChildDrawingOrder(n, i) gives the child drawn at step i. While ok, child n-2, has
        // focus it is drawn last so it overlaps its neighbour; once cancel takes focus, the order
        // is back to the plain one.
        assertEquals(n - 2, root.getChildDrawingOrder(n, n - 1));
        assertEquals(n - 1, root.getChildDrawingOrder(n, n - 2));

        cancel.getButton().requestFocus();
        idle(250);
        assertEquals(0.8288f, ok.wrapper.getScaleY(), 1e-4f);
        assertEquals(1f, cancel.wrapper.getScaleX(), 0f);
        assertEquals(n - 1, root.getChildDrawingOrder(n, n - 1));

        // Pressing scales the UmengButton itself, not its wrapper, to 0.95, and releasing brings
        // it back to 1.
        cancel.getButton().setPressed(true);
        idle(250);
        assertEquals(0.95f, cancel.getScaleX(), 0f);
        cancel.getButton().setPressed(false);
        idle(250);
        assertEquals(1f, cancel.getScaleY(), 0f);
    }

    /**
     * Sends a key down, and the matching up when release is set, through the dialog, then lets 600
     * ms of frames run so that any fade can finish.
     */
    private void press(int keyCode, boolean release) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        if (release) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        idle(600);
    }

    @Test
    public void backAndCenterOnAButtonFadeOutAndTheButtonsStillGetTheKeys() {
        dialog.findViewById(R.id.umeng_update_content).requestFocus();
        // Center on the content view leaves the alpha alone, while a back key down on its own,
        // with no up, already fades the root out.
        press(KeyEvent.KEYCODE_DPAD_CENTER, true);
        assertEquals(1f, root.getAlpha(), 0f);
        press(KeyEvent.KEYCODE_BACK, false);
        assertEquals(0f, root.getAlpha(), 0f);

        // The alpha is set back by hand so the second fade can be seen; center on the ok button
        // fades the root out and dismisses the dialog.
        root.setAlpha(1);
        dialog.findViewById(R.id.umeng_update_id_ok).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER, true);
        assertEquals(0f, root.getAlpha(), 0f);
        assertFalse(dialog.isShowing());
    }
}
