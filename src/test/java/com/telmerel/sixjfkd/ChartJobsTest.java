package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.fragment.ComposingStickFragment;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.util.UserManager;
import server.StubServer;

/** Jobs 5 and 7: a quick chart from the 排盘 tab, and the chart screen showing the four pillars of a date. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        TestSupport.resetClickThrottle();
        String name = "chart" + System.nanoTime();
        userId = server.accounts.create(name, "pw", "Chart", "1").getString("id");
        User user = new User();
        user.setId(userId);
        user.setUsername(name);
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void paiPanOnTheFirstTabStartsTheChartOfTheChosenDate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ComposingStickFragment) tab = (ComposingStickFragment) fragment;
        }
        ComposingStickFragment paiPan = tab;
        TextView solarTime = paiPan.requireView().findViewById(R.id.tvSolarTime);
        String now = "真太阳时:" + paiPan.getBirthDate();
        // The tab opens on the current time and asks for its true solar time; the switches load too.
        assertTrue(await(() -> !now.contentEquals(solarTime.getText()) && FuncSwitchUtils.isShowFunc()));
        paiPan.setBirthDate("1990-05-17 08:30");
        paiPan.updateDisplay();
        paiPan.reloadData(false);
        // Beijing lies 3.59 degrees west of the 120th meridian: 14 minutes before clock time.
        assertTrue(await(() -> "真太阳时:1990-05-17 08:16".contentEquals(solarTime.getText())));

        paiPan.requireView().findViewById(R.id.tvFortuneTelling).performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposingStickDetailTabActivity.class.getName(), chart.getComponent().getClassName());
        ComposingStickCaseModel model = (ComposingStickCaseModel) chart.getSerializableExtra("key_model");
        assertEquals("1990-05-17 08:16", model.getSolarTime());
        assertEquals(1, model.getSaveType());
    }

    @Test
    public void chartScreenShowsTheFourPillarsAndSavesTheCase() throws Exception {
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(-1L);
        model.setSolarCalendar("1990-05-17 08:30");
        model.setSolarTime("1990-05-17 08:30");
        model.setSaveType(1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        ComposingStickDetailTabActivity chart = Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent)
                .setup().get();
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        assertTrue(await(() -> tabs.getTabCount() >= 4));
        assertEquals("基本信息", tabs.getTitleView(0).getText().toString());
        assertEquals("基础排盘", tabs.getTitleView(1).getText().toString());
        assertEquals("专业排盘", tabs.getTitleView(2).getText().toString());

        EightChar expected = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        assertEquals("庚午", expected.getYear());
        assertEquals("辛巳", expected.getMonth());
        int[] stems = {R.id.tvYearTianGan, R.id.tvMonthTianGan, R.id.tvDayTianGan, R.id.tvHourTianGan};
        int[] branches = {R.id.tvYearDiZhi, R.id.tvMonthDiZhi, R.id.tvDayDiZhi, R.id.tvHourDiZhi};
        String[] pillars = {expected.getYear(), expected.getMonth(), expected.getDay(), expected.getTime()};
        for (int i = 0; i < 4; i++) {
            TextView stem = chart.findViewById(stems[i]);
            TextView branch = chart.findViewById(branches[i]);
            assertEquals(pillars[i], stem.getText().toString() + branch.getText());
        }
        assertEquals(1, server.charts.cases(userId).size());
    }
}
