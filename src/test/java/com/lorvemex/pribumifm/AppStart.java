package com.lorvemex.pribumifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.StationServer;

/**
 * The app's start under Robolectric, its host here. Run it with the README's start command:
 * it does the host's part only, then keeps the app running for -Dseconds seconds, printing what
 * the player page shows, and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Creates KillNotificationsService and hands its binder to bindService, as the system does. */
    static void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        KillNotificationsService service = Robolectric.buildService(KillNotificationsService.class).create().get();
        Intent bind = new Intent(app, KillNotificationsService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, KillNotificationsService.class), service.onBind(bind));
    }

    /** Does the system's part, starts MainActivity as the launcher does and gives its window focus. */
    static ActivityController<MainActivity> launch() {
        bindService();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    /** The port of radio_url, where the stand-in station listens in the tests. */
    static int stationPort() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.radio_url)).getPort();
    }

    /** The stand-in station on radio_url's port with the given titles, for the length of a test. */
    static ExternalResource station(String... titles) {
        return new ExternalResource() {
            private StationServer server;

            @Override
            protected void before() throws IOException {
                server = new StationServer(stationPort(), titles);
            }

            @Override
            protected void after() {
                try {
                    server.close();
                } catch (IOException ignored) {
                    // Already closed.
                }
            }
        };
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    static void runUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 50) {
            run(50);
        }
    }

    /** A finger's press and release on the view's middle, sent through its window as the host does. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event, sent through the window, at x from the view's left edge and its middle's height. */
    static void touch(View view, int action, float x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + view.getHeight() / 2f, 0));
    }

    /** Runs the main looper for the given time, in steps that give network threads real time too. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        int seconds = Integer.parseInt(System.getProperty("seconds", "20"));
        for (int i = 1; i <= seconds; i++) {
            run(1000);
            System.out.println(i + "s  " + MainActivity.getNameText().getText() + " | "
                    + MainActivity.getLocationText().getText().toString().replace('\n', ' '));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
