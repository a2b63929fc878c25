/*
 * Starts ServiceStarter under Robolectric with an update answer on disk but no wallpaper file. It
 * then checks three things: that RemoteService is started, that the first content child has a
 * solid colour background, and that the update dialog is showing with the release notes.
 */
package com.brimetra.remotehost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimetra.remotehost.test.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {
    @Test
    public void startsServiceShowsAdvertiseAndTheUpdateWithoutWallpaper() throws Exception {
        // Version 2 on the first line must be higher than the app's own version code for the agent
        // to open the dialog; the text after the newline becomes the notes.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "umeng_update").toPath(),
                "2\nNew remote features".getBytes("UTF-8"));

        Activity activity = Robolectric.buildActivity(ServiceStarter.class).setup().get();

        // getNextStartedService returns the oldest intent recorded by startService, so this checks
        // the first service that was started.
        assertEquals(RemoteService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0xFF1B3A5C, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New remote features",
                ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
    }
}
