/*
 * Drives the real screens under Robolectric. Each test logs in against a fresh StubServer, opens
 * the perpetual calendar through the tools tab, jumps to a date and follows clicks into the next
 * activity. It compares the shown text with values computed by the lunar library. TestSupport
 * finds the activity a click started, polls for async results with await, pauses for pending work
 * and closes windows after each test. The last test checks LunarDate directly, without any screen.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.find;
import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.necer.calendar.NCalendar;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import com.telmerel.sixjfkd.activity.CalendarTabActivity;
import com.telmerel.sixjfkd.activity.HolidayTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.PerpetualCalendarDateDetailActivity;
import com.telmerel.sixjfkd.activity.SearchSizhuActivity;
import com.telmerel.sixjfkd.fragment.PerpetualCalendarInfoFragment;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.view.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import app.almanac.fragment.JieRiFragment;
import app.ui.adapter.JieRiAdapter;
import app.widget.calendar.lunar.LunarDate;
import server.StubServer;

/**
 * Jobs 31, 38, 39: the perpetual calendar from the 工具 header with its day detail, the holidays and the four
 * pillars of a chosen date, on 2023-09-29 (中秋节, a legal holiday) and 2025-03-18 (a plain day).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        // A nanoTime suffix gives each test its own account name.
        TestSupport.logInAs(server, "cal" + System.nanoTime());
        // Resets the click throttle so the first click of the test is not swallowed.
        TestSupport.resetClickThrottle();
    }

    /** 工具 tab → 万年历 header icon → the calendar's first tab, on the given date. */
    private static PerpetualCalendarInfoFragment openCalendarOn(String date) throws Exception {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolsFragment tools = fragment(main, ToolsFragment.class);
        tools.getOtherToolsAdapter().getHeaderLayout().findViewById(R.id.ivPerpetualCalendar).performClick();
        CalendarTabActivity calendar = next(main, CalendarTabActivity.class);
        PerpetualCalendarInfoFragment info = fragment(calendar, PerpetualCalendarInfoFragment.class);
        // Jumps to a yyyy-MM-dd date, then pauses so the fragment can update its fields.
        info.requireView().<NCalendar>findViewById(R.id.viewPerpetualCalendar).jumpDate(date);
        TestSupport.pause();
        return info;
    }

    /**
     * Searches only the activity's top-level support fragments. It returns the first one of the
     * type or fails with its name.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Assumes the id is a TextView; anything else fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        // Closing windows after each test keeps dialogs and activities from reaching the next one.
        TestSupport.closeWindows();
    }

    @Test
    public void perpetualCalendarShowsTheDayAndOpensItsDetail() throws Exception {
        PerpetualCalendarInfoFragment info = openCalendarOn("2023-09-29");
        Lunar lunar = Solar.fromYmd(2023, 9, 29).getLunar();
        View page = info.requireView();
        // The lunar date and the year and month pillars are fixed strings for this date. The day
        // pillar and the 宜/忌 lists come from the library.
        assertEquals("农历八月十五  兔年", text(page, R.id.tvLunarDate));
        assertEquals("癸卯年 辛酉月 " + lunar.getDayInGanZhi() + "日", text(page, R.id.tvGanZhi));
        assertEquals("宜：" + String.join(" ", lunar.getDayYi()), text(page, R.id.tvDaySuitable));
        assertEquals("忌：" + String.join(" ", lunar.getDayJi()), text(page, R.id.tvDayAvoid));

        page.findViewById(R.id.tvDayDetail).performClick();
        PerpetualCalendarDateDetailActivity detail = next(info.requireActivity(), PerpetualCalendarDateDetailActivity.class);
        // The detail screen fills in later, so this waits until the lunar date shows up.
        assertTrue(await(() -> text(detail.getWindow().getDecorView(), R.id.tvCellLunarDate).equals("农历八月十五")));
        View root = detail.getWindow().getDecorView();
        EightChar bazi = lunar.getEightChar();
        // Each pillar cell is the pillar, 日 or 月, a line break and the nayin in parentheses.
        assertEquals(bazi.getDay() + "日\n(" + bazi.getDayNaYin() + ")", text(root, R.id.tvCellSiZhuDay));
        assertEquals(bazi.getMonth() + "月\n(" + bazi.getMonthNaYin() + ")", text(root, R.id.tvCellSiZhuMonth));
        assertEquals(lunar.getZhiXing() + "日", text(root, R.id.tvCellTwelveValue));
        assertEquals(String.join(" ", lunar.getDayXiongSha()), text(root, R.id.tvCellYiJi));
        RecyclerView hours = detail.findViewById(R.id.rvTime);
        // Waits for the hour list to reach 12 rows.
        assertTrue(await(() -> hours.getAdapter().getItemCount() == 12));
    }

    @Test
    public void holidaysOfTheChosenYearListTheMidAutumnBreak() throws Exception {
        PerpetualCalendarInfoFragment info = openCalendarOn("2023-09-29");
        info.requireView().findViewById(R.id.tvHoliday).performClick();
        HolidayTabActivity holidays = next(info.requireActivity(), HolidayTabActivity.class);
        SlidingTabLayout tabs = holidays.findViewById(R.id.tabLayout);
        // Waits for the three tabs to appear, the first titled 法定节假日.
        assertTrue(await(() -> tabs.getTabCount() == 3));
        assertEquals("法定节假日", tabs.getTitleView(0).getText().toString());

        String name = HolidayUtil.getHoliday("2023-09-29").getName();
        // Counts the non-working days in the holiday group for the target date.
        long daysOff = HolidayUtil.getHolidaysByTarget("2023-09-29").stream().filter(day -> !day.isWork()).count();
        RecyclerView list = fragment(holidays, JieRiFragment.class).requireView().findViewById(R.id.rvJieRi);
        JieRiAdapter adapter = (JieRiAdapter) list.getAdapter();
        int row = 0;
        while (!adapter.getItem(row).getName().equals(name)) row++;
        // Binds a holder by hand, so the row need not be laid out on screen.
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        assertEquals("2023-09-29 星期五", text(holder.itemView, R.id.tvDate));
        assertEquals(daysOff + "天假", text(holder.itemView, R.id.tvWorkJiari));
        assertEquals("还有0天", text(holder.itemView, R.id.tvDayCount));
    }

    @Test
    public void fourPillarsOfAChosenDate() throws Exception {
        PerpetualCalendarInfoFragment info = openCalendarOn("2025-03-18");
        info.requireView().findViewById(R.id.tvSearchSiZhu).performClick();
        SearchSizhuActivity search = next(info.requireActivity(), SearchSizhuActivity.class);
        search.findViewById(R.id.tv_year).performClick();
        TimePickerDialog picker = find(search.getWindow().getDecorView(), TimePickerDialog.class);
        // Waits until the year wheel has data before picking from it.
        assertTrue(await(() -> picker.wp_year.getData() != null && !picker.wp_year.getData().isEmpty()));
        // Selects by the label's index. Each await then waits for the picker's current field to
        // follow the selection.
        picker.wp_year.setSelectedItemPosition(picker.wp_year.getData().indexOf("2025年"));
        assertTrue(await(() -> picker.curYear == 2025));
        picker.wp_month.setSelectedItemPosition(picker.wp_month.getData().indexOf("3月"));
        assertTrue(await(() -> picker.curMonth == 3));
        picker.wp_day.setSelectedItemPosition(picker.wp_day.getData().indexOf("18日"));
        assertTrue(await(() -> picker.curDay == 18));
        // Resets the throttle again because the confirm click comes soon after the previous click.
        TestSupport.resetClickThrottle();
        picker.btn_confirm.performClick();
        // The year field shows the bare year, without 年.
        assertEquals("2025", text(search.getWindow().getDecorView(), R.id.tv_year));

        TestSupport.pause();
        search.findViewById(R.id.btn_search).performClick();
        Lunar lunar = Solar.fromYmd(2025, 3, 18).getLunar();
        EightChar bazi = lunar.getEightChar();
        // The three pillars are joined by two non-breaking spaces each, and each pillar is
        // followed by its nayin in parentheses.
        String pillars = bazi.getYear() + "(" + bazi.getYearNaYin() + ")\u00A0\u00A0" + bazi.getMonth() + "("
                + bazi.getMonthNaYin() + ")\u00A0\u00A0" + bazi.getDay() + "(" + bazi.getDayNaYin() + ")";
        View root = search.getWindow().getDecorView();
        assertTrue(await(() -> text(root, R.id.tvCell3).equals(pillars)));
        assertEquals(String.join(" ", lunar.getDayYi()), text(root, R.id.tvSuitable));
        assertEquals(String.join(" ", lunar.getDayJi()), text(root, R.id.tvAvoid));
        RecyclerView hours = search.findViewById(R.id.rvTimeData);
        // Waits for the hour list to reach 12 rows.
        assertTrue(await(() -> hours.getAdapter().getItemCount() == 12));
    }

    @Test
    public void aLeapMonthCarriesNoLunarFestival() {
        // 2020-05-27 is 闰四月初五, 2020-06-25 is 五月初五.
        assertNull(new LunarDate(LocalDate.of(2020, 5, 27)).getLunarFestival());
        // Same month and day number as the leap date, but in a regular month, so the festival
        // appears.
        assertEquals("端午节", new LunarDate(LocalDate.of(2020, 6, 25)).getLunarFestival());
    }
}
