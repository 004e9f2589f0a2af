/*
 * Drives the app under Robolectric through three chart flows: picking a date on the first tab and
 * starting the chart screen, reading the four pillars the chart screen draws, and walking the
 * professional board down from luck cycle to year, month, day and hour. Each expected value is
 * worked out separately with the lunar calendar library (Solar, Lunar, EightChar, LunarUtil) and
 * compared with what the screens show or pass on in intents. Asynchronous loading is handled by
 * polling conditions with TestSupport.await. The server and userId fields used for backing data
 * come from JobsTestBase.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.DaYunDataModel;
import com.telmerel.sixjfkd.fragment.CSSeniorInfoFragment;
import com.telmerel.sixjfkd.fragment.ComposingStickFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/**
 * Jobs 5, 7 and 11: a quick chart from the 排盘 tab, the chart screen showing the four pillars of a date, and the
 * professional board's flowing years, months, days and hours.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest extends JobsTestBase {

    @Test
    public void paiPanOnTheFirstTabStartsTheChartOfTheChosenDate() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the search below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickFragment tab = null;
        // The last ComposingStickFragment in the list wins; if none is found, tab stays null and
        // the findViewById call that follows throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ComposingStickFragment) tab = (ComposingStickFragment) fragment;
        }
        ComposingStickFragment paiPan = tab;
        TextView solarTime = paiPan.requireView().findViewById(R.id.tvSolarTime);
        // Captures the label as it reads before any solar-time correction, so the wait below
        // passes only once the text has changed from it.
        String now = "真太阳时:" + paiPan.getBirthDate();
        // The tab opens on the current time and asks for its true solar time; the switches load too.
        assertTrue(await(() -> !now.contentEquals(solarTime.getText()) && FuncSwitchUtils.isShowFunc()));
        // Sets the clock time first, then refreshes the display and reloads, so the label is
        // recomputed for 1990-05-17 08:30.
        paiPan.setBirthDate("1990-05-17 08:30");
        paiPan.updateDisplay();
        paiPan.reloadData(false);
        // Beijing lies 3.59 degrees west of the 120th meridian: 14 minutes before clock time.
        assertTrue(await(() -> "真太阳时:1990-05-17 08:16".contentEquals(solarTime.getText())));

        paiPan.requireView().findViewById(R.id.tvFortuneTelling).performClick();
        // Robolectric records started activities instead of launching them; this takes the one
        // started by the click.
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposingStickDetailTabActivity.class.getName(), chart.getComponent().getClassName());
        // The case travels under "key_model" and must carry the corrected 08:16 rather than the
        // clock time 08:30, with save type 1.
        ComposingStickCaseModel model = (ComposingStickCaseModel) chart.getSerializableExtra("key_model");
        assertEquals("1990-05-17 08:16", model.getSolarTime());
        assertEquals(1, model.getSaveType());
    }

    @Test
    public void chartScreenShowsTheFourPillarsAndSavesTheCase() throws Exception {
        ComposingStickDetailTabActivity chart = TestSupport.openChart("1990-05-17 08:30");
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        // At least four tabs must exist, but only the first three titles are checked.
        assertTrue(await(() -> tabs.getTabCount() >= 4));
        assertEquals("基本信息", tabs.getTitleView(0).getText().toString());
        assertEquals("基础排盘", tabs.getTitleView(1).getText().toString());
        assertEquals("专业排盘", tabs.getTitleView(2).getText().toString());

        // The expected pillars use the clock time 08:30, not the corrected true solar time.
        EightChar expected = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        assertEquals("庚午", expected.getYear());
        assertEquals("辛巳", expected.getMonth());
        // The three arrays run in parallel in year, month, day, hour order; each pillar is two
        // characters, the stem view's text followed by the branch view's text.
        int[] stems = {R.id.tvYearTianGan, R.id.tvMonthTianGan, R.id.tvDayTianGan, R.id.tvHourTianGan};
        int[] branches = {R.id.tvYearDiZhi, R.id.tvMonthDiZhi, R.id.tvDayDiZhi, R.id.tvHourDiZhi};
        String[] pillars = {expected.getYear(), expected.getMonth(), expected.getDay(), expected.getTime()};
        for (int i = 0; i < 4; i++) {
            TextView stem = chart.findViewById(stems[i]);
            TextView branch = chart.findViewById(branches[i]);
            assertEquals(pillars[i], stem.getText().toString() + branch.getText());
        }
        // Opening the chart stores exactly one case for this user on the test server.
        assertEquals(1, server.charts.cases(userId).size());
    }

    @Test
    public void professionalBoardShowsTheFlowingDaysOfAMonthAndTheHoursOfADay() throws Exception {
        // The main screen loads the feature switches at the start; the board's gates read them.
        FuncSwitchUtils.getSwitchSet();
        ComposingStickDetailTabActivity chart = TestSupport.openChart("1990-05-17 08:30");
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        assertTrue(await(() -> tabs.getTabCount() >= 4 && FuncSwitchUtils.isShowFunc()));
        // getTitleView gives the inner text view; the loop climbs until it reaches the ancestor
        // whose grandparent is the tab layout, and that view receives the click.
        View tab = tabs.getTitleView(2);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        CSSeniorInfoFragment board = null;
        for (Fragment fragment : chart.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CSSeniorInfoFragment) board = (CSSeniorInfoFragment) fragment;
        }
        // board is reassigned inside the loop and so cannot be captured by the lambdas below;
        // senior is the single-assignment copy they use.
        CSSeniorInfoFragment senior = board;
        // The board opens on the current luck cycle and year and loads that year's months.
        assertTrue(await(() -> senior.isAdded() && senior.mAdapterLiuNian1 != null
                && senior.getMAdapterLiuNian1().getData().size() > 1 && senior.getMAdapterLiuYue().getData().size() == 12));
        // The day stem is the first half of every SHI_SHEN_GAN key below, paired with the stem of
        // each day or hour.
        String dayStem = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar().getDayGan();
        RecyclerView luck = senior.requireView().findViewById(R.id.rvDaYun);
        assertTrue(await(() -> luck.findViewHolderForAdapterPosition(0) != null));
        String age = ((TextView) luck.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_dayun_sui_yun)).getText().toString();
        // The first luck row's age must be digits followed by 岁, such as 8岁; the actual text
        // becomes the failure message.
        assertTrue(age, age.matches("\\d+岁"));

        // Picks a row other than the one already checked: if position 0 is checked it taps row 1,
        // otherwise row 0, so the month list has to reload.
        int year = senior.getMAdapterLiuNian1().getBaseCheckPosition() == 0 ? 1 : 0;
        String yearText = senior.getMAdapterLiuNian1().getItem(year).getYear();
        tap(senior, R.id.rvLiuNian, year);
        // The reload is done when the twelve months are back and the first month's year matches
        // the tapped year.
        assertTrue(await(() -> senior.getMAdapterLiuYue().getData().size() == 12
                && yearText.equals(senior.getMAdapterLiuYue().getItem(0).getYear())));

        // 流日 sits behind a member equity; an unpaid account has the day's free chart use.
        tap(senior, R.id.rvLiuYue, 2);
        assertTrue(await(() -> !senior.getMAdapterLiuRi().getData().isEmpty()));
        // The third flowing month (辰) runs from 清明 to 立夏.
        Solar from = Solar.fromYmd(Integer.parseInt(yearText), 4, 15).getLunar().getPrevJie().getSolar();
        JieQi next = Solar.fromYmd(Integer.parseInt(yearText), 5, 15).getLunar().getPrevJie();
        assertEquals("立夏", next.getName());
        List<DaYunDataModel> days = senior.getMAdapterLiuRi().getData();
        // subtract counts whole days from the start term to 立夏, so there is one row per day with
        // 立夏 itself excluded; if the terms fell on 4 April and 5 May, the list would hold 31 rows.
        assertEquals(next.getSolar().subtract(from), days.size());
        for (int i = 0; i < days.size(); i++) {
            Lunar lunar = from.next(i).getLunar();
            DaYunDataModel day = days.get(i);
            // Both dates go through Solar.fromYmd and toYmd, so the row's strings are compared by
            // value whether or not they are zero-padded.
            assertEquals(from.next(i).toYmd(), Solar.fromYmd(Integer.parseInt(day.getYear()),
                    Integer.parseInt(day.getMonth()), Integer.parseInt(day.getDay())).toYmd());
            assertEquals(lunar.getDayInChinese(), day.getNongLiDay());
            assertEquals(lunar.getDayInGanZhi(), day.getBaZiShenShaVo().getTianGan() + day.getBaZiShenShaVo().getDiZhi());
            // The ten-god label of each day is looked up with the day master's stem followed by
            // that day's stem.
            assertEquals(LunarUtil.SHI_SHEN_GAN.get(dayStem + lunar.getDayGan()), day.getBaZiShenShaVo().getZhuXinStr());
        }
        RecyclerView dayList = senior.requireView().findViewById(R.id.rvLiuRi);
        assertTrue(await(() -> dayList.findViewHolderForAdapterPosition(0) != null));
        View firstDay = dayList.findViewHolderForAdapterPosition(0).itemView;
        // The first rendered row must show the stem and branch of the term's start day.
        assertEquals(from.getLunar().getDayGan(), ((TextView) firstDay.findViewById(R.id.tv_tian_gan)).getText().toString());
        assertEquals(from.getLunar().getDayZhi(), ((TextView) firstDay.findViewById(R.id.tv_di_zhi)).getText().toString());

        // Row 1 is the second day of the month, from.next(1), which the hour checks below use.
        tap(senior, R.id.rvLiuRi, 1);
        assertTrue(await(() -> senior.getMAdapterLiuShi().getData().size() == 12));
        // The board's loading tip closes once the day's hours are in.
        assertTrue(await(() -> senior.loadingDialog != null && !senior.loadingDialog.isShowing()));
        List<DaYunDataModel> hours = senior.getMAdapterLiuShi().getData();
        for (int i = 0; i < 12; i++) {
            // Hour i is sampled at clock hour 0 for 子 and at 2i-1 otherwise: i = 1 gives 01:00
            // (丑), i = 4 gives 07:00 (辰), i = 11 gives 21:00 (亥).
            Lunar lunar = Solar.fromYmdHms(from.next(1).getYear(), from.next(1).getMonth(), from.next(1).getDay(),
                    i == 0 ? 0 : 2 * i - 1, 0, 0).getLunar();
            DaYunDataModel hour = hours.get(i);
            assertEquals("子丑寅卯辰巳午未申酉戌亥".charAt(i) + "时", hour.getLiuHourTime());
            assertEquals(lunar.getTimeInGanZhi(), hour.getBaZiShenShaVo().getTianGan() + hour.getBaZiShenShaVo().getDiZhi());
            assertEquals(LunarUtil.SHI_SHEN_GAN.get(dayStem + lunar.getTimeGan()), hour.getBaZiShenShaVo().getZhuXinStr());
        }
        TextView date = senior.requireView().findViewById(R.id.tvSuiYunDate);
        // The date label uses unpadded numbers from the Solar getters, such as 5月 rather than 05月.
        assertTrue(await(() -> ("选择时间：" + from.next(1).getYear() + "年" + from.next(1).getMonth() + "月"
                + from.next(1).getDay() + "日").contentEquals(date.getText())));
    }

    /** Taps a row of one of the board's lists, scrolled into view. */
    private static void tap(CSSeniorInfoFragment board, int listId, int position) throws Exception {
        RecyclerView list = board.requireView().findViewById(listId);
        // RecyclerView only binds holders for rows in its layout, so the row is scrolled in and
        // the code waits until its holder is no longer null before clicking.
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
