/*
 * Drives the app's case-analysis, wealth-analysis and 奇门遁甲 screens end to end under Robolectric,
 * using the stub server and userId that the class inherits. Each test seeds the server with saved
 * cases or reports and reaches a flow in one of two ways: from the main screen's tool list through
 * openTool, or from a new chart's 报告 tab through openReportTab. It then taps through dialogs with
 * the small helpers below. On-screen text is checked against values the test computes itself with
 * the calendar library's EightChar, not values read back from the app. Robolectric only records
 * the screens a tap starts, so next and started take the recorded Intent and the test builds the
 * screen by hand. The usage text ties the report tests together: each generated analysis raises
 * the used count by one and lowers the remaining count from Reports.FREE_USES.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.util.LunarUtil;
import com.telmerel.sixjfkd.activity.BaZiCommonCreateActivity;
import com.telmerel.sixjfkd.activity.CSReportCreateActivity;
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity;
import com.telmerel.sixjfkd.activity.CSReportListActivity;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.LunCaiDetailActivity;
import com.telmerel.sixjfkd.activity.LunCaiRecordListActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.QiMenDunJiaDetailActivity;
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity;
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog;
import com.telmerel.sixjfkd.dialog.QiMenDunJiaCreateDialog;
import com.telmerel.sixjfkd.dialog.SystemTipsGameDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.OtherToolsModel;
import com.telmerel.sixjfkd.fragment.CSCaseAnalysisListFragment;
import com.telmerel.sixjfkd.fragment.CSCaseQiMenDunJiaListFragment;
import com.telmerel.sixjfkd.fragment.CSCaseReportTabFragment;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.loginAndVip.ui.CSReportPayActivity;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.almanac.fragment.LunCaiRecordFragment;
import app.core.util.UserManager;
import server.Reports;

/**
 * Jobs 20 and 21: case analysis reports and wealth analyses, each from the 工具 tab and from a chart's 报告 tab, on
 * two cases (a man born 1990-05-17 08:30, a woman born 1985-03-02 14:00), and the report quota running out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ReportJobsTest extends JobsTestBase {

    /** The screen this one starts next (waiting for the request that starts it). */
    private static Intent started(Activity from) throws Exception {
        // The one-element array lets the lambda store the Intent it polls, because a lambda can
        // capture only effectively final locals. getNextStartedActivity also removes the intent
        // from the queue, so the value must be kept from the very call that returned it.
        Intent[] intent = new Intent[1];
        assertTrue(await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null));
        return intent[0];
    }

    /**
     * Returns the first attached fragment of the type, or null when there is none yet. That is why
     * callers wrap it in await wherever the fragment may still be attaching.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * The cast assumes the id names a TextView. A missing id throws NullPointerException, and
     * another view type throws ClassCastException, so the test fails rather than waits.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row's view (or the row) once the list shows it. */
    private static void tapRow(RecyclerView list, int position, int viewId) throws Exception {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled there first and the code waits for the holder. A viewId of 0 means the
        // whole row is tapped.
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** 工具 tab: taps the tool with this id in the tool list. */
    private static void openTool(MainActivity main, int id) throws Exception {
        ToolsFragment tools = fragment(main.getSupportFragmentManager().getFragments(), ToolsFragment.class);
        // The list must show exactly 8 tools before searching. If the tool set grows or shrinks,
        // this count must change with it.
        assertTrue(await(() -> tools.getOtherToolsAdapter().getData().size() == 8));
        List<OtherToolsModel> items = tools.getOtherToolsAdapter().getData();
        // This is a linear search by tool id. An id that no tool has runs past the end and throws
        // IndexOutOfBoundsException.
        int position = 0;
        while (items.get(position).getId() != id) position++;
        // The throttle is reset so this tap is not dropped as a repeat of an earlier click.
        TestSupport.resetClickThrottle();
        // Adapter positions count header views but getData does not. For example, with one header,
        // the tool at data index 2 sits at adapter position 3.
        tapRow(tools.getOtherToolsAdapter().getRecyclerView(), position + tools.getOtherToolsAdapter().getHeaderLayoutCount(), 0);
    }

    /** Opens the chart of a new case on this date (as ChartJobsTest.openChart) and selects its 报告 tab. */
    private static CSCaseReportTabFragment openReportTab(String name, String date, int sex) throws Exception {
        // The switch set is requested before the chart starts. Only when isShowFunc is true does
        // the chart show its five tabs, and 报告 is the fifth at index 4.
        FuncSwitchUtils.getSwitchSet();
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(-1L);
        model.setCaseName(name);
        model.setSex(sex);
        model.setSolarCalendar(date);
        model.setSolarTime(date);
        model.setSaveType(1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        ComposingStickDetailTabActivity chart = Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent).setup().get();
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        assertTrue(await(() -> FuncSwitchUtils.isShowFunc() && tabs.getTabCount() == 5));
        assertEquals("报告", tabs.getTitleView(4).getText().toString());
        // The loop climbs from the title text until its grandparent is the tab layout, so the
        // click lands on the whole tab view rather than on its label.
        View tab = tabs.getTitleView(4);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        assertTrue(await(() -> fragment(chart.getSupportFragmentManager().getFragments(), CSCaseReportTabFragment.class) != null));
        CSCaseReportTabFragment report = fragment(chart.getSupportFragmentManager().getFragments(), CSCaseReportTabFragment.class);
        // The method returns only once the tab is resumed and its nested analysis list has a view,
        // because generate and text() call requireView on it.
        assertTrue(await(() -> report.isResumed() && analysisOf(report) != null && analysisOf(report).getView() != null));
        return report;
    }

    /**
     * The analysis list is a child fragment of the host, so it is looked up in the host's child
     * fragment manager, not the activity's.
     */
    private static CSCaseAnalysisListFragment analysisOf(Fragment host) {
        return fragment(host.getChildFragmentManager().getFragments(), CSCaseAnalysisListFragment.class);
    }

    /** 生成: confirms the use, keeps the first type (总盘) and the current year, and generates. */
    private static void generate(CSCaseAnalysisListFragment analysis) throws Exception {
        TestSupport.pause();
        analysis.requireView().findViewById(R.id.tvGenerateReport).performClick();
        // The first dialog asks to spend one use. Confirming it opens the type-and-year selection
        // that confirmSelection finishes, so the two helpers must run in that order.
        assertTrue(await(() -> TestSupport.dialogShows("确定消耗一次生成案例解析吗？")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
    }

    private static void confirmSelection() throws Exception {
        // The selection dialog is recognised by the current Gregorian year followed by 年, the same
        // year the tests expect in the tab title and list rows.
        assertTrue(await(() -> TestSupport.dialogShows(Solar.fromDate(new java.util.Date()).getYear() + "年")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGenerateReport).performClick();
    }

    /**
     * optionId is the row's options button, which differs by list: imageBtnOption for analyses and
     * ivDelete for wealth records. Only row 0 is renamed, and the options sheet is recognised by
     * its 删除 text.
     */
    private static void rename(RecyclerView list, int optionId, String name) throws Exception {
        TestSupport.pause();
        tapRow(list, 0, optionId);
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEditName).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof EditNameBottomDialog));
        EditNameBottomDialog dialog = (EditNameBottomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        TestSupport.pause();
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /**
     * Deleting asks twice: the options sheet first, then an irreversible-delete confirmation. Both
     * taps are needed before the row goes.
     */
    private static void delete(RecyclerView list, int optionId) throws Exception {
        TestSupport.pause();
        tapRow(list, 0, optionId);
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除后不可恢复，是否确认删除?")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
    }

    /**
     * Seconds are fixed at 0. The Gregorian time is converted to the lunar date and then to the
     * four pillars, so the expected values come from the calendar library, not from the app.
     */
    private static EightChar pillars(int y, int m, int d, int h, int min) {
        return Solar.fromYmdHms(y, m, d, h, min, 0).getLunar().getEightChar();
    }

    @Test
    public void caseAnalysisFromTheToolsTabIsGeneratedReadRenamedAndDeleted() throws Exception {
        // Exactly one saved case is seeded, so the case picker is expected to list one row.
        server.records.saveCase(userId, "张三", "1990-05-17 08:30", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTool(main, 1);
        CSReportListActivity list = next(main, CSReportListActivity.class);
        list.findViewById(R.id.viewAddReport).performClick();
        // The first analysis shows a one-time tip before the create screen opens.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof SystemTipsGameDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        // The create screen is built from the intent the list started. Its controller is kept so
        // the screen can later be paused, stopped and destroyed, which sends control back to the
        // list.
        ActivityController<CSReportCreateActivity> createScreen =
                Robolectric.buildActivity(CSReportCreateActivity.class, started(list)).setup();
        CSReportCreateActivity create = createScreen.get();

        create.findViewById(R.id.tvSelectCase).performClick();
        SelectComposingStickCaseActivity pick = next(create, SelectComposingStickCaseActivity.class);
        assertTrue(await(() -> pick.getMAdapterCase().getData().size() == 1));
        tapRow(pick.findViewById(R.id.rvCase), 0, 0);
        pick.findViewById(R.id.tvCommit).performClick();
        assertTrue(await(() -> "张三".equals(text(create.getWindow().getDecorView(), R.id.tvSelectCase))));
        // The picked case's analyses: its list and the account's uses.
        CSCaseAnalysisListFragment analysis = fragment(create.getSupportFragmentManager().getFragments(), CSCaseAnalysisListFragment.class);
        // Before any report the text reads 0 used and FREE_USES left. After one report it must
        // read 1 used, 1 left, so this flow expects FREE_USES to be 2.
        assertTrue(await(() -> analysis.getArguments() != null && analysis.getView() != null
                && ("您已生成案例0次，剩余" + Reports.FREE_USES + "次。").equals(text(analysis.requireView(), R.id.tvCountTips))));

        generate(analysis);
        confirmSelection();
        CSReportDetailTabActivity detail = next(create, CSReportDetailTabActivity.class);
        assertTrue(await(() -> "您已生成案例1次，剩余1次。".equals(text(analysis.requireView(), R.id.tvCountTips))));
        int year = Solar.fromDate(new java.util.Date()).getYear();
        CommonTabLayout tabs = detail.findViewById(R.id.tabLayout);
        // The detail screen has three tabs: basic info, the natal chart, and the chosen year's
        // overall reading, titled with the current year.
        assertTrue(await(() -> tabs.getTabCount() == 3));
        assertEquals("基础信息", tabs.getTitleView(0).getText().toString());
        assertEquals("命局", tabs.getTitleView(1).getText().toString());
        assertEquals(year + "年总盘", tabs.getTitleView(2).getText().toString());

        // 基础信息: the name and the four pillars of the case.
        EightChar bazi = pillars(1990, 5, 17, 8, 30);
        // Each pillar string is a stem followed by a branch, which is compared below with the two
        // texts of a grid cell.
        String[] expected = {bazi.getYear(), bazi.getMonth(), bazi.getDay(), bazi.getTime()};
        View basic = detail.getWindow().getDecorView();
        assertTrue(await(() -> "张三".equals(text(basic, R.id.tvName))));
        RecyclerView grid = basic.findViewById(R.id.rvComposingStick);
        // The pillars sit at grid positions 1 to 4, hence row = i + 1. Each cell's tianGan and
        // dizhi texts joined must equal the library's pillar.
        for (int i = 0; i < 4; i++) {
            int row = i + 1;
            assertTrue(await(() -> grid.findViewHolderForAdapterPosition(row) != null));
            View cell = grid.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(expected[i], text(cell, R.id.tianGan) + text(cell, R.id.dizhi));
        }
        // The year's page names the luck cycle and the flowing year of the chosen year.
        View yearTab = tabs.getTitleView(2);
        while (yearTab.getParent().getParent() != tabs) yearTab = (View) yearTab.getParent();
        yearTab.performClick();
        // getYun(1) computes luck cycles for gender 1, which is male in the calendar library and
        // matches this case. The index > 0 test skips cycle 0, the span before the first cycle. If
        // no cycle covers the year, daYun stays empty and the expected text has no 大运 part.
        String daYun = "";
        for (DaYun d : bazi.getYun(1).getDaYun(11)) {
            if (d.getIndex() > 0 && d.getStartYear() <= year && year <= d.getEndYear()) daYun = "大运" + d.getGanZhi() + " ";
        }
        // The flowing year is taken on 15 June because getYearInGanZhiByLiChun changes at 立春 in
        // early February. A mid-year date always yields the stem-branch of that Gregorian year.
        String luck = year + "年 " + daYun + "流年" + Solar.fromYmd(year, 6, 15).getLunar().getYearInGanZhiByLiChun();
        List<WebView> pages = new java.util.ArrayList<>();
        // The year page is loaded into a WebView as base64 data. Each poll walks the whole view
        // tree afresh, decodes every WebView's last loaded data, and succeeds once one page
        // contains the expected luck line.
        assertTrue(await(() -> {
            pages.clear();
            collect(detail.getWindow().getDecorView(), pages);
            for (WebView page : pages) {
                if (shadowOf(page).getLastLoadData() != null
                        && new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT)).contains(luck)) return true;
            }
            return false;
        }));

        // Back on the list, which reloads as the create screen closes: rename, then delete.
        createScreen.pause().stop().destroy();
        RecyclerView rows = list.findViewById(R.id.rvReport);
        // The reloaded list must show one row, whose content is the type 总盘 and the year that
        // generate kept.
        assertTrue(await(() -> list.getMAdapterReport().getData().size() == 1 && rows.findViewHolderForAdapterPosition(0) != null
                && ("总盘 · " + year + "年").equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_content))));
        rename(rows, R.id.imageBtnOption, "张三总盘");
        assertTrue(await(() -> "张三总盘".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_name))));
        delete(rows, R.id.imageBtnOption);
        assertTrue(await(() -> list.getMAdapterReport().getData().isEmpty()));
    }

    /**
     * This is a depth-first walk that adds every WebView found under the view, including the view
     * itself.
     */
    private static void collect(View view, List<WebView> pages) {
        if (view instanceof WebView) pages.add((WebView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    @Test
    public void reportTabListsOnlyThisCasesAnalysesAndGeneratesOne() throws Exception {
        // Another case's analysis, made earlier by the same account.
        server.reports.saveReport(userId, "李四", "1985-03-02 14:00", 1, 0, "2025");
        // 王五 has the birth data of the first test's man but is a new, unsaved chart, so the report
        // seeded for 李四 belongs to another case.
        CSCaseReportTabFragment tab = openReportTab("王五", "1990-05-17 08:30", 0);
        CSCaseAnalysisListFragment analysis = analysisOf(tab);
        // The earlier report for 李四 counts against the account's uses (1 used, 1 left) even though
        // it is not listed under this case.
        assertTrue(await(() -> "您已生成案例1次，剩余1次。".equals(text(analysis.requireView(), R.id.tvCountTips))));
        RecyclerView rows = analysis.requireView().findViewById(R.id.rvReport);
        assertEquals(0, ((app.ui.adapter.ComposingStickReportAdapter) rows.getAdapter()).getData().size());

        generate(analysis);
        confirmSelection();
        // The started detail intent is only read here and never built, so the report tab stays on
        // screen to show the new row.
        Intent opened = started(tab.requireActivity());
        assertTrue(await(() -> ((app.ui.adapter.ComposingStickReportAdapter) rows.getAdapter()).getData().size() == 1
                && rows.findViewHolderForAdapterPosition(0) != null));
        assertEquals("王五", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_name));
        assertEquals(CSReportDetailTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1990-05-17 08:30", opened.getStringExtra("key_solar_time"));
        // The second use of this account leaves 0, the quota the next test starts from.
        assertEquals("您已生成案例2次，剩余0次。", text(analysis.requireView(), R.id.tvCountTips));
    }

    @Test
    public void withNoUsesLeftGeneratingOpensThePayScreenAndPayingStaysUnpaid() throws Exception {
        // Seeding FREE_USES reports for 李四, one per loop index, uses up the whole quota before the
        // chart opens.
        for (int i = 0; i < Reports.FREE_USES; i++) {
            server.reports.saveReport(userId, "李四", "1985-03-02 14:00", 1, i, "2025");
        }
        CSCaseReportTabFragment tab = openReportTab("李四", "1985-03-02 14:00", 1);
        CSCaseAnalysisListFragment analysis = analysisOf(tab);
        assertTrue(await(() -> "您已生成案例2次，剩余0次。".equals(text(analysis.requireView(), R.id.tvCountTips))));
        generate(analysis);
        // With nothing left, 生成 opens the pay screen straight after the use confirmation, and the
        // selection dialog is never shown.
        CSReportPayActivity pay = next(tab.requireActivity(), CSReportPayActivity.class);
        assertEquals("案例解析", text(pay.getWindow().getDecorView(), R.id.tvServerName));
        pay.findViewById(R.id.rbWechat).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        TestSupport.pause();
        // After the pay tap the pay screen is still open and the count is unchanged, because the
        // server reports the account as unpaid.
        assertFalse(pay.isFinishing());
        assertTrue(await(() -> "您已生成案例2次，剩余0次。".equals(text(analysis.requireView(), R.id.tvCountTips))));
    }

    /**
     * The wealth analysis is a member function: the test makes the account a member, just before the tap that
     * checks (the app's next member check asks the server, which answers unpaid).
     */
    private static void becomeMember() {
        // Level 2 is saved only on this device. The next member check asks the server and brings
        // it back down, so callers set it just before the gated tap.
        User user = UserManager.getInstance().getUser();
        user.setMemberLevel(2);
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void wealthAnalysisFromTheToolsTabTakesTheBirthDataAndIsListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tool id 5 opens the wealth-record list.
        openTool(main, 5);
        LunCaiRecordListActivity list = next(main, LunCaiRecordListActivity.class);
        list.findViewById(R.id.viewAddLunCai).performClick();
        BaZiCommonCreateActivity create = next(list, BaZiCommonCreateActivity.class);
        ((EditText) create.findViewById(R.id.etName)).setText("赵六");
        SegmentTabLayout sex = create.findViewById(R.id.tabSex);
        // Index 1 of the sex tabs is the woman; the new record's row later shows 女.
        View woman = sex.getTitleView(1);
        while (woman.getParent().getParent() != sex) woman = (View) woman.getParent();
        woman.performClick();
        create.findViewById(R.id.tvSelectDate).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etBirthday) != null));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etBirthday)).setText("198503021400");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvInputConfirm).performClick();
        assertEquals("1985年03月02日 14:00", text(create.getWindow().getDecorView(), R.id.tvSelectDate));
        TestSupport.pause();
        becomeMember();
        create.findViewById(R.id.tvLunCai).performClick();

        LunCaiDetailActivity detail = next(create, LunCaiDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> "赵六".equals(text(root, R.id.tvName))));
        EightChar bazi = pillars(1985, 3, 2, 14, 0);
        // The expected text is the five-element of the day stem followed by 命.
        assertEquals(LunarUtil.WU_XING_GAN.get(bazi.getDayGan()) + "命", text(root, R.id.tvWuXingMingGe));
        // The month branch (the career palace) and its 六合 partner.
        assertEquals(bazi.getMonthZhi(), text(root, R.id.tvCenterText));
        // The calendar library's ZHI table begins with a blank entry, so subtracting 1 makes 子
        // index 0 as HE_ZHI_6 expects. For example, 寅 at ZHI index 3 reads HE_ZHI_6[2].
        int month = java.util.Arrays.asList(LunarUtil.ZHI).indexOf(bazi.getMonthZhi()) - 1;
        assertEquals(LunarUtil.HE_ZHI_6[month], text(root, R.id.tvLeftDiZhi));

        // The record list is still alive behind the create and detail screens, and the new record
        // must appear at its top.
        RecyclerView rows = list.findViewById(R.id.rvLunCaiRecord);
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "赵六".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_name))));
        assertEquals("女", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_sex));
    }

    @Test
    public void wealthAnalysisFromTheReportTabIsGeneratedRegeneratedRenamedAndDeleted() throws Exception {
        CSCaseReportTabFragment tab = openReportTab("王五", "1990-05-17 08:30", 0);
        SegmentTabLayout tabs = tab.requireView().findViewById(R.id.tabLayout);
        // The report tab's inner tab 1 is 论财; the loop below climbs to the tab view to click it.
        assertEquals("论财", tabs.getTitleView(1).getText().toString());
        View title = tabs.getTitleView(1);
        while (title.getParent().getParent() != tabs) title = (View) title.getParent();
        title.performClick();
        LunCaiRecordFragment wealth = fragment(tab.getChildFragmentManager().getFragments(), LunCaiRecordFragment.class);
        assertTrue(await(() -> wealth.getView() != null));
        RecyclerView rows = wealth.requireView().findViewById(R.id.rvLunCai);

        // Unpaid, 生成 offers membership instead.
        wealth.requireView().findViewById(R.id.viewAddLunCai).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("开通会员即可使用八字论财")));
        // When membership is refused, no screen is started.
        assertEquals(null, shadowOf(tab.requireActivity()).getNextStartedActivity());

        TestSupport.pause();
        becomeMember();
        wealth.requireView().findViewById(R.id.viewAddLunCai).performClick();
        LunCaiDetailActivity detail = next(tab.requireActivity(), LunCaiDetailActivity.class);
        EightChar bazi = pillars(1990, 5, 17, 8, 30);
        assertTrue(await(() -> "王五".equals(text(detail.getWindow().getDecorView(), R.id.tvName))));
        assertEquals(bazi.getMonthZhi(), text(detail.getWindow().getDecorView(), R.id.tvCenterText));
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "王五".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_name))));

        // With a record there, 生成 asks before generating again. (The server answered the member check: unpaid.)
        assertTrue(await(() -> UserManager.getInstance().getMemberLevel() == 0));
        // The wait above shows the server's check has already dropped the level to 0, so
        // becomeMember is called again between the re-generate prompt and its confirmation.
        TestSupport.pause();
        wealth.requireView().findViewById(R.id.viewAddLunCai).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("您已生成过该案例八字论财报告，确认再次生成？")));
        becomeMember();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        assertEquals(LunCaiDetailActivity.class.getName(),
                started(tab.requireActivity()).getComponent().getClassName());

        // In this list the options button is ivDelete.
        rename(rows, R.id.ivDelete, "王五论财");
        assertTrue(await(() -> "王五论财".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_f_name))));
        delete(rows, R.id.ivDelete);
        // After the delete the adapter still holds one item, the empty view, and the test then
        // checks its message.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 1)); // the empty view
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && TestSupport.hasText(rows.findViewHolderForAdapterPosition(0).itemView, "当前八字还未生成过论财！")));
    }

    @Test
    public void qiMenOfTheReportTabIsCastForThisCaseAndListed() throws Exception {
        CSCaseReportTabFragment tab = openReportTab("赵六", "1990-05-17 08:30", 1);
        SegmentTabLayout tabs = tab.requireView().findViewById(R.id.tabLayout);
        // Inner tab 2 is 奇门遁甲.
        assertEquals("奇门遁甲", tabs.getTitleView(2).getText().toString());
        View title = tabs.getTitleView(2);
        while (title.getParent().getParent() != tabs) title = (View) title.getParent();
        title.performClick();
        CSCaseQiMenDunJiaListFragment qiMen = fragment(tab.getChildFragmentManager().getFragments(), CSCaseQiMenDunJiaListFragment.class);
        assertTrue(await(() -> qiMen.getView() != null));

        // Unpaid, 起局 offers membership instead.
        qiMen.requireView().findViewById(R.id.tvAddQiMen).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("开通会员即可使用奇门遁甲")));
        assertEquals(null, shadowOf(tab.requireActivity()).getNextStartedActivity());

        // The member casts with the case's time and sex (女).
        TestSupport.makePaid(server.accounts.byId(userId));
        TestSupport.pause();
        qiMen.requireView().findViewById(R.id.tvAddQiMen).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof QiMenDunJiaCreateDialog));
        Dialog create = ShadowDialog.getLatestDialog();
        // The cast dialog preselects sex tab 1 (女), taken from the case's sex value of 1.
        assertEquals(1, ((SegmentTabLayout) create.findViewById(R.id.tabSex)).getCurrentTab());
        create.findViewById(R.id.tvFortuneTelling).performClick();
        Activity detail = next(tab.requireActivity(), QiMenDunJiaDetailActivity.class);
        assertTrue(await(() -> "1990-05-17 08:30".equals(text(detail.getWindow().getDecorView(), R.id.tv_time))));
        assertEquals("赵六", text(detail.getWindow().getDecorView(), R.id.tv_name));
        // The detail's hour stem must equal the time stem of the case's pillars.
        assertEquals(pillars(1990, 5, 17, 8, 30).getTimeGan(), text(detail.getWindow().getDecorView(), R.id.tvTianGanHour));
        RecyclerView rows = qiMen.requireView().findViewById(R.id.rvQiMen);
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "赵六".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tvCaseName))));
    }
}
