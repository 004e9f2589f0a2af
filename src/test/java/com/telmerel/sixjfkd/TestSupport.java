package com.telmerel.sixjfkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.loginAndVip.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.util.UserManager;
import server.StubServer;

/** Waits on the main looper for what the app's background requests deliver. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (at most 30 s of real time). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return true;
            } catch (RuntimeException notYet) {
                // A row or view not shown yet (the list may still show its empty view).
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Whether the latest dialog shows a view with this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Clears the global click throttle (ClickUtils keeps its last time in a static field, while Robolectric
     * restarts its clock for every test).
     */
    public static void resetClickThrottle() throws Exception {
        java.lang.reflect.Field last = app.net.oss.upload.util.ClickUtils.class.getDeclaredField("lastRapidCheckTime");
        last.setAccessible(true);
        last.setLong(app.net.oss.upload.util.ClickUtils.INSTANCE, 0L);
    }

    /** Creates an account on the stand-in backend and makes it the logged-in user; returns its id. */
    public static String logInAs(StubServer server, String name) throws Exception {
        String id = server.accounts.create(name, "pw", name, "1").getString("id");
        User user = new User();
        user.setId(id);
        user.setUsername(name);
        UserManager.getInstance().saveUser(user);
        return id;
    }

    /** Lets the click throttles (ClickUtils) pass between two taps. */
    public static void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Takes down the windows a test left open, so that no layout pass of an earlier test's screen runs while
     * Robolectric sets up the next test (the app's keyboard listeners would then find no application).
     */
    public static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Opens the chart screen for a new case on this date, as the 排盘 tab hands it on (saveType 1). */
    public static ComposingStickDetailTabActivity openChart(String date) {
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(-1L);
        model.setSolarCalendar(date);
        model.setSolarTime(date);
        model.setSaveType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        return Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent).setup().get();
    }

    /** Pays for the account, as only test code may: the stand-in's record and the user the app keeps (level 2, VIP). */
    public static void makePaid(org.json.JSONObject account) throws Exception {
        account.put("isVip", 1).put("memberLevel", 2);
        User user = UserManager.getInstance().getUser();
        user.setIsVip(1);
        user.setMemberLevel(2);
        UserManager.getInstance().saveUser(user);
    }

    /** The screen the activity started last (waiting for it), built and set up; it must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
