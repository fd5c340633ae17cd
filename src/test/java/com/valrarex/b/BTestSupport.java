package com.valrarex.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.MainActivity;
import com.valrarex.bean.Location;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the gen-B tests: the stub server in the server setting, a student known to the
 * server and stored on the device with a position, as after a first sign-in.
 */
final class BTestSupport {

    static final String DEVICE = "device-b-1";
    private static int nextMobile;

    private BTestSupport() {
    }

    /** A new student in Beijing (or at the given position), stored as the current user. */
    static BRoutes.Student signedInStudent(double latitude, double longitude) throws Exception {
        TestServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        String mobile = String.format("1390000%04d", nextMobile++);
        BRoutes.Student student = BRoutes.current().addStudent(mobile, "学员" + nextMobile, DEVICE);
        User user = new User();
        user.setUid(student.uid);
        user.setMobile(mobile);
        user.setName(student.name);
        LocalStorage.saveCurrentUser(user);
        LocalStorage.saveUserLocation(new Location(latitude, longitude));
        return student;
    }

    static ActivityController<MainActivity> startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The screen the activity started last, built and shown as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the home's drawer as a person does, with its menu button, and lets it slide in. */
    static void openDrawer(MainActivity home) {
        TestServer.tap(home.findViewById(R.id.open_drawer));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // the slide moves on each drawn frame: the clock advances a frame, and the frame's scroll step runs
        idleUntil(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
