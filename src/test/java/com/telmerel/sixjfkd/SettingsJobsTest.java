/*
 * Checks that settings screens keep their choices. Each test opens a setting from the 我的 tab's
 * grid or a chart's 更多 menu, changes a switch, rule or choice, then builds the screen again from
 * its own Intent with reopen and reads the saved state back, resetting it where the screen offers
 * a reset. setUp logs in a user whose name carries a nanoTime suffix, so each test has its own
 * login name. tearDown closes open windows. Screens opened by a tap are built from the intent the
 * previous screen recorded. Waits go through until, which also advances the main looper's clock so
 * lists lay out and scroll.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.dialogShows;
import static com.telmerel.sixjfkd.TestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.RuleSwitchActivity;
import com.telmerel.sixjfkd.activity.SetCSBasicActivity;
import com.telmerel.sixjfkd.activity.SetCSSeniorActivity;
import com.telmerel.sixjfkd.activity.SetCustomRulesListActivity;
import com.telmerel.sixjfkd.activity.SetDiZhiCangGanDetailActivity;
import com.telmerel.sixjfkd.activity.SetDiZhiCangGanListActivity;
import com.telmerel.sixjfkd.activity.SetGanZhiRelationDetailActivity;
import com.telmerel.sixjfkd.activity.SetGanZhiRelationListActivity;
import com.telmerel.sixjfkd.activity.SetSheShaListActivity;
import com.telmerel.sixjfkd.activity.SetShenShaDetailActivity;
import com.telmerel.sixjfkd.activity.SetShenShaTypeActivity;
import com.telmerel.sixjfkd.activity.SiLingSetListActivity;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.util.UserManager;
import app.ui.home.HomeFragment;
import server.StubServer;

/**
 * Jobs 49–54: display settings, calculation switches, relation, hidden-stem and shen-sha rules and the
 * commanding-stem table, each from the 我的 tab's settings grid or a chart's 更多 menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetClickThrottle();
        // The nanoTime suffix gives each test its own login name on the server StubServer.start()
        // returns.
        TestSupport.logInAs(StubServer.start(), "set" + System.nanoTime());
    }

    @After
    public void tearDown() {
        TestSupport.closeWindows();
    }

    /** Makes the logged-in user a member, which the settings' gates ask for (test code only). */
    private static void becomeVip() {
        User user = UserManager.getInstance().getUser();
        user.setMemberLevel(2);
        // Both the member level and the VIP flag are set, since the settings screens check them.
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
    }

    /** Waits as TestSupport.await does, letting the main looper's clock run on so that lists lay out. */
    private static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestSupport.await(() -> {
            // Each poll runs the main looper forward 50 ms of simulated time, so posted layout and
            // scroll work runs before the condition is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Taps the icon of the 我的 tab's settings grid and returns the screen it opens. */
    private static Activity fromMineGrid(int icon) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        // Tab index 3 is 我的, whose HomeFragment holds the settings grid.
        tabs.selectTab(3);
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = (HomeFragment) fragment;
        }
        RecyclerView grid = home.requireView().findViewById(R.id.rv_setting);
        // The grid must show 8 icons before searching, which also needs the function switches to
        // allow display.
        assertTrue(until(() -> FuncSwitchUtils.isShowFunc() && grid.getAdapter().getItemCount() == 8));
        // The grid's data are drawable ids, so indexOf gives the icon's position. An absent icon
        // gives -1, and the wait below then fails.
        int position = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().indexOf(icon);
        assertTrue(until(() -> grid.findViewHolderForAdapterPosition(position) != null));
        // The member flags are set after the main screen has loaded and just before the tap that
        // checks them.
        becomeVip();
        TestSupport.resetClickThrottle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        return next(main);
    }

    /** Picks an item of a chart's 更多 menu and returns the screen it opens. */
    private static Activity fromMoreMenu(String item) throws Exception {
        FuncSwitchUtils.getSwitchSet();
        ComposingStickDetailTabActivity chart = TestSupport.openChart("1990-05-17 08:30");
        View more = chart.findViewById(R.id.tvMoreFunc);
        // The 更多 button is used only once it is visible and the function switches say to show
        // features.
        assertTrue(until(() -> more.getVisibility() == View.VISIBLE && FuncSwitchUtils.isShowFunc()));
        more.performClick();
        assertTrue(until(() -> chart.findViewById(R.id.rvMoreFunc) != null));
        View row = rowOf(chart.findViewById(R.id.rvMoreFunc), item);
        becomeVip();
        TestSupport.resetClickThrottle();
        row.performClick();
        return next(chart);
    }

    /** Builds the activity that the given screen started last. */
    private static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued while waiting, and only get removes it, so repeated polls
        // never lose it.
        assertTrue(until(() -> shadowOf(from).peekNextStartedActivity() != null));
        return reopen(shadowOf(from).getNextStartedActivity());
    }

    private static Activity reopen(Intent intent) throws Exception {
        // The screen class comes from the intent's component name. asSubclass throws if that class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building a fresh activity from an existing screen's intent stands in for coming back to
        // it, so it must load saved settings rather than in-memory state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row of a list that shows this text. */
    private static void clickRow(RecyclerView list, String text) throws Exception {
        View row = rowOf(list, text);
        TestSupport.resetClickThrottle();
        row.performClick();
    }

    /** Waits for the row of a list that shows this text, scrolling down to it. */
    private static View rowOf(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        assertTrue(until(() -> (found[0] = row(list, text)) != null));
        return found[0];
    }

    /** The shown row with this text, or null after scrolling on by half a screen. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out are checked. Every miss scrolls down half the list's
        // height, so repeated calls from until walk down the list but never back up.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        list.scrollBy(0, list.getHeight() / 2);
        return null;
    }

    /** Confirms the tips dialog that shows this button text. */
    private static void confirm(String button) throws Exception {
        assertTrue(until(() -> dialogShows(button)));
        // The dialog is confirmed through its right button once the given text shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
    }

    @Test
    public void displaySettingFromTheMineGridIsKeptAndOpensTheNextChartOnItsTab() throws Exception {
        Activity basic = fromMineGrid(R.mipmap.xml_set_bazi);
        assertEquals(SetCSBasicActivity.class, basic.getClass());
        TextView tab = basic.findViewById(R.id.tvPaiPanIndex);
        // The display setting starts on 基本信息.
        assertTrue(until(() -> "基本信息".contentEquals(tab.getText())));
        tab.performClick();
        assertTrue(until(() -> dialogShows("进入排盘页")));
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rvList), "专业排盘");
        assertEquals("专业排盘", tab.getText().toString());
        // This pause leaves time for the choice to be saved before the screen is rebuilt and a
        // chart opened.
        TestSupport.pause();

        TextView kept = reopen(basic.getIntent()).findViewById(R.id.tvPaiPanIndex);
        assertTrue(until(() -> "专业排盘".contentEquals(kept.getText())));
        CommonTabLayout tabs = TestSupport.openChart("1990-05-17 08:30").findViewById(R.id.tabLayout);
        assertTrue(until(() -> tabs.getTabCount() >= 4));
        // With 专业排盘 chosen, the next chart opens on tab index 2.
        assertEquals(2, tabs.getCurrentTab());
    }

    @Test
    public void professionalSwitchFromTheMoreMenuIsKeptAndResetRestoresIt() throws Exception {
        Activity basic = fromMoreMenu("显示设置");
        assertEquals(SetCSBasicActivity.class, basic.getClass());
        basic.findViewById(R.id.viewCSSenior).performClick();
        Activity senior = next(basic);
        assertEquals(SetCSSeniorActivity.class, senior.getClass());
        View liuYue = senior.findViewById(R.id.ivCheckLiuYue);
        // The 流月 switch is on by default.
        assertTrue(until(liuYue::isSelected));
        liuYue.performClick();
        assertFalse(liuYue.isSelected());
        TestSupport.pause();

        Activity again = reopen(senior.getIntent());
        View kept = again.findViewById(R.id.ivCheckLiuYue);
        // Waiting on 流日 being selected shows the rebuilt screen has applied its saved switches
        // before 流月 is read.
        assertTrue(until(() -> again.findViewById(R.id.ivCheckLiuRi).isSelected()));
        assertFalse(kept.isSelected());
        again.findViewById(R.id.viewReset).performClick();
        assertTrue(until(kept::isSelected));
    }

    @Test
    public void zodiacSwitchFromCustomSettingsIsKept() throws Exception {
        Activity custom = fromMoreMenu("自定义设置");
        assertEquals(SetCustomRulesListActivity.class, custom.getClass());
        clickRow(custom.findViewById(R.id.rvCustomRules), "生肖计算");
        Activity zodiac = next(custom);
        assertEquals(RuleSwitchActivity.class, zodiac.getClass());
        View check = zodiac.findViewById(R.id.btn_check);
        // The 生肖计算 switch starts on, and turning it off needs a 确认 dialog.
        assertTrue(check.isSelected());
        check.performClick();
        confirm("确认");
        assertFalse(check.isSelected());
        assertFalse(reopen(zodiac.getIntent()).findViewById(R.id.btn_check).isSelected());
    }

    @Test
    public void relationRuleIsKeptAndResetRestoresIt() throws Exception {
        Activity list = fromMineGrid(R.mipmap.xml_set_sui_yu);
        assertEquals(SetGanZhiRelationListActivity.class, list.getClass());
        clickRow(list.findViewById(R.id.rvGanZhiRelation), "天干五合");
        Activity detail = next(list);
        assertEquals(SetGanZhiRelationDetailActivity.class, detail.getClass());
        assertTrue(until(() -> hasText(detail.getWindow().getDecorView(), "甲己合土")));
        View on = detail.findViewById(R.id.ivSwitchCheck);
        // The whole 天干五合 rule starts on.
        assertTrue(on.isSelected());
        on.performClick();
        confirm("确认修改");
        TestSupport.pause();

        Activity listAgain = reopen(list.getIntent());
        clickRow(listAgain.findViewById(R.id.rvGanZhiRelation), "天干五合");
        Activity kept = next(listAgain);
        assertTrue(until(() -> hasText(kept.getWindow().getDecorView(), "甲己合土")));
        assertFalse(kept.findViewById(R.id.ivSwitchCheck).isSelected());
        kept.findViewById(R.id.tvReset).performClick();
        confirm("确认重置");
        // Reset shows its effect at once, and the later reopen proves the reset was saved too.
        assertTrue(kept.findViewById(R.id.ivSwitchCheck).isSelected());
        TestSupport.pause();
        Activity listReset = reopen(list.getIntent());
        clickRow(listReset.findViewById(R.id.rvGanZhiRelation), "天干五合");
        assertTrue(next(listReset).findViewById(R.id.ivSwitchCheck).isSelected());
    }

    /** The switch of the condition that shows this text on a relation rule's screen. */
    private static View conditionSwitch(Activity detail, String text) throws Exception {
        // The outer row with the text holds a nested list, and the condition row inside it carries
        // the switch, so the same text is searched at both levels.
        RecyclerView conditions = rowOf(detail.findViewById(R.id.rvGanZhiSet), text).findViewById(R.id.childRecyclerView);
        return rowOf(conditions, text).findViewById(R.id.btn_switch);
    }

    @Test
    public void aConditionOfARelationRuleIsSwitchedOffAndKept() throws Exception {
        Activity list = fromMineGrid(R.mipmap.xml_set_sui_yu);
        clickRow(list.findViewById(R.id.rvGanZhiRelation), "天干五合");
        View on = conditionSwitch(next(list), "甲己合土");
        assertTrue(on.isSelected());
        // The throttle is reset so this tap is not dropped after the taps that opened the screen.
        TestSupport.resetClickThrottle();
        on.performClick();
        TestSupport.pause();

        Activity listAgain = reopen(list.getIntent());
        clickRow(listAgain.findViewById(R.id.rvGanZhiRelation), "天干五合");
        assertFalse(conditionSwitch(next(listAgain), "甲己合土").isSelected());
    }

    @Test
    public void hiddenStemRuleIsKeptChangesTheChartAndResetRestoresIt() throws Exception {
        Activity list = fromMineGrid(R.mipmap.xml_set_65bz);
        assertEquals(SetDiZhiCangGanListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rvDiZhiCangGan);
        clickRow(rows, "子");
        Activity detail = next(list);
        assertEquals(SetDiZhiCangGanDetailActivity.class, detail.getClass());
        // By default 子 hides 癸 alone.
        assertEquals("癸", ((TextView) detail.findViewById(R.id.tvTianGan)).getText().toString());
        WheelView first = detail.findViewById(R.id.wheelView1);
        WheelView second = detail.findViewById(R.id.wheelView2);
        // After both wheels move, the detail shows 壬癸. Its top-right button saves the new value.
        second.smoothScrollTo(second.findPosition("癸"));
        first.smoothScrollTo(first.findPosition("壬"));
        TestSupport.pause();
        assertTrue(until(() -> "壬癸".contentEquals(((TextView) detail.findViewById(R.id.tvTianGan)).getText())));
        detail.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.pause();

        RecyclerView kept = reopen(list.getIntent()).findViewById(R.id.rvDiZhiCangGan);
        assertTrue(until(() -> row(kept, "壬癸") != null));
        // 2008 is a 戊子 year: its year branch now hides 壬 and 癸.
        ComposingStickDetailTabActivity chart = TestSupport.openChart("2008-06-15 12:00");
        // Each hidden stem is shown with its element on its own line.
        assertTrue(until(() -> hasText(chart.getWindow().getDecorView(), "壬水\n癸水\n")));

        // Reset is tapped on the rebuilt list screen, the root of kept.
        kept.getRootView().findViewById(R.id.tvReset).performClick();
        confirm("确认重置");
        assertTrue(until(() -> row(kept, "癸") != null));
    }

    @Test
    public void shenShaRuleIsKeptAndResetRestoresIt() throws Exception {
        Activity list = fromMineGrid(R.mipmap.xml_set_gods_standar);
        assertEquals(SetSheShaListActivity.class, list.getClass());
        clickRow(list.findViewById(R.id.rvShenSha), "天乙贵人");
        Activity detail = next(list);
        assertEquals(SetShenShaDetailActivity.class, detail.getClass());
        assertTrue(until(() -> "天乙贵人".contentEquals(((TextView) detail.findViewById(R.id.tvShenShaName)).getText())));
        detail.findViewById(R.id.ivSwitchCheck).performClick();
        confirm("确认修改");
        TestSupport.pause();

        Activity listAgain = reopen(list.getIntent());
        RecyclerView kept = listAgain.findViewById(R.id.rvShenSha);
        // A rule that is switched off shows 关闭 in the list.
        assertTrue(until(() -> row(kept, "关闭") != null));
        clickRow(kept, "天乙贵人");
        Activity again = next(listAgain);
        assertTrue(until(() -> "天乙贵人".contentEquals(((TextView) again.findViewById(R.id.tvShenShaName)).getText())));
        assertFalse(again.findViewById(R.id.ivSwitchCheck).isSelected());
        again.findViewById(R.id.tvReset).performClick();
        confirm("确认重置");
        TestSupport.pause();
        RecyclerView reset = reopen(list.getIntent()).findViewById(R.id.rvShenSha);
        // After reset, 天乙贵人 is listed and no row shows 关闭.
        assertTrue(until(() -> row(reset, "天乙贵人") != null && row(reset, "关闭") == null));
    }

    @Test
    public void shenShaConditionTypeChosenOnItsScreenIsKept() throws Exception {
        Activity list = fromMineGrid(R.mipmap.xml_set_gods_standar);
        clickRow(list.findViewById(R.id.rvShenSha), "天乙贵人");
        Activity detail = next(list);
        RecyclerView rows = detail.findViewById(R.id.rvShenShaSet);
        View row = rowOf(rows, "干对支");
        TestSupport.resetClickThrottle();
        // The type text of the 干对支 condition opens a screen to choose the condition type.
        row.findViewById(R.id.tvType).performClick();
        Activity type = next(detail);
        assertEquals(SetShenShaTypeActivity.class, type.getClass());
        type.findViewById(R.id.rbZhiDuiZhi).performClick();
        type.findViewById(R.id.topbar_right_button).performClick();
        confirm("确认修改");
        // The detail list shows 支对支 without being rebuilt, and the reopen below checks that it was
        // saved.
        assertTrue(until(() -> row(rows, "支对支") != null));

        Activity listAgain = reopen(list.getIntent());
        clickRow(listAgain.findViewById(R.id.rvShenSha), "天乙贵人");
        RecyclerView kept = next(listAgain).findViewById(R.id.rvShenShaSet);
        assertTrue(until(() -> row(kept, "支对支") != null));
    }

    @Test
    public void commandingStemBookChosenInCustomSettingsIsKept() throws Exception {
        Activity custom = fromMoreMenu("自定义设置");
        clickRow(custom.findViewById(R.id.rvCustomRules), "人元司令");
        Activity siLing = next(custom);
        assertEquals(SiLingSetListActivity.class, siLing.getClass());
        clickRow(siLing.findViewById(R.id.rvSiLingBook), "《三命通会》分日诀");
        RecyclerView kept = reopen(siLing.getIntent()).findViewById(R.id.rvSiLingBook);
        // Position 1 is the second book in the list, 《三命通会》分日诀, and it stays checked after the
        // screen is rebuilt.
        assertEquals(1, ((app.ui.adapter.CheckableAdapter<?, ?>) kept.getAdapter()).getBaseCheckPosition());
    }
}
