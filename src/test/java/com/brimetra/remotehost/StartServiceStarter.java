/*
 * Drives ServiceStarter by hand for inspection. The inputs come from system properties, the
 * service intent it records is actually created and started, and the clock is advanced one second
 * so that delayed work and animations run before the windows are drawn to files.
 */
package com.brimetra.remotehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brimetra.remotehost.test.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The app's start with Robolectric as its host: copies the files named by the system properties
 * update.answer and wallpaper into the app's files folder, starts ServiceStarter, prints what it
 * saw and saves the windows as PNGs under target/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartServiceStarter {
    @Test
    public void start() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV has no touch
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // copy does nothing for a property that is not set, so that file is not written and the
        // app runs without an update answer or without a wallpaper.
        copy(System.getProperty("update.answer"), new File(files, "umeng_update"));
        copy(System.getProperty("wallpaper"), new File(files, "default_wallpaper_org"));

        Activity activity = Robolectric.buildActivity(ServiceStarter.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        // Robolectric only records startService calls, so the service is built from the recorded
        // intent and taken through onCreate and onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(RemoteService.class, service).create().startCommand(0, 1);
        // Advancing the main looper by one second runs the posted and delayed messages, animation
        // frames among them, that fall within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("service started: " + service.getComponent().getClassName());
        // The target folder must already exist, since FileOutputStream does not create folders.
        save(activity.getWindow().getDecorView(), "target/servicestarter.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("update dialog shows: " + (dialog != null && dialog.isShowing()));
        // getLatestDialog is null when no dialog was ever shown, so the notes and the dialog
        // snapshot are taken only when there is one.
        if (dialog != null) {
            System.out.println("notes: " + ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText());
            save(dialog.getWindow().getDecorView(), "target/update_dialog.png");
        }
    }

    private static void copy(String from, File to) throws Exception {
        if (from != null) {
            Files.copy(new File(from).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void save(View window, String path) throws Exception {
        // createBitmap throws for a zero width or height, so the view must have been laid out
        // before it is saved.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
