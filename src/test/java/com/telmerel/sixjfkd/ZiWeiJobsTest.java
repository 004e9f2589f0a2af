/*
 * Drives the ZiWei (紫微斗数) chart screens under Robolectric and checks the drawn chart against
 * hand-worked results. The first test opens the create screen from the tools tab and picks a birth
 * time in the wheel dialog. It checks that an unpaid account is sent to a VIP screen and a paid
 * one gets the chart. The second test answers the rat-hour dialog, and the third opens a chart
 * from a record placed on the server. The helpers palace and row look up views that appear only
 * after loading or scrolling, and the server and userId fields come from JobsTestBase.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.find;
import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.ZiWeiCreateActivity;
import com.telmerel.sixjfkd.activity.ZiWeiDetailActivity;
import com.telmerel.sixjfkd.activity.ZiWeiRecordActivity;
import com.telmerel.sixjfkd.dialog.RatHourSelDialog;
import com.telmerel.sixjfkd.entity.OtherToolsModel;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.fragment.ZiWeiRecordDetailFragment;
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridFeiXingView;
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridSiHuaView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;


/** Job 45: the 紫微斗数 chart from the 工具 tab, and a saved chart opened from the ZiWei records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ZiWeiJobsTest extends JobsTestBase {

    /**
     * Casts whatever sits under id to TextView, so a missing id (NullPointerException) or a
     * non-text view (ClassCastException) fails the test right here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chart's palace named so (命宫, 兄弟 …; the 四化 chart writes the name downwards), once the chart is drawn. */
    private static View palace(View grid, String name) throws Exception {
        // A one-slot array lets the lambda, which may capture only effectively final locals, hand
        // the matching palace back out.
        View[] found = new View[1];
        assertTrue(await(() -> {
            // Palace ids are resolved at run time from the names palace0 to palace11, and all
            // twelve are scanned, so if two palaces matched the later one would win.
            for (int i = 0; i < 12; i++) {
                View p = grid.findViewById(grid.getResources().getIdentifier("palace" + i, "id", grid.getContext().getPackageName()));
                // Newlines are removed so that the 四化 grid's vertical name (命, newline, 宫)
                // compares equal to 命宫.
                if (text(p, R.id.tvGongWei).replace("\n", "").equals(name)) found[0] = p;
            }
            // The condition holds only once some palace carries the name; if await reports false,
            // the assertTrue fails the test instead of returning null.
            return found[0] != null;
        }));
        return found[0];
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds holders only for rows near the viewport, so the list scrolls first
        // and then waits for the holder at that adapter position to exist.
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        // Looked up again because the lambda's result is only a boolean; after the await, this
        // lookup is not null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chartFromTheToolsTabShowsThePalacesStarsAndLimits() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before they are searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolsFragment tools = null;
        // The tools tab is found by type among the added fragments; if none matches, tools stays
        // null and the await below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolsFragment) tools = (ToolsFragment) f;
        }
        // Copied into a final local because tools is reassigned in the loop and so cannot be
        // captured by the lambda.
        ToolsFragment tab = tools;
        // Both conditions must hold before the search, so the list is complete; the count of eight
        // is fixed by this test.
        assertTrue(await(() -> tab.getOtherToolsAdapter().getData().size() == 8 && FuncSwitchUtils.isShowFunc()));
        List<OtherToolsModel> items = tab.getOtherToolsAdapter().getData();
        // Finds the data index of the tool with id 7, the one that opens ZiWeiCreateActivity; if
        // no item had that id, the loop would run off the list with IndexOutOfBoundsException.
        int position = 0;
        while (items.get(position).getId() != 7) position++;
        // Header views come before the data rows, so the header count turns a data index into an
        // adapter position.
        row(tab.getOtherToolsAdapter().getRecyclerView(), position + tab.getOtherToolsAdapter().getHeaderLayoutCount()).performClick();
        ZiWeiCreateActivity create = next(main, ZiWeiCreateActivity.class);

        ((EditText) create.findViewById(R.id.etName)).setText("张三");
        // Opens the date-time dialog; ShadowDialog.getLatestDialog() is then that dialog.
        create.findViewById(R.id.tvSelectDate).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Calendar birth = Calendar.getInstance();
        // Calendar.MAY is month index 4 and is shown as 05; set() leaves the seconds as they were,
        // which the minute-precision text never shows.
        birth.set(1990, Calendar.MAY, 17, 8, 30);
        ((DatimeWheelLayout) ShadowDialog.getLatestDialog().findViewById(R.id.wheelDateTime)).setDefaultValue(DatimeEntity.target(birth));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("1990年05月17日 08:30", text(create.getWindow().getDecorView(), R.id.tvSelectDate));

        // An unpaid account is sent to the VIP screens.
        TestSupport.pause();
        create.findViewById(R.id.tvFortuneTelling).performClick();
        // peek leaves the intent queued and getNextStartedActivity then removes it, so it is not
        // left in the queue for the later next(create, …).
        assertTrue(await(() -> shadowOf(create).peekNextStartedActivity() != null));
        String opened = shadowOf(create).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened, opened.equals(VipCenterActivity.class.getName()) || opened.equals(VipPayActivity.class.getName()));

        // Once the server account is marked paid, the same button leads to the chart instead.
        TestSupport.makePaid(server.accounts.byId(userId));
        TestSupport.pause();
        create.findViewById(R.id.tvFortuneTelling).performClick();
        ZiWeiDetailActivity detail = next(create, ZiWeiDetailActivity.class);
        // Lunar 庚午年四月廿三 辰时: 命宫 at 丑 (寅 + month 4 − hour 辰), stem 己 by 五虎遁 from 庚; 己丑 is 霹雳火, so
        // 火六局; day 23 in 火六局 puts 紫微 at 辰, which sets 太阳 and 太阴 in 丑; 庚 turns 太阳 into 禄.
        View ming = palace(detail.findViewById(R.id.viewZiWeiDouShuSanHe), "命宫");
        View root = detail.getWindow().getDecorView();
        // The grid writes the stem over the branch, hence the newline inside 己丑.
        assertEquals("己\n丑", text(ming, R.id.tvGanZhi));
        assertTrue(TestSupport.hasText(ming, "太\n阳") && TestSupport.hasText(ming, "太\n阴") && TestSupport.hasText(ming, "禄"));
        assertEquals("火六局", text(root, R.id.tvMingJu));
        assertEquals("张三", text(root, R.id.tvName));
        // The centre's stems stand over their branches: year 庚午, month 辛巳.
        View yearStem = root.findViewById(R.id.tvTianGanYear);
        View yearBranch = root.findViewById(R.id.tvDiZhiYear);
        // Equal child indexes within the two parents check alignment: the year stem and the year
        // branch must sit at the same slot of their rows.
        assertEquals(((ViewGroup) yearBranch.getParent()).indexOfChild(yearBranch), ((ViewGroup) yearStem.getParent()).indexOfChild(yearStem));
        assertEquals("庚午", text(root, R.id.tvTianGanYear) + text(root, R.id.tvDiZhiYear));
        // 阳男: the limits run forward from 命宫, the first from the 局 number.
        assertEquals("6-15", text(ming, R.id.tvAgeRange));
        RecyclerView daXian = detail.findViewById(R.id.recycler_daxian);
        // Row 0 of the 大限 list is the 命宫 itself; tv2 holds the stem and branch, and tv1 holds the
        // age span.
        assertEquals("己丑", text(row(daXian, 0), R.id.tv2));
        assertEquals("16-25", text(row(daXian, 1), R.id.tv1));
        RecyclerView liuNian = detail.findViewById(R.id.recycler_liunian);
        assertEquals("2005", text(row(liuNian, 0), R.id.tv1));
        // Opening the chart stored exactly one ziWei record for this user on the server.
        assertEquals(1, server.otherRecords.records(userId, "ziWei").size());

        // The 飞星 and 四化 tabs draw the same palaces.
        SegmentTabLayout tabs = detail.findViewById(R.id.tab);
        for (int t = 1; t <= 2; t++) {
            // getTitleView returns the inner text view; the loop climbs until the view's
            // grandparent is the layout, which makes it the tab's own view in the tab strip that
            // takes the click.
            View title = tabs.getTitleView(t);
            while (title.getParent().getParent() != tabs) title = (View) title.getParent();
            title.performClick();
            // Tab 1 shows the 飞星 grid and tab 2 the 四化 grid; each is found by class under the
            // decor view.
            View grid = t == 1 ? find(root, ZiWeiDouShuGridFeiXingView.class) : find(root, ZiWeiDouShuGridSiHuaView.class);
            assertEquals("己\n丑", text(palace(grid, "命宫"), R.id.tvGanZhi));
        }
    }

    @Test
    public void birthInTheRatHourAsksWhichDayItKeeps() throws Exception {
        // Paid first, so the fortune button leads to the rat-hour question rather than to the VIP
        // screens.
        TestSupport.makePaid(server.accounts.byId(userId));
        FuncSwitchUtils.getSwitchSet();
        ZiWeiCreateActivity create = Robolectric.buildActivity(ZiWeiCreateActivity.class).setup().get();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        create.findViewById(R.id.tvSelectDate).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Calendar birth = Calendar.getInstance();
        // 23:30 falls in 子时 (23:00 to 01:00), which spans midnight, so the app asks which day the
        // birth belongs to.
        birth.set(1990, Calendar.MAY, 17, 23, 30);
        ((DatimeWheelLayout) ShadowDialog.getLatestDialog().findViewById(R.id.wheelDateTime)).setDefaultValue(DatimeEntity.target(birth));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        TestSupport.pause();
        create.findViewById(R.id.tvFortuneTelling).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof RatHourSelDialog));
        // viewWanZiShi picks 晚子时, which keeps the same day; tvCommit confirms the choice and opens
        // the chart.
        ShadowDialog.getLatestDialog().findViewById(R.id.viewWanZiShi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCommit).performClick();
        ZiWeiDetailActivity detail = next(create, ZiWeiDetailActivity.class);
        // 晚子时 keeps the day (四月廿三): 命宫 辛巳 (month 4, hour 子), 白蜡金 so 金四局, 紫微 at 午 and 天机 in 巳.
        View ming = palace(detail.findViewById(R.id.viewZiWeiDouShuSanHe), "命宫");
        assertEquals("庚午年四月廿三 子时", text(detail.getWindow().getDecorView(), R.id.tvLunarDate));
        assertEquals("辛\n巳", text(ming, R.id.tvGanZhi));
        assertTrue(TestSupport.hasText(ming, "天\n机"));
        assertEquals("金四局", text(detail.getWindow().getDecorView(), R.id.tvMingJu));
    }

    @Test
    public void savedChartOpensFromTheRecordsAndMarksASelectedLimit() throws Exception {
        // The record is put on the server before the records screen opens, so the list's first
        // load contains it.
        server.otherRecords.add("ziWei", userId, new JSONObject().put("ziWeiName", "李乙").put("sex", 1)
                .put("solarCalendar", "1992-11-02 20:10").put("solarTime", "1992-11-02 20:10").put("isSplitZiShi", "1"));
        FuncSwitchUtils.getSwitchSet();
        // The screen hosts ZiWeiRecordDetailFragment in fl_container, and its rv_list shows the
        // saved charts.
        Activity records = Robolectric.buildActivity(ZiWeiRecordActivity.class).setup().get();
        ZiWeiRecordDetailFragment page = (ZiWeiRecordDetailFragment) ((FragmentActivity) records)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        // The row shows the record (until the list loads, row 0 is the empty view).
        assertTrue(await(() -> TestSupport.hasText(list.findViewHolderForAdapterPosition(0).itemView, "李乙")));
        row(list, 0).performClick();
        ZiWeiDetailActivity detail = next(records, ZiWeiDetailActivity.class);
        // Lunar 壬申年十月初八 戌时: 命宫 癸丑 (桑柘木, 木三局); day 8 puts 紫微 at 卯 and 天府 at 丑; 阳女 runs backward.
        View ming = palace(detail.findViewById(R.id.viewZiWeiDouShuSanHe), "命宫");
        assertEquals("癸\n丑", text(ming, R.id.tvGanZhi));
        assertTrue(TestSupport.hasText(ming, "天\n府"));
        assertEquals("木三局", text(detail.getWindow().getDecorView(), R.id.tvMingJu));
        RecyclerView daXian = detail.findViewById(R.id.recycler_daxian);
        // 木三局 gives 3, and the limits run backward: 3-12 at 命宫 丑 (癸丑), then 13-22 at 子 (壬子), the
        // palace before it.
        assertEquals("13-22", text(row(daXian, 1), R.id.tv1));

        // Choosing the second limit (壬子) reloads the chart with that palace as the limit's 命.
        TestSupport.pause();
        row(daXian, 1).performClick();
        // Counting backward from 命宫 at 丑, the 兄弟 palace sits at 子, the second limit's palace, so
        // it becomes the limit's 命.
        View brothers = palace(detail.findViewById(R.id.viewZiWeiDouShuSanHe), "兄弟");
        // The chart reloads asynchronously after the click, hence the wait on the label.
        assertTrue(await(() -> "大命".equals(text(brothers, R.id.tvXianMing))));
        // ming was found before the reload; reusing it relies on the grid rewriting its palace
        // views in place. Relative to the 大命 at 子, the birth 命宫 at 丑 is the limit's 父母 palace.
        assertEquals("大父", text(ming, R.id.tvXianMing));
    }
}
