/*
 * Drives the app's start under Robolectric, with a server from StubServer.start() before each
 * test. It covers the path from StartActivity through LauncherActivity to MainActivity's four
 * tabs, the update dialog for a newer server version, the due reminder for a logged-in user, and
 * the rebuilt tool and record tabs after a switch change. setUp clears the logged-in user;
 * tearDown sets back the server config the tests change and removes open windows. Each wait goes
 * through TestSupport.await, which idles the main looper until a condition holds or 30 s pass.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static com.telmerel.sixjfkd.TestSupport.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.LauncherActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.StartActivity;
import com.telmerel.sixjfkd.entity.event.EventBusBean;
import com.telmerel.sixjfkd.fragment.ComposingStickFragment;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.view.PrivacyDialog;
import com.telmerel.sixjfkd.view.RecordSegmentTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.almanac.fragment.RecordTabFragment;
import app.core.util.UserManager;
import app.ui.home.HomeFragment;
import server.StubServer;

/** Jobs 1–4: the start from the launcher to the main screen, the update prompt, the due reminder, the switches. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Set in setUp; tests use it to change config, add reminders and create accounts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Each test starts logged out unless it calls TestSupport.logInAs.
        UserManager.getInstance().currentUser = null;
    }

    @After
    public void tearDown() {
        // Sets back the two config fields changed below, so their values cannot carry into another
        // test if the server outlives this one.
        server.config.latestVersionCode = 151;
        server.config.showFunc = true;
        // Removes the screens this test left open before Robolectric sets up the next test.
        TestSupport.closeWindows();
    }

    /**
     * Built with no intent, skipping the start and launcher screens.
     */
    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment in the activity's fragment manager that is an instance of type;
     * if none is, the test fails with AssertionError instead of getting null.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void launcherShowsPrivacyThenMainScreenWithItsFourTabs() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(await(() -> start.get().getInitDone()));
        start.pause().resume();
        // This test, unlike StartApp, requires the privacy dialog to appear.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyAgree).performClick();

        // After the agree click, StartActivity's next intent must name LauncherActivity, and the
        // launcher's own next intent must name MainActivity.
        Intent launcher = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        LauncherActivity launched = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        Intent main = shadowOf(launched).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Titles and page classes are matched by index: selecting tab i must move the pager to
        // item i and give that page's fragment a view.
        String[] titles = {"排盘", "记录", "工具", "我的"};
        Class<?>[] pages = {ComposingStickFragment.class, RecordTabFragment.class, ToolsFragment.class, HomeFragment.class};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
            tabs.selectTab(i);
            // Runs the posted page change before the pager is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertNotNull(page(activity, pages[i].asSubclass(Fragment.class)).getView());
        }
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdatePrompt() throws Exception {
        // One above the 151 that tearDown restores, so the app sees a newer build and the prompt
        // names build 152.
        server.config.latestVersionCode = 152;
        openMain();
        assertTrue(await(() -> dialogShows("版本更新")));
        assertTrue(dialogShows("更新版本：build 152\n新版本可用"));
    }

    @Test
    public void dueReminderPopsUpForTheLoggedInUser() throws Exception {
        String id = TestSupport.logInAs(server, "dora");
        // The reminder uses today's lunar day stem and branch with inAdvanceDays 0, so it is due
        // today; the expected text is the reminder name, today's date and the day's ganzhi.
        Solar today = Solar.fromDate(new Date());
        Lunar lunar = today.getLunar();
        server.reminders.add(id, new JSONObject().put("reminderName", "流日提醒").put("siZhuIndex", 2)
                .put("tianGanDay", lunar.getDayGanExact()).put("diZhiDay", lunar.getDayZhiExact()).put("inAdvanceDays", 0));
        openMain();
        assertTrue(await(() -> dialogShows("流日提醒：" + today.toYmd() + " " + lunar.getDayInGanZhiExact())));
    }

    @Test
    public void switchesFromTheServerRebuildTheToolAndRecordTabs() throws Exception {
        MainActivity main = openMain();
        ToolsFragment tools = page(main, ToolsFragment.class);
        // Eight entries show the switches were applied with showFunc on, before it is turned off.
        assertTrue(await(() -> tools.getOtherToolsAdapter().getData().size() == 8));

        server.config.showFunc = false;
        // The test relies on this event making the app read the switches again: with showFunc
        // false, the tool list must empty and the record tab layout keep a single tab.
        EventBus.getDefault().post(new EventBusBean(99999));
        assertTrue(await(() -> tools.getOtherToolsAdapter().getData().isEmpty()));
        RecordSegmentTabLayout recordTabs = page(main, RecordTabFragment.class).requireView().findViewById(R.id.tab);
        assertEquals(1, recordTabs.getTabCount());
    }
}
