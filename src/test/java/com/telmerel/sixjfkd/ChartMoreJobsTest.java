/*
 * Exercises the chart screen's 更多 menu and note tab and the download flow from the case list,
 * checking both the screens and what the test server stores. Charts are opened directly with an
 * intent carrying a ComposingStickCaseModel under "key_model"; saveType 1 creates a case, and
 * saveType 0 with a real id reopens one. Helpers find fragments by type, climb from a tab title to
 * its clickable view, walk a RecyclerView row by row to find an item by its text, and drive the
 * DuanShiSelectDialog drop-down; they call TestSupport.pause before taps and idle the main looper
 * after them. Expected pillars and ten gods come from the lunar calendar library for 1990-05-17
 * 08:30.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.ComposingDownloadActivity;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.dialog.CSLongPicturePreviewDialog;
import com.telmerel.sixjfkd.dialog.CaseFuncDialog;
import com.telmerel.sixjfkd.dialog.DuanShiSelectDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.TodayTimeModel;
import com.telmerel.sixjfkd.fragment.CSMiddleInfoFragment;
import com.telmerel.sixjfkd.fragment.ComposingStickCaseListFragment;
import com.telmerel.sixjfkd.fragment.NoteDuanShiFragment;
import com.telmerel.sixjfkd.fragment.NoteInfoRecordFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.almanac.fragment.NoteTabsFragment;
import app.almanac.fragment.RecordTabFragment;
import app.ui.adapter.BaZiListAdapter;
import app.ui.adapter.TodayTimeAdapter;

/**
 * Jobs 14 to 18 of the chart screen: case notes, the Tai-Ji point, shifting the hour, the chart as an image and
 * the chart pack download from the case list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartMoreJobsTest extends JobsTestBase {

    /**
     * Used as both the solar calendar date and the solar time of opened charts, and as the date of
     * cases saved straight to the server.
     */
    private static final String DATE = "1990-05-17 08:30";

    @Before
    public void setUp() throws Exception {
        // The main screen loads the feature switches at the start; the 更多 button and the gates read them.
        FuncSwitchUtils.getSwitchSet();
    }

    /** Opens the chart screen as the 排盘 tab hands it on (saveType 1 saves a new case), or a saved case as the list does. */
    private static ComposingStickDetailTabActivity openChart(long caseId, int saveType) throws Exception {
        // The id is -1L for a new case (saveType 1); a reopened case passes the id the server gave
        // it.
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(caseId);
        model.setSolarCalendar(DATE);
        model.setSolarTime(DATE);
        model.setSaveType(saveType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        ComposingStickDetailTabActivity chart = Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent).setup().get();
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        // Waiting for the 更多 button as well as the tabs lets more() click it straight away.
        assertTrue(await(() -> tabs.getTabCount() >= 4 && FuncSwitchUtils.isShowFunc()
                && chart.findViewById(R.id.tvMoreFunc).getVisibility() == View.VISIBLE));
        return chart;
    }

    private static void selectTab(ComposingStickDetailTabActivity chart, int index) {
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        View tab = tabs.getTitleView(index);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the 更多 list by its title. */
    private static void more(ComposingStickDetailTabActivity chart, String title) throws Exception {
        TestSupport.pause();
        chart.findViewById(R.id.tvMoreFunc).performClick();
        RecyclerView list = chart.getWindow().getDecorView().findViewById(R.id.rvMoreFunc);
        assertNotNull(list);
        // The menu must hold exactly eight entries; any other count makes this wait fail before
        // the search.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 8));
        // Each entry is scrolled into view and bound before its text is checked; the first entry
        // that contains the title is clicked.
        for (int i = 0; i < 8; i++) {
            int position = i;
            list.scrollToPosition(i);
            assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (TestSupport.hasText(item, title)) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /**
     * Returns the first fragment of the given type, unlike the first-file search which kept the
     * last, and fails the test when none matches.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaZiListAdapter board(ComposingStickDetailTabActivity chart) {
        // The board adapter belongs to CSMiddleInfoFragment, so callers switch to tab 1 first to
        // make that fragment present.
        CSMiddleInfoFragment middle = fragment(chart.getSupportFragmentManager().getFragments(), CSMiddleInfoFragment.class);
        RecyclerView list = middle.requireView().findViewById(R.id.rvComposingStick1);
        return (BaZiListAdapter) list.getAdapter();
    }

    private static String zhuXin(BaZiListAdapter board, int row) {
        // Row indices follow the board layout: 0 title, 1 year, 2 month, 3 day, 4 hour.
        return board.getData().get(row).getZhuXin();
    }

    /** Picks an option of the tapped field's drop-down (DuanShiSelectDialog). */
    private static void pick(ComposingStickDetailTabActivity chart, View field, String option) throws Exception {
        TestSupport.pause();
        field.performClick();
        ViewGroup decor = (ViewGroup) chart.getWindow().getDecorView();
        // The drop-down is added as the last child of the decor view, not shown as a separate
        // dialog window, so the wait polls that child's type.
        assertTrue(await(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof DuanShiSelectDialog));
        RecyclerView options = decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.rv_list);
        assertTrue(await(() -> options.getAdapter().getItemCount() > 0));
        // Options are visited in order and the first one whose row contains the text is clicked;
        // the loop bound is re-read from the adapter on each pass.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            options.scrollToPosition(i);
            int position = i;
            assertTrue(await(() -> options.findViewHolderForAdapterPosition(position) != null));
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (TestSupport.hasText(row, option)) {
                TestSupport.pause();
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + option);
    }

    private static View notePage(ComposingStickDetailTabActivity chart, Class<? extends Fragment> type) throws Exception {
        NoteTabsFragment notes = fragment(chart.getSupportFragmentManager().getFragments(), NoteTabsFragment.class);
        // The note tab holds exactly two child pages, the info page and the note page, and both
        // must exist before one is picked by type.
        assertTrue(await(() -> notes.isResumed() && notes.getChildFragmentManager().getFragments().size() == 2));
        Fragment page = fragment(notes.getChildFragmentManager().getFragments(), type);
        TestSupport.pause();
        return page.requireView();
    }

    @Test
    public void notesWrittenOnTheNoteTabShowAgainWhenTheCaseReopens() throws Exception {
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        // The freshly opened chart has just created the only case, so entry 0 holds its id for
        // reopening later.
        long caseId = server.charts.cases(userId).get(0).getLong("id");
        selectTab(chart, 3);
        View info = notePage(chart, NoteInfoRecordFragment.class);
        ((EditText) info.findViewById(R.id.et_job)).setText("教师");
        pick(chart, info.findViewById(R.id.tv_marry), "已婚");
        TestSupport.pause();
        info.findViewById(R.id.btn_save).performClick();
        // saved is read once and polled again, so the waits pass only if the server updates that
        // same entry.
        JSONObject saved = server.charts.cases(userId).get(0);
        // The info page stores its fields as career and marriage.
        assertTrue(await(() -> "教师".equals(saved.optString("career")) && "已婚".equals(saved.optString("marriage"))));

        View duanShi = notePage(chart, NoteDuanShiFragment.class);
        pick(chart, duanShi.findViewById(R.id.tv_sw), "身弱");
        ((EditText) duanShi.findViewById(R.id.et_extra)).setText("印星护身");
        TestSupport.pause();
        duanShi.findViewById(R.id.btn_save).performClick();
        // The note page stores its fields as noteWangSuai and noteSummary.
        assertTrue(await(() -> "身弱".equals(saved.optString("noteWangSuai")) && "印星护身".equals(saved.optString("noteSummary"))));

        // Reopened from the case list: only the case id, saveType 0.
        ComposingStickDetailTabActivity again = openChart(caseId, 0);
        selectTab(again, 3);
        // Both pages of the reopened chart are fetched before the wait so that it can check one
        // field from each.
        View info2 = notePage(again, NoteInfoRecordFragment.class);
        View duanShi2 = notePage(again, NoteDuanShiFragment.class);
        assertTrue(await(() -> "教师".contentEquals(((TextView) info2.findViewById(R.id.et_job)).getText())
                && "身弱".contentEquals(((TextView) duanShi2.findViewById(R.id.tv_sw)).getText())));
        assertEquals("已婚", ((TextView) info2.findViewById(R.id.tv_marry)).getText().toString());
        assertEquals("印星护身", ((TextView) duanShi2.findViewById(R.id.et_extra)).getText().toString());
        // Reopening with saveType 0 adds no second case.
        assertEquals(1, server.charts.cases(userId).size());
    }

    @Test
    public void aNotePutBackAfterASaveIsSavedAgain() throws Exception {
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        selectTab(chart, 3);
        View info = notePage(chart, NoteInfoRecordFragment.class);
        JSONObject saved = server.charts.cases(userId).get(0);
        EditText job = info.findViewById(R.id.et_job);
        job.setText("教师");
        TestSupport.pause();
        info.findViewById(R.id.btn_save).performClick();
        assertTrue(await(() -> "教师".equals(saved.optString("career"))));
        // The page compares with what it last saved, not with what it opened with.
        job.setText("");
        TestSupport.pause();
        info.findViewById(R.id.btn_save).performClick();
        // optString gives "" for a missing key as well, so this passes whether the server keeps an
        // empty career or drops the key.
        assertTrue(await(() -> "".equals(saved.optString("career"))));
    }

    @Test
    public void savingUnchangedNotesSendsNothing() throws Exception {
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        selectTab(chart, 3);
        View duanShi = notePage(chart, NoteDuanShiFragment.class);
        // Nothing was edited, so the save is answered with a message instead of a request.
        duanShi.findViewById(R.id.btn_save).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("暂无修改，无需保存")));
        // The key must be absent altogether, not just empty.
        assertFalse(server.charts.cases(userId).get(0).has("noteSummary"));
    }

    @Test
    public void taiJiPointStartsOnTheDayStemAndATappedStemRedrawsTheTenGods() throws Exception {
        EightChar eight = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        selectTab(chart, 1);
        BaZiListAdapter board = board(chart);
        // Five rows means the title row plus the four pillars are loaded.
        assertTrue(await(() -> board.getData().size() == 5));
        more(chart, "换太极点");
        // Rows: title, year, month, day, hour; the point starts on the day master (日柱, type 1).
        assertTrue(await(() -> eight.getDayGan().equals(board.getHighlightTianGan())));
        // While the point is active the close icon shows and the 更多 button is hidden.
        assertEquals(View.VISIBLE, chart.findViewById(R.id.ivCloseTaiJi).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.tvMoreFunc).getVisibility());

        RecyclerView rows = fragment(chart.getSupportFragmentManager().getFragments(), CSMiddleInfoFragment.class)
                .requireView().findViewById(R.id.rvComposingStick1);
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(1) != null));
        // Taps the stem in row 1, the year pillar.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTianGan).performClick();
        assertTrue(await(() -> eight.getYearGan().equals(board.getHighlightTianGan())));
        // The chosen point's own row takes the 元男 label that the day row carries when the point is
        // on the day master.
        assertEquals("元男", zhuXin(board, 1));
        // The day row is relabelled with the key made of the year stem followed by the day stem.
        assertEquals(LunarUtil.SHI_SHEN_GAN.get(eight.getYearGan() + eight.getDayGan()), zhuXin(board, 3));
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(3) != null && zhuXin(board, 3).contentEquals(
                ((TextView) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvZhuXing)).getText())));

        // Closing the point goes back to the day master.
        TestSupport.pause();
        chart.findViewById(R.id.ivCloseTaiJi).performClick();
        // Closing clears the highlight to an empty string and gives the day row back its 元男 label.
        assertTrue(await(() -> "元男".equals(zhuXin(board, 3)) && board.getHighlightTianGan().isEmpty()));
        // The year row is keyed the other way round, day stem then year stem.
        assertEquals(LunarUtil.SHI_SHEN_GAN.get(eight.getDayGan() + eight.getYearGan()), zhuXin(board, 1));
    }

    @Test
    public void moreMenuRefusesTaiJiOffTheBoardsAndShiftingAnUnsavedChart() throws Exception {
        // A saveType 0 chart opens on the 基本信息 tab, which is not a board, and counts as unsaved.
        ComposingStickDetailTabActivity chart = openChart(-1L, 0);
        more(chart, "换太极点");
        assertEquals("仅基础排盘和专业排盘支持换太极点", ShadowToast.getTextOfLatestToast());
        more(chart, "加减日时");
        assertEquals("未保存案例，不支持修改内容", ShadowToast.getTextOfLatestToast());
        // Because shifting was refused, the hour strip stays hidden.
        assertEquals(View.GONE, chart.findViewById(R.id.viewAddSubDate).getVisibility());
    }

    @Test
    public void shiftingTheHourRechartsAndSavesTheNewHourPillar() throws Exception {
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        more(chart, "加减日时");
        assertEquals(View.VISIBLE, chart.findViewById(R.id.viewAddSubDate).getVisibility());
        RecyclerView hours = chart.findViewById(R.id.rvAddSubDateTime);
        TodayTimeAdapter adapter = (TodayTimeAdapter) hours.getAdapter();
        TextView month = chart.findViewById(R.id.tvCurrentDate);
        // The hour strip lists the twelve hours of the case's day and marks its own (辰, 7-9).
        assertTrue(await(() -> "1990年05月".contentEquals(month.getText()) && adapter.getData().size() == 12
                && adapter.getBaseCheckPosition() == 4));
        TestSupport.pause();
        TodayTimeModel zi = adapter.getItem(0);
        // 子 runs from 23 to 1 across midnight; item 6 is 午, 11 to 13.
        assertEquals("23-1", zi.getStartTime() + "-" + zi.getEndTime());
        assertEquals("11-13", adapter.getItem(6).getStartTime() + "-" + adapter.getItem(6).getEndTime());

        hours.scrollToPosition(6);
        assertTrue(await(() -> hours.findViewHolderForAdapterPosition(6) != null));
        hours.findViewHolderForAdapterPosition(6).itemView.performClick();
        // 11:30 falls inside 午, so it gives the hour pillar expected after the tap.
        EightChar shifted = Solar.fromYmdHms(1990, 5, 17, 11, 30, 0).getLunar().getEightChar();
        assertTrue(await(() -> {
            TextView stem = chart.findViewById(R.id.tvHourTianGan);
            TextView branch = chart.findViewById(R.id.tvHourDiZhi);
            // The pillar views are looked up again on every poll, and the check waits until both
            // exist.
            return stem != null && branch != null && shifted.getTime().equals(stem.getText().toString() + branch.getText());
        }));
        // Not saved until asked: leaving asks whether to keep the new board.
        assertEquals("1990-05-17 08:30", server.charts.cases(userId).get(0).getString("solarTime"));
        TestSupport.pause();
        chart.findViewById(R.id.tvExitAddSubDate).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("是否保存调整后的盘面")));
        TestSupport.pause();
        // The right-hand button of the prompt confirms the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        // After the save the stored time is the start of 午 with the original minutes kept, 11:30.
        assertTrue(await(() -> "1990-05-17 11:30".equals(server.charts.cases(userId).get(0).optString("solarTime"))));
        assertEquals(View.GONE, chart.findViewById(R.id.viewAddSubDate).getVisibility());
    }

    @Test
    public void saveImageOnTheBoardPreviewsTheChartAndWritesItToThePicturesFolder() throws Exception {
        // The device has a shared storage volume, and the user grants the storage permission the app asks for.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ComposingStickDetailTabActivity chart = openChart(-1L, 1);
        selectTab(chart, 1);
        assertTrue(await(() -> board(chart).getData().size() == 5));
        more(chart, "保存图片");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof CSLongPicturePreviewDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The chart image is expected in a folder named after the app inside the public Pictures
        // directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSaveLongPic).performClick();
        assertTrue(await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast())));
        File[] files = folder.listFiles();
        // Exactly one file, and it must not be empty.
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    /** Opens the main screen on its 记录 tab and returns the case list. */
    private static ComposingStickCaseListFragment openRecords(MainActivity main) {
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        // Index 1 of the bottom tabs is 记录.
        tabs.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecordTabFragment) {
                // The case list is a child of RecordTabFragment, so it is looked up in that page's
                // child fragment manager.
                return fragment(page.getChildFragmentManager().getFragments(), ComposingStickCaseListFragment.class);
            }
        }
        throw new AssertionError("no case list");
    }

    /** Taps the download icon in the case menu (CaseFuncDialog) of the first case. */
    private static void downloadFirstCase(ComposingStickCaseListFragment records) throws Exception {
        RecyclerView list = records.requireView().findViewById(R.id.rv_list);
        // The list must hold exactly the one case the test saved, with its row bound.
        assertTrue(await(() -> records.getMAdapterCase().getData().size() == 1 && list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_info).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof CaseFuncDialog));
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The download icon is the third entry of the case menu, position 2.
        assertTrue(await(() -> icons.findViewHolderForAdapterPosition(2) != null));
        TestSupport.pause();
        TestSupport.resetClickThrottle();
        icons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon).performClick();
    }

    /** Opens the download dialog of the first case as a paid account, once its luck cycles show. */
    private MainActivity openPaidDownload() throws Exception {
        // Only the test makes the account paid.
        TestSupport.makePaid(server.accounts.byId(userId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickCaseListFragment records = openRecords(main);
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        downloadFirstCase(records);
        View decor = main.getWindow().getDecorView();
        // The download dialog's views are found through the activity's decor view, so the wait
        // lasts until its luck list has been added.
        assertTrue(await(() -> decor.findViewById(R.id.rvDaYun) != null));
        RecyclerView daYun = decor.findViewById(R.id.rvDaYun);
        assertTrue(await(() -> daYun.findViewHolderForAdapterPosition(0) != null));
        return main;
    }

    @Test
    public void downloadWithTheLuckSwitchOnListsTheYearsOfThePickedLuckCycle() throws Exception {
        // The case is written straight to the server with DATE and type 0 before the main screen
        // loads its list.
        server.records.saveCase(userId, "王五", DATE, 0);
        View decor = openPaidDownload().getWindow().getDecorView();
        ((SwitchCompat) decor.findViewById(R.id.switchDaYun)).setChecked(true);
        TestSupport.pause();
        ((RecyclerView) decor.findViewById(R.id.rvDaYun)).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView years = decor.findViewById(R.id.rvLiuNian);
        assertTrue(await(() -> decor.findViewById(R.id.viewLiuNian).getVisibility() == View.VISIBLE
                && years.getAdapter().getItemCount() > 0));
    }

    @Test
    public void downloadFromTheCaseMenuAsksAnUnpaidAccountToJoin() throws Exception {
        server.records.saveCase(userId, "王五", DATE, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickCaseListFragment records = openRecords(main);
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        downloadFirstCase(records);
        assertTrue(await(() -> TestSupport.dialogShows("选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！")));
        // An unpaid account gets the prompt only, and no luck list is added to the window.
        assertTrue(main.getWindow().getDecorView().findViewById(R.id.rvDaYun) == null);
    }

    @Test
    public void downloadFromTheCaseMenuPicksALuckCycleAndSavesTheChartPack() throws Exception {
        JSONObject saved = server.records.saveCase(userId, "王五", DATE, 0);
        MainActivity main = openPaidDownload();
        View decor = main.getWindow().getDecorView();
        RecyclerView daYun = decor.findViewById(R.id.rvDaYun);
        TestSupport.pause();
        // Confirming before any luck cycle is picked is refused with a toast.
        decor.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先选择大运、流年、流月、流日、流时", ShadowToast.getTextOfLatestToast());

        // getYun is called with 1 as its gender argument; element 1 of the library's luck array is
        // compared with row 0 of the dialog's list.
        String first = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar().getYun(1).getDaYun()[1].getGanZhi();
        TestSupport.pause();
        daYun.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView stem = decor.findViewById(R.id.tvTianGanDayun);
        TextView branch = decor.findViewById(R.id.tvDiZhiDayun);
        assertTrue(await(() -> first.equals(stem.getText().toString() + branch.getText())));
        TestSupport.pause();
        decor.findViewById(R.id.btn_confirm).performClick();

        // Confirming starts the pack screen, and the same intent is then used to build it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposingDownloadActivity.class.getName(), next.getComponent().getClassName());
        ComposingDownloadActivity pack = Robolectric.buildActivity(ComposingDownloadActivity.class, next).setup().get();
        String text = ((TextView) pack.findViewById(R.id.tvDownloadContent)).getText().toString();
        assertTrue(text, text.startsWith("王五\n"));
        assertTrue(text, text.contains("大运  " + first));
        String gan = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar().getYearGan();
        // The 岁运 line pairs the cycle's stem with the birth year's stem, separated by a comma.
        assertTrue(text, text.contains("岁运：" + first.charAt(0) + "," + gan));
        // The pack carries the id of the case saved on the server.
        assertEquals(saved.getLong("id"), ((ComposingStickCaseModel) next.getSerializableExtra("key_model")).getId());

        pack.findViewById(R.id.top_bar_right_text_id).performClick();
        assertTrue(await(() -> "下载成功，请前往手机相册查看".equals(ShadowToast.getTextOfLatestToast())));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Saving writes exactly one image into the app's Pictures folder.
        assertEquals(1, folder.listFiles().length);
    }
}
