package com.valrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.valrarex.data.LocalStorage;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared by the tests: starts the one stub server of the JVM and points the app's server setting
 * (Hawk "server_url") at it; call start() in @Before, before the app's request classes load.
 */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() {
        try {
            StubServer server = StubServer.shared();
            LocalStorage.setServerUrl(server.baseUrl());
            // ButterKnife's click debouncer is static: a click swallowed in an earlier test must not
            // swallow this test's first click
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and waits for the answers of background requests) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) {
        try {
            long deadline = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper until the view shows a picture of that width; Picasso hands its results over in 200 ms batches. */
    public static void idleUntilPicture(ImageView view, int width) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    /**
     * Taps a view as a person does: scrolls it into sight, then clicks it only when it is shown on
     * the screen at a size a finger can hit (20 dp each way), so a blank or hidden control fails;
     * then the main looper runs (ButterKnife takes the next tap only after that).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.width() < view.getWidth() || seen.height() < view.getHeight()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float finger = 20 * view.getResources().getDisplayMetrics().density;
        // ids made by View.generateViewId (below 0x01000000) name no resource
        String name = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || seen.width() < finger || seen.height() < finger) {
            throw new AssertionError(name + " can't be seen or hit: " + seen.toShortString());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's control with that id (see tap(View)). */
    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }
}
