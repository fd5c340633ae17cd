package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.activity.SplashActivity;
import com.valrarex.data.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the stub server on 127.0.0.1, points the app's server setting
 * at it, launches activity.SplashActivity under Robolectric and follows the app's own start (the
 * activities it opens, its timers), then prints the visible texts of the screen it settles on and
 * saves a screenshot under target/. It starts the app twice in one process: the first run ends on
 * the guide (whose button leads home and clears the first-run flag), the second on Home.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.shared();
        LocalStorage.setServerUrl(server.baseUrl());
        System.out.println("stub server: " + server.baseUrl());
        // the user allows the location prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        System.out.println("== first run: SplashActivity");
        Activity first = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        show(first, "target/appstart-1.png");
        View next = first.findViewById(R.id.guide_start);
        if (next != null) {
            System.out.println("  tap: " + ((TextView) next).getText());
            next.performClick();
            follow(first);
        }

        System.out.println("== second run: SplashActivity");
        Activity second = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        show(second, "target/appstart-2.png");
    }

    /** Runs the app until it stays on one screen: opens what it starts, lets its timers run. */
    private static Activity follow(Activity current) throws Exception {
        int quiet = 0;
        String finishedPage = null;
        while (quiet < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // the web engine's part: a page the app loads finishes loading
            View web = current.findViewById(R.id.web_view);
            if (web instanceof WebView) {
                String url = shadowOf((WebView) web).getLastLoadedUrl();
                if (url != null && !url.equals(finishedPage) && shadowOf((WebView) web).getWebViewClient() != null) {
                    finishedPage = url;
                    System.out.println("  page loaded: " + url);
                    shadowOf((WebView) web).getWebViewClient().onPageFinished((WebView) web, url);
                }
            }
            Intent intent = shadowOf(current).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("  -> " + cls.getSimpleName());
                current = Robolectric.buildActivity(cls, intent).setup().get();
                finishedPage = null;
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return current;
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("  screen: " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // a drawn screen needs Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE),
        // which its native runtime has for x86_64 Linux only
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
