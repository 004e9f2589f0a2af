/*
 * Runs the whole start path once as a single Robolectric test and reports what it finds on
 * standard output. It starts StubServer, builds StartActivity from the package's launch intent,
 * waits for its initialisation and agrees to the privacy dialog if one appears. It then follows
 * each started intent through LauncherActivity to MainActivity, prints the main screen's tab
 * titles and draws its decor view into a PNG under target. Each screen is built from the intent
 * the previous one started, so the steps must run in this order.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.LauncherActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.StartActivity;
import com.telmerel.sixjfkd.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.core.util.ApiUrls;
import server.StubServer;

/**
 * The README's start command (mvn test -Pstart): boots the app under Robolectric from the manifest's launcher
 * with the stand-in backend, agrees to the privacy dialog, opens the main screen, prints its tabs and writes a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is built; the returned server is not kept, since nothing
        // here changes its config.
        StubServer.start();
        System.out.println("Started " + App.getInstance().getString(R.string.app_name) + ", backend: " + ApiUrls.baseUrl);
        // Uses the intent the package manager resolves from the manifest, so StartActivity
        // receives the same intent as a real launcher start.
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launch).setup();
        assertTrue(await(() -> start.get().getInitDone()));
        // Cycles the activity through pause and resume before looking for the privacy dialog, as
        // StartJobsTest does.
        start.pause().resume();
        // A dialog that never shows is not a failure here: after up to 30 s of waiting the run
        // goes on without clicking.
        if (await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog)) {
            System.out.println("Privacy dialog shown; agreeing");
            ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyAgree).performClick();
        }
        // getNextStartedActivity also takes this intent off the shadow's queue, so it can be read
        // only once.
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        // Gives 600 ms of real time and looper time so the main screen's posted work runs before
        // the tabs are read and drawn.
        TestSupport.pause();

        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(' ').append(tabs.getTab(i).getText());
        System.out.println("Main screen " + main.getClass().getSimpleName() + ", tabs:" + titles);

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with the class qualifiers (360 by 640
        // dp at xhdpi, twice mdpi) a full-screen view gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if the target folder does not
        // exist the stream constructor throws.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
