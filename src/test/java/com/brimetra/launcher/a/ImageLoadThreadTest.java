/*
 * Exercises ImageLoadThread end to end. Each case builds a thread from a path or URL, a listener
 * and a request id, sets fields such as sampleSize, blurRadius or canceled, runs the thread to
 * completion and then inspects what the listener recorded. The sources are a PNG written to the
 * app's files folder, the same PNG served by an in-process JDK HttpServer, and the same PNG served
 * over HTTPS with a throwaway self-signed certificate.
 */
package com.brimetra.launcher.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadThreadTest {
    /**
     * Each entry holds the success flag, the bitmap and the request id as passed to the listener;
     * the thread argument is dropped.
     */
    private final List<Object[]> reports = new ArrayList<>();
    /**
     * The listener runs on the worker thread, but join() in load gives the test thread a
     * consistent view of the list.
     */
    private final ImageLoadListener listener = (success, bitmap, thread, requestId) ->
            reports.add(new Object[] {success, bitmap, requestId});

    /** A 40x20 PNG, red on the left half and blue on the right. */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipping to the right half makes the second drawColor paint only columns 20 to 39 blue.
        canvas.clipRect(20, 0, 40, 20);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so decoded pixels match exactly and the colour checks can use
        // assertEquals.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Serves png() at /image.png and returns its URL. */
    private static String serve(HttpServer server, String scheme) {
        byte[] body = png();
        // A positive length in sendResponseHeaders fixes the body size, so it must equal the
        // number of bytes written.
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
    }

    /**
     * Runs the thread synchronously with start and join, requires exactly one report carrying the
     * expected request id, and returns its bitmap, which is null when the load failed.
     */
    private Bitmap load(ImageLoadThread thread, int requestId) throws Exception {
        reports.clear();
        thread.start();
        thread.join();
        assertEquals(1, reports.size());
        assertEquals(requestId, reports.get(0)[2]);
        return (Bitmap) reports.get(0)[1];
    }

    @Test
    public void loadsLocalFilesSampledAndUnderThePrefix() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        Bitmap full = load(new ImageLoadThread(file.getPath(), listener, 1), 1);
        assertEquals(true, reports.get(0)[0]);
        assertEquals(40, full.getWidth());
        assertEquals(Color.BLUE, full.getPixel(39, 0));

        // The same file behind the com.brimetra.sketch prefix must still load, and sampleSize 2
        // halves each side, from 40x20 to 20x10.
        ImageLoadThread sampled = new ImageLoadThread("com.brimetra.sketch" + file.getPath(), listener, 2);
        sampled.sampleSize = 2;
        Bitmap half = load(sampled, 2);
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
    }

    @Test
    public void loadsHttpBlurredAndReportsFailures() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = serve(server, "http");
        try {
            ImageLoadThread blurred = new ImageLoadThread(url, listener, 7);
            // With radius 3, column 18 is 2 columns from the first blue column at 20, so blue must
            // bleed into it, while column 0 stays pure red.
            blurred.blurRadius = 3;
            Bitmap bitmap = load(blurred, 7);
            assertEquals(true, reports.get(0)[0]);
            assertNotEquals(0, Color.blue(bitmap.getPixel(18, 10)));
            assertEquals(Color.RED, bitmap.getPixel(0, 10));

            reports.clear();
            ImageLoadThread canceled = new ImageLoadThread(url, listener, 8);
            // A thread marked canceled before it starts must finish without calling the listener
            // at all.
            canceled.canceled = true;
            canceled.start();
            canceled.join();
            assertTrue(reports.isEmpty());
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, its URL no longer answers, so both the missing file and the
        // dead URL must report failure with a null bitmap.
        for (String dead : new String[] {"/no/such/file.png", url}) {
            assertNull(load(new ImageLoadThread(dead, listener, 9), 9));
            assertEquals(false, reports.get(0)[0]);
        }
    }

    @Test
    public void loadsHttps() throws Exception {
        File keys = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keys.p12");
        char[] pass = "password".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "EC", "-alias", "host", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "password").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, pass);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store also serves as the trust store, so clients that use this context accept
        // the self-signed certificate.
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default factory is replaced so that HttpsURLConnection connections trust the test
        // certificate; the finally block restores it for other tests.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            Bitmap bitmap = load(new ImageLoadThread(serve(server, "https"), listener, 3), 3);
            assertEquals(true, reports.get(0)[0]);
            assertEquals(Color.BLUE, bitmap.getPixel(39, 0));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop(0);
        }
    }
}
