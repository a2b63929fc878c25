/*
 * Runs BitmapBlur with radius 4 over a bitmap whose left half is half-transparent red and whose
 * right half is opaque blue, and expects an opaque result that mixes colours only near the seam.
 */
package com.brimetra.launcher.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {
    @Test
    public void mixesColoursWithinTheRadiusOfAnEdgeOnlyAndIsOpaque() {
        Bitmap input = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        input.eraseColor(0x80FF0000);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                input.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap output = new BitmapBlur().blur(input, 4);

        assertFalse(input.isRecycled());
        assertEquals(Color.RED, output.getPixel(15, 10));
        assertEquals(Color.RED, output.getPixel(0, 0));
        assertEquals(Color.BLUE, output.getPixel(39, 19));
        // Column 16 is 4 columns from the first blue column at 20, so it lies within the radius;
        // column 15 is 5 away and must stay pure red.
        int mixed = output.getPixel(16, 10);
        assertTrue(Color.blue(mixed) > 0 && Color.red(mixed) > 200 && Color.alpha(mixed) == 255);
    }
}
