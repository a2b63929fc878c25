/*
 * Checks that DrawUtils.getScreenSize follows the Robolectric display qualifier, and that logInfo
 * and logWarn reach android.util.Log only while the DebugConfig flags are set.
 */
package com.brimetra.launcher.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DrawUtilsTest {
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void screenSizeIsTheDisplaysWidthAndHeight() {
        // The mdpi qualifier gives density 1, so 1920x1080 dp becomes the same number of pixels.
        assertArrayEquals(new int[] {1920, 1080}, DrawUtils.getScreenSize(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logsOnlyWhileDebugConfigEnablesIt() {
        DrawUtils.logInfo("DrawUtilsTest", "off");
        DrawUtils.logWarn("DrawUtilsTest", "off");
        assertTrue(ShadowLog.getLogsForTag("DrawUtilsTest").isEmpty());
        // The flags are static and start false; the finally block sets them back so that other
        // tests are not left with logging on.
        DebugConfig.infoLogEnabled = DebugConfig.warnLogEnabled = true;
        try {
            DrawUtils.logInfo("DrawUtilsTest", "info");
            DrawUtils.logWarn("DrawUtilsTest", "warn");
        } finally {
            DebugConfig.infoLogEnabled = DebugConfig.warnLogEnabled = false;
        }
        // ShadowLog keeps entries in logging order, and the calls made while the flags were off
        // added none, so index 0 is the info call and index 1 the warn call.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("DrawUtilsTest").get(0).type);
        assertEquals("warn", ShadowLog.getLogsForTag("DrawUtilsTest").get(1).msg);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("DrawUtilsTest").get(1).type);
    }
}
