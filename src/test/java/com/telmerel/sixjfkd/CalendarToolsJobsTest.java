/*
 * Robolectric tests that open screens from the tools tab of MainActivity (calendar, lucky days and
 * hours, five movements and six qi, the header clock and the compass) and check what they show
 * against values worked out directly with the com.nlf.calendar classes. Each test starts a
 * StubServer, creates a paid account on it, saves a matching local User, then waits for the
 * feature switches to load, so every screen built afterwards reads a paid user with switches in
 * place. Shared helpers open the calendar, find fragments, pick dates in the wheel dialog and lay
 * out list rows, and tearDown closes what a test left open.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.necer.calendar.NCalendar;
import com.necer.enumeration.CalendarState;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.telmerel.sixjfkd.activity.CalendarTabActivity;
import com.telmerel.sixjfkd.activity.CheckWelleVikDetailActivity;
import com.telmerel.sixjfkd.activity.CheckWelleVikTimeTabActivity;
import com.telmerel.sixjfkd.activity.CompassNewActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity;
import com.telmerel.sixjfkd.activity.WuYunLiuQiActivity;
import com.telmerel.sixjfkd.activity.WuYunLiuQiDetailActivity;
import com.telmerel.sixjfkd.activity.WuYunLiuQiTabActivity;
import com.telmerel.sixjfkd.fragment.CheckWelleVikFragment;
import com.telmerel.sixjfkd.fragment.PersonalCalendarFragment;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;
import com.telmerel.sixjfkd.view.PersonalCalendarPainter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;

import app.almanac.fragment.HourCalendarFragment;
import app.almanac.fragment.WuXingFortuneFragment;
import app.almanac.fragment.YunQiOverviewFragment;
import app.core.util.UserManager;
import server.StubServer;

/**
 * Jobs 32–37: the personal calendar, lucky days and hours, the five movements and six qi, the 工具 header's
 * stems and branches and the compass, driven from the 工具 tab on dates chosen here. The user is made VIP by the
 * test (the gates stay in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarToolsJobsTest {

    /**
     * Per-test stub backend: cases saved on it are what the case picker lists, and its routes can
     * be swapped to make a request fail.
     */
    private StubServer server;
    /**
     * The server-side account record, kept so a test can downgrade it to an unpaid member before
     * opening a gated screen.
     */
    private JSONObject account;
    /**
     * Owner id used when saving cases on the server for this account.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Appending System.nanoTime gives each test's account a distinct user name, and the name
        // doubles as the nickname passed to create.
        String name = "tools" + System.nanoTime();
        // The server record is marked VIP with member level 2, and the local User below carries
        // the same values, so server answers and local checks agree that the user is paid.
        account = server.accounts.create(name, "pw", name, "1").put("isVip", 1).put("memberLevel", 2);
        userId = account.getString("id");
        User user = new User();
        user.setId(userId);
        user.setUsername(name);
        user.setIsVip(1);
        user.setMemberLevel(2);
        // Saved before any activity is built, so every screen created in the test reads this user.
        UserManager.getInstance().saveUser(user);
        TestSupport.resetClickThrottle();
        // Requests the switch set, then polls until isShowFunc turns true; tests that touch gated
        // features rely on the switches having arrived first.
        FuncSwitchUtils.getSwitchSet();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so windows left open do not carry over into the next test.
        TestSupport.closeWindows();
    }

    /**
     * The tool entry icons (perpetual calendar, 五运六气, 罗盘) sit in the header layout of
     * ToolsFragment's other-tools adapter, not in the fragment's own view.
     */
    static View header(MainActivity main) {
        return fragment(main, ToolsFragment.class).getOtherToolsAdapter().getHeaderLayout();
    }

    /**
     * setup() takes MainActivity through create, start, resume and visible, so the header exists
     * before the click; next() then returns the CalendarTabActivity the click started.
     */
    private static CalendarTabActivity openCalendar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        header(main).findViewById(R.id.ivPerpetualCalendar).performClick();
        return next(main, CalendarTabActivity.class);
    }

    /**
     * Searches only the fragments added directly to this activity's manager and returns the first
     * instance of the type; the AssertionError names the missing type so a failed lookup is
     * obvious in the report.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the root
     * lacks it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the date on the date picker the click opened. */
    private static void pick(View dateView, int year, int month, int day) throws Exception {
        TestSupport.pause();
        dateView.performClick();
        // Assumes the click just opened a DatePicker; any other latest dialog fails here with a
        // ClassCastException.
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        // Months are 1-based: target(2024, 2, 10) leads the personal calendar to show 2024年2月, and
        // pressing OK hands the wheel's value to the screen's listener.
        picker.getWheelLayout().setDefaultValue(DateEntity.target(year, month, day));
        picker.getOkView().performClick();
    }

    /** The row at the position once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // A detached RecyclerView has no view holders until it is measured and laid out; exactly
        // 1080 by 4000 pixels leaves room for the first rows, while a position past what fits has
        // no holder and throws on the line below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void selectTab(SlidingTabLayout tabs, int index) {
        ((View) tabs.getTitleView(index).getParent()).performClick();
    }

    @Test
    public void personalCalendarShowsTheCaseAgainstTheChosenDay() throws Exception {
        // One saved case, born 1990-05-17 08:30, so the picker's list holds exactly one row.
        server.records.saveCase(userId, "王五", "1990-05-17 08:30", 0);
        CalendarTabActivity calendar = openCalendar();
        SlidingTabLayout tabs = calendar.findViewById(R.id.tabLayout);
        // Index 1 must be the personal calendar tab before it is selected.
        assertEquals("个人历", tabs.getTitleView(1).getText().toString());
        selectTab(tabs, 1);
        PersonalCalendarFragment personal = fragment(calendar, PersonalCalendarFragment.class);
        View page = personal.requireView();
        TestSupport.pause();
        pick(page.findViewById(R.id.viewPickDate), 2024, 2, 10);
        assertEquals("2024年2月", text(page, R.id.tvCurrentMonth));

        page.findViewById(R.id.ivSelectCase).performClick();
        SelectComposingStickCaseActivity select = next(calendar, SelectComposingStickCaseActivity.class);
        RecyclerView cases = select.findViewById(R.id.rvCase);
        // Waits for the case list to load from the server before tapping its only row.
        assertTrue(await(() -> ((BaseQuickAdapter<?, ?>) cases.getAdapter()).getData().size() == 1));
        row(cases, 0).performClick();
        select.findViewById(R.id.tvCommit).performClick();

        // Two spaces separate the case name from its birth time.
        assertEquals("王五  1990-05-17 08:30", text(page, R.id.tvCaseInfo));
        // The ten gods are read against the case's day stem, taken from the birth moment.
        String dayGan = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar().getDayGan();
        // Noon on the chosen date gives the year, month and day pillars of 2024-02-10 that the
        // screen should show.
        EightChar day = Solar.fromYmdHms(2024, 2, 10, 12, 0, 0).getLunar().getEightChar();
        // Each pillar is followed by its ten god, looked up in SHI_SHEN_GAN with the case day stem
        // joined to that pillar's stem.
        String shown = "流年 " + day.getYear() + "(" + LunarUtil.SHI_SHEN_GAN.get(dayGan + day.getYearGan()) + ")  流月 "
                + day.getMonth() + "(" + LunarUtil.SHI_SHEN_GAN.get(dayGan + day.getMonthGan()) + ")  流日 "
                + day.getDay() + "(" + LunarUtil.SHI_SHEN_GAN.get(dayGan + day.getDayGan()) + ")";
        // Polled rather than read at once, so text set after the commit click returns still
        // counts.
        assertTrue(await(() -> text(page, R.id.tvDayInfo).equals(shown)));

        // The eye icon masks the name and birth time with asterisks.
        page.findViewById(R.id.iconVisible).performClick();
        assertEquals("***  ****年**月**日", text(page, R.id.tvCaseInfo));
        // Tapping the state icon switches the NCalendar to month view.
        page.findViewById(R.id.ivCalendarState).performClick();
        assertEquals(CalendarState.MONTH, page.<NCalendar>findViewById(R.id.viewPersonCalendar).getCalendarState());
        page.findViewById(R.id.tvToday).performClick();
        // Compared with the current month formatted from the device clock, since 今天 jumps back to
        // today.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(page, R.id.tvCurrentMonth));
        page.findViewById(R.id.tvHelp).performClick();
        // The help dialog is expected to name the case's zodiac animal counted from 立春.
        assertTrue(TestSupport.dialogShows(Solar.fromYmd(1990, 5, 17).getLunar().getYearShengXiaoByLiChun()));
    }

    @Test
    public void personalCalendarAsksAnUnpaidUserToJoin() throws Exception {
        // Both the server record and the local user lose their VIP flag and member level.
        account.put("isVip", 0).put("memberLevel", 0);
        User user = UserManager.getInstance().getUser();
        user.setIsVip(0);
        user.setMemberLevel(0);
        UserManager.getInstance().saveUser(user);
        // The member equity the gate reads comes with the switches; an earlier test may have left a paid one.
        FuncSwitchUtils.getSwitchSet();
        // Polls until the personal calendar gate reads unavailable for this user under the
        // reloaded switches.
        assertTrue(await(() -> !FuncSwitchUtils.isFuncAvailable(com.telmerel.sixjfkd.util.FuncEnum.FUNC_PERSON_CALENDER, 0, false)));
        CalendarTabActivity calendar = openCalendar();
        selectTab(calendar.findViewById(R.id.tabLayout), 1);
        fragment(calendar, PersonalCalendarFragment.class).requireView().findViewById(R.id.ivSelectCase).performClick();
        // Tapping the case picker shows the join prompt and starts no activity.
        assertTrue(TestSupport.dialogShows("开通会员即可使用个人历"));
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }

    /** The painter labels a day's stem and branch with their ten gods against the case's day stem, and fades days before the birth. */
    @Test
    public void personalCalendarPainterMarksTenGodsAndFadesDaysBeforeTheBirth() {
        Context context = RuntimeEnvironment.getApplication();
        // The painter is built directly with the birth time as a string, with no screen around it.
        PersonalCalendarPainter painter = new PersonalCalendarPainter(context, new NCalendar(context), "1990-05-17 08:30");
        String caseGan = Solar.fromYmd(1990, 5, 17).getLunar().getDayGan();
        List<String> drawn = new ArrayList<>();
        // A Canvas that records each drawText call as text@alpha, so the test checks both the
        // order of the labels and their fade.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + "@" + paint.getAlpha());
            }
        };
        // 2024-02-12 falls after the birth, so every label is drawn at full alpha 255.
        Lunar after = Solar.fromYmd(2024, 2, 12).getLunar();
        painter.onDrawCurrentMonthOrWeek(canvas, new RectF(0, 0, 100, 60), LocalDate.of(2024, 2, 12), new ArrayList<>());
        // The branch's ten god is read from its first hidden stem in ZHI_HIDE_GAN, while the
        // stem's ten god comes from the stem itself.
        String hidden = LunarUtil.ZHI_HIDE_GAN.get(after.getDayZhi()).get(0);
        // Expected order: solar day, lunar day (初三), day stem, its ten god, day branch, its ten
        // god.
        assertEquals(Arrays.asList("12@255", "初三@255",
                after.getDayGan() + "@255", LunarUtil.SHI_SHEN_GAN.get(caseGan + after.getDayGan()) + "@255",
                after.getDayZhi() + "@255", LunarUtil.SHI_SHEN_GAN.get(caseGan + hidden) + "@255"), drawn);

        drawn.clear();
        // 1990-05-16, the day before the birth, has every label drawn at alpha 90.
        painter.onDrawCurrentMonthOrWeek(canvas, new RectF(0, 0, 100, 60), LocalDate.of(1990, 5, 16), new ArrayList<>());
        assertTrue(drawn.stream().allMatch(text -> text.endsWith("@90")));
    }

    /**
     * Reached through the lucky-time link on the calendar screen rather than from the tools
     * header.
     */
    private static CheckWelleVikTimeTabActivity openLuckyDays() throws Exception {
        CalendarTabActivity calendar = openCalendar();
        calendar.findViewById(R.id.tvSelectLuckyTime).performClick();
        return next(calendar, CheckWelleVikTimeTabActivity.class);
    }

    @Test
    public void luckyDaysForAWeddingFromTheChosenDate() throws Exception {
        CheckWelleVikTimeTabActivity tab = openLuckyDays();
        View page = fragment(tab, CheckWelleVikFragment.class).requireView();
        pick(page.findViewById(R.id.tvCurrentDate), 2025, 3, 18);
        Lunar lunar = Solar.fromYmd(2025, 3, 18).getLunar();
        // Polled until the header shows the chosen date and its weekday.
        assertTrue(await(() -> text(page, R.id.tvDateTime).equals("2025年3月18日  星期二")));
        // Suitable and avoided activities are the library's day lists joined with single spaces.
        assertEquals(String.join(" ", lunar.getDayYi()), text(page, R.id.tvSuitable));
        assertEquals(String.join(" ", lunar.getDayJi()), text(page, R.id.tvAvoid));

        RecyclerView types = page.findViewById(R.id.rvRecommend);
        // Waits until the recommended types hold at least two rows, since row 1 is tapped.
        assertTrue(await(() -> types.getAdapter().getItemCount() > 1));
        // Row 1 is expected to lead to the wedding list; the detail rows are checked for 嫁娶 below.
        row(types, 1).performClick();
        // The detail screen may start after a delay, so the test waits for the started intent.
        assertTrue(await(() -> shadowOf(tab).peekNextStartedActivity() != null));
        CheckWelleVikDetailActivity detail = next(tab, CheckWelleVikDetailActivity.class);
        RecyclerView days = detail.findViewById(R.id.rvWelleVik);
        Solar first = Solar.fromYmd(2025, 3, 18);
        while (!first.getLunar().getDayYi().contains("嫁娶")) first = first.next(1);
        assertTrue(await(() -> days.getAdapter().getItemCount() > 0));
        View firstRow = row(days, 0);
        // Same layout as the day header: year年month月day日, two spaces, then 星期 and the Chinese
        // weekday.
        assertEquals(first.getYear() + "年" + first.getMonth() + "月" + first.getDay() + "日  星期" + first.getWeekInChinese(),
                text(firstRow, R.id.tvTime));
        assertTrue(text(firstRow, R.id.tvSuitable).contains("嫁娶"));
    }

    @Test
    public void luckyDaysScreenClosesItsLoadingTipWhenTheDayCannotBeLoaded() throws Exception {
        // The route that serves the chosen day's almanac data.
        String path = "api/baZi/getAuspiciousDay";
        // The current handler is kept so it can be put back.
        StubServer.Route day = server.routeOf(path);
        // A handler returning null leaves the screen unable to load the day.
        server.route(path, form -> null);
        try {
            CheckWelleVikFragment page = fragment(openLuckyDays(), CheckWelleVikFragment.class);
            // The loading dialog must exist and no longer show, meaning the screen dismissed its
            // tip after the failed load; polled because the failure arrives later.
            assertTrue(await(() -> page.loadingDialog != null && !page.loadingDialog.isShowing()));
        } finally {
            // Restored in finally so the stub serves the day normally again even if the assertion
            // fails.
            server.route(path, day);
        }
    }

    @Test
    public void luckyHoursOfTheChosenDayStepThroughTheTwelve() throws Exception {
        CheckWelleVikTimeTabActivity tab = openLuckyDays();
        // Tab 1 holds the hour calendar.
        selectTab(tab.findViewById(R.id.tabLayout), 1);
        View page = fragment(tab, HourCalendarFragment.class).requireView();
        pick(page.findViewById(R.id.tvCurrentDate), 2023, 9, 29);
        // The library's hour list for the day; the test reads index 0 for 子, 1 for 丑 and 11 for 亥.
        java.util.List<LunarTime> times = Solar.fromYmd(2023, 9, 29).getLunar().getTimes();
        // 2023-09-29 is lunar 八月十五; polling on both texts waits until the day and its first hour
        // have loaded.
        assertTrue(await(() -> text(page, R.id.tvLunarCalendarDay).equals("农历：农历八月十五")
                && text(page, R.id.tvSuitable).equals(String.join(" ", times.get(0).getYi()))));
        assertEquals("子时", text(page, R.id.tvTime));

        // Next moves from 子时 to 丑时.
        page.findViewById(R.id.ivNextIndex).performClick();
        assertEquals("丑时", text(page, R.id.tvTimeDesc));
        assertEquals(String.join(" ", times.get(1).getJi()), text(page, R.id.tvAvoid));
        TestSupport.pause();
        page.findViewById(R.id.ivLastIndex).performClick();
        TestSupport.pause();
        // Two steps back from 丑时 pass 子时 and wrap around to 亥时.
        page.findViewById(R.id.ivLastIndex).performClick();
        assertEquals("亥时", text(page, R.id.tvTimeDesc));
        assertEquals(String.join(" ", times.get(11).getYi()), text(page, R.id.tvSuitable));
    }

    @Test
    public void fiveMovementsAndSixQiOfAChosenDay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The five movements entry first shows a dialog, and its right button must be pressed
        // before the tab activity starts.
        header(main).findViewById(R.id.ivWuYunLiuQi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        WuYunLiuQiTabActivity tab = next(main, WuYunLiuQiTabActivity.class);
        pick(tab.findViewById(R.id.tvCurrentDate), 2024, 8, 1);
        Lunar lunar = Solar.fromYmd(2024, 8, 1).getLunar();
        // The expected 农历 line joins the 甲辰 year with the lunar month and day names of 2024-08-01.
        String nongLi = "甲辰年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
        assertTrue(await(() -> text(tab.getWindow().getDecorView(), R.id.tvHarmoniousCalendar).equals(nongLi)));

        // 甲辰: 甲 gives 土运太过; 辰 gives 太阳寒水 above and 太阴湿土 below. 1 August lies in the third
        // movement (宫 hosts, 羽 guests, both 太 in a 甲 year) and the fourth qi (host 太阴湿土, guest 厥阴风木).
        View overview = fragment(tab, YunQiOverviewFragment.class).requireView();
        assertEquals("土运太过", text(overview, R.id.tvSuiYunValue));
        assertEquals("太阳寒水", text(overview, R.id.tvSiTianValue));
        assertEquals("太阴湿土", text(overview, R.id.tvZaiQuanValue));
        // 大暑 is the solar term in force on 1 August 2024.
        assertEquals("大暑", text(overview, R.id.tvJieQiValue));
        assertEquals("太宫(土)", text(overview, R.id.tvZhuYunValue));
        assertEquals("太羽(水)", text(overview, R.id.tvKeYunValue));
        assertEquals("太阴湿土", text(overview, R.id.tvZhuQiValue));
        assertEquals("厥阴风木", text(overview, R.id.tvKeQiValue));
        assertEquals("不相得(顺)", text(overview, R.id.tvKeZhuJiaLinValue));
        // Every section of the year's analysis shows, not only the first.
        assertTrue(text(overview, R.id.tvYearYunQi).contains("司化特征："));
        assertTrue(text(overview, R.id.tvSuiYunAnalysis).contains("岁运影响："));
        WuXingFortuneFragment wuXing = fragment(tab, WuXingFortuneFragment.class);
        assertEquals("土运太过", text(wuXing.requireView(), R.id.tvSuiYunValue));
        // The five-element image for 火 carries the note 徵 at its centre.
        assertEquals("徵", wuXing.createWuXingImg("火", wuXing.getModel()).getCenterText());
        // Two YunQiFragment classes from different packages both live in the tab; one is checked
        // for the heaven-ruling qi, the other for the earth-spring qi.
        assertEquals("太阳寒水", text(fragment(tab, app.almanac.fragment.YunQiFragment.class).requireView(), R.id.tvSiTianValue));
        assertEquals("太阴湿土", text(fragment(tab, app.core.ui.fragment.YunQiFragment.class).requireView(), R.id.tvZaiQuanValue));
        // Both wheels fit the width of their page, which is narrower than their 360dp default.
        for (View wheel : new View[]{fragment(tab, app.almanac.fragment.YunQiFragment.class).requireView().findViewById(R.id.viewWuYun),
                fragment(tab, app.core.ui.fragment.YunQiFragment.class).requireView().findViewById(R.id.viewLiuQi)}) {
            // The wheel's direct parent is taken as its page; a positive width shows the wheel was
            // laid out, and its right edge must stay inside the page's right padding.
            View page = (View) wheel.getParent();
            assertTrue(wheel.getWidth() > 0 && wheel.getRight() <= page.getWidth() - page.getPaddingRight());
        }
    }

    @Test
    public void olderFiveMovementsScreenOpensTheYearAnalysis() throws Exception {
        // The older single screen, built directly rather than from the header.
        WuYunLiuQiActivity screen = Robolectric.buildActivity(WuYunLiuQiActivity.class).setup().get();
        // 2023-03-01 falls after 立春, so the year is 癸卯.
        pick(screen.findViewById(R.id.tvCurrentDate), 2023, 3, 1);
        View root = screen.getWindow().getDecorView();
        // 癸卯: 癸 gives 火运不及; 卯 gives 阳明燥金 above and 少阴君火 below.
        assertTrue(await(() -> text(root, R.id.tvYearYunQi).contains("火运不及")));
        assertTrue(text(root, R.id.tvYearYunQi).contains("阳明燥金"));
        RecyclerView wuYun = screen.findViewById(R.id.rvWuYun);
        // One row per movement, five in all.
        assertEquals(5, wuYun.getAdapter().getItemCount());
        TestSupport.pause();
        screen.findViewById(R.id.tvYearDesc).performClick();
        WuYunLiuQiDetailActivity detail = next(screen, WuYunLiuQiDetailActivity.class);
        // The detail repeats the year analysis as one sentence.
        assertEquals("癸卯年火运不及，阳明燥金司天，少阴君火在泉", text(detail.getWindow().getDecorView(), R.id.tvContent));
    }

    @Test
    public void toolsHeaderShowsTheHourPillarsAndRefreshesOnTheTimeTick() throws Exception {
        // The pillars come from 6tail's clock in China time; the shown time from the device's zone.
        TimeZone zone = TimeZone.getDefault();
        // With Shanghai as the default zone, the time the header shows and the pillars the library
        // computes use the same clock.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            headerShowsTheHourPillars();
        } finally {
            // Puts the JVM default zone back even on failure, since TimeZone.setDefault affects
            // every later test in the same process.
            TimeZone.setDefault(zone);
        }
    }

    private void headerShowsTheHourPillars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = fragment(main, ToolsFragment.class).requireView();
        // tvNowTime is read as HH:mm; splitting on the colon gives the hour and the minute.
        String now = text(header, R.id.tvNowTime);
        String[] hm = now.split(":");
        Date today = new Date();
        // Date parts come from today in the default zone, which the caller set to Shanghai.
        String[] ymd = new SimpleDateFormat("yyyy-MM-dd").format(today).split("-");
        Lunar lunar = Solar.fromYmdHms(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]),
                Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), 0).getLunar();
        // The hour branch followed by 时, e.g. 午时 for 12:30.
        assertEquals(lunar.getTimeZhi() + "时", text(header, R.id.tvNowChinaTime));
        // Header slots 3 and 4 hold the day and hour stems; the branches below follow the same
        // order.
        assertEquals(lunar.getDayGan() + lunar.getTimeGan(),
                text(header, R.id.tvHeavenlyStems3) + text(header, R.id.tvHeavenlyStems4));
        assertEquals(lunar.getDayZhi() + lunar.getTimeZhi(),
                text(header, R.id.tvEarthlyBranches3) + text(header, R.id.tvEarthlyBranches4));

        ((TextView) header.findViewById(R.id.tvNowTime)).setText("");
        // ACTION_TIME_TICK is the per-minute system broadcast; sending it reaches any receiver the
        // screen registered for it.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(await(() -> !text(header, R.id.tvNowTime).isEmpty()));
    }

    @Test
    public void compassTurnsWithTheSensors() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        header(main).findViewById(R.id.ivLuoPan).performClick();
        // The compass may start after a delay, so the test waits for the intent.
        assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only created here, so the two sensors can be added to the shadow manager before start
        // and resume run.
        ActivityController<CompassNewActivity> controller = Robolectric.buildActivity(CompassNewActivity.class, intent).create();
        CompassNewActivity compass = controller.get();
        SensorManager sensors = (SensorManager) compass.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        controller.start().resume().visible();

        // Lying flat, with magnetic north along the screen's left edge: the top points east.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        // East is the field crossed with gravity, (0, 294, 0), along the top edge; the horizontal
        // field points to -x, so north lies along the left edge and the heading is 90°.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-30f, 0f, -40f}).build());
        assertEquals("东 90°", text(compass.getWindow().getDecorView(), R.id.tvDirection));
        // The dial turns by minus the heading, here -90°, within half a degree.
        assertEquals(-90f, compass.findViewById(R.id.flCompass).getRotation(), 0.5f);
    }
}
