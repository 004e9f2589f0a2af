/*
 * Checks the other record screens under Robolectric: the 名人八字, 六爻 and 梅花 pages of the 记录 tab, the
 * 紫微, 奇门遁甲 and 合盘 lists, and picking a saved case for the 合盘 screen. Each test seeds records on
 * the server. It then reaches its screen either through openRecordPage, which drives MainActivity
 * to a pager page, or by building the activity directly. The shared helpers read adapter names,
 * wait for bound rows, and drive the rename, delete and move dialogs. Intents captured with
 * shadowOf are rebuilt into activities so their detail screens can be checked. The tall 1600dp
 * screen set by @Config gives the lists more height in which to lay out rows.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.find;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.LiuYaoDetailActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.MeiHuaDetailActivity;
import com.telmerel.sixjfkd.activity.QiMenDunJiaDetailActivity;
import com.telmerel.sixjfkd.activity.QiMenDunJiaListActivity;
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity;
import com.telmerel.sixjfkd.activity.SynastryChartCreateActivity;
import com.telmerel.sixjfkd.activity.SynastryChartDetailActivity;
import com.telmerel.sixjfkd.activity.SynastryChartListActivity;
import com.telmerel.sixjfkd.activity.ZiWeiDetailActivity;
import com.telmerel.sixjfkd.activity.ZiWeiRecordActivity;
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog;
import com.telmerel.sixjfkd.dialog.QmHistMoreView;
import com.telmerel.sixjfkd.dialog.RemoveGroupDialog;
import com.telmerel.sixjfkd.fragment.LiuYaoRecordFragment;
import com.telmerel.sixjfkd.fragment.MeiHuaRecordFragment;
import com.telmerel.sixjfkd.fragment.ZiWeiRecordDetailFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;
import com.telmerel.sixjfkd.view.RecordSegmentTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import app.almanac.fragment.BaZiLibraryFragment;
import app.almanac.fragment.DynastyTabFragment;
import app.almanac.fragment.RecordTabFragment;
import server.StubServer;

/**
 * Jobs 24 to 30: the 名人八字, 六爻 and 梅花 tabs of the 记录 page, the 紫微, 奇门遁甲 and 合盘 record screens, and picking
 * a saved case for a tool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecordMoreJobsTest extends JobsTestBase {

    /** Opens the main screen's 记录 tab, waits for its four pages (the switches load first), taps page index. */
    private static <T extends Fragment> T openRecordPage(int index, Class<T> type) throws Exception {
        // Each call builds a fresh MainActivity, so a test gets its own record page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecordTabFragment records = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // If there were several RecordTabFragment instances, the last one found would be kept.
            if (page instanceof RecordTabFragment) records = (RecordTabFragment) page;
        }
        // The loop above reassigns records, so lambdas cannot capture it. This single-assignment
        // copy can be captured.
        RecordTabFragment tab = records;
        ViewPager pages = tab.requireView().findViewById(R.id.viewPager);
        // The pager is filled only after FuncSwitchUtils reports its switch and the adapter has
        // four pages. Tapping earlier could hit a tab strip that is not built yet.
        assertTrue(await(() -> FuncSwitchUtils.isShowFunc() && pages.getAdapter() != null && pages.getAdapter().getCount() == 4));
        RecordSegmentTabLayout strip = tab.requireView().findViewById(R.id.tab);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
        // The pager creates page fragments lazily, so the test waits for both the fragment and its
        // view before returning it.
        assertTrue(await(() -> child(tab, type) != null && child(tab, type).getView() != null));
        return child(tab, type);
    }

    /**
     * Returns the first child of the given type, or null. Inside an await lambda, null simply
     * means the page is not there yet.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * The cast is unchecked, so the caller's T must match the adapter's item type. A mismatch only
     * surfaces as a ClassCastException when the name function is applied.
     */
    private static <T> List<String> names(RecyclerView list, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) list.getAdapter();
        for (T item : adapter.getData()) names.add(name.apply(item));
        return names;
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is laid out, so the method waits
     * for it. Once the wait has passed, the second lookup returns the bound row.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rename sheet just opened. */
    private static Dialog renameSheet() throws Exception {
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof EditNameBottomDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Types a name into the open rename sheet and confirms it. */
    private static void rename(String name) throws Exception {
        rename(renameSheet(), name);
    }

    /**
     * Takes the sheet explicitly so a test can type into the same sheet again after a refused
     * input.
     */
    private static void rename(Dialog sheet, String name) throws Exception {
        ((EditText) sheet.findViewById(R.id.etName)).setText(name);
        TestSupport.pause();
        sheet.findViewById(R.id.tvConfirm).performClick();
    }

    /** Confirms the open 删除 question. */
    private static void confirmDelete() throws Exception {
        // Waits for the 确认删除 question, then taps its right-hand button on the most recent dialog.
        assertTrue(await(() -> TestSupport.dialogShows("确认删除")));
        TestSupport.pause();
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
    }

    /** Taps the group named in the open move sheet of the activity. */
    private static void moveTo(Activity activity, String group) throws Exception {
        // The move sheet is a view inside the activity's window, not a Dialog, so it is found in
        // the decor view.
        View decor = activity.getWindow().getDecorView();
        assertTrue(await(() -> find(decor, RemoveGroupDialog.class) != null));
        RecyclerView groups = find(decor, RemoveGroupDialog.class).findViewById(R.id.rv_list);
        // The test seeds one group, so waiting for more than one entry means the list has loaded
        // with that group included.
        assertTrue(await(() -> groups.getAdapter().getItemCount() > 1));
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View item = row(groups, i);
            // Matches rows by visible text and taps the first row that contains the group name.
            if (TestSupport.hasText(item, group)) {
                TestSupport.pause();
                item.findViewById(R.id.tv_delete).performClick();
                return;
            }
        }
        // Fails the test if no row shows the group, instead of silently skipping the move.
        throw new AssertionError("no group " + group);
    }

    private static long millis(String time) throws Exception {
        // SimpleDateFormat parses in the default time zone, so "2024-02-10 12:00" becomes that
        // local time in epoch milliseconds.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
    }

    /** A 六爻 or 梅花 record as the casting screens store it: lines bottom first. */
    private JSONObject castRecord(String type, String name, String time, int movingLine, int... lines) throws Exception {
        // The inner paiPanParam holds solarTime as a number, method as 1, the lines as a JSON
        // array and the moving line. The outer record repeats the name and time, with the time as
        // a string and method as "手动指定". For example, castRecord("liuYao", "问工作", "2024-02-10
        // 12:00", 0, 7, 7, 7, 7, 7, 9) stores originalValues [7,7,7,7,7,9] with movingLine 0.
        JSONObject param = new JSONObject().put("caseName", name).put("solarTime", millis(time)).put("method", 1)
                .put("originalValues", new JSONArray(lines)).put("movingLine", movingLine);
        // The param object is stored as a JSON string under paiPanParam, not as a nested object.
        return server.otherRecords.add(type, userId, new JSONObject().put("caseName", name)
                .put("solarTime", String.valueOf(millis(time))).put("method", "手动指定").put("paiPanParam", param.toString()));
    }

    @Test
    public void celebrityLibraryIsLockedForAnUnpaidUser() throws Exception {
        // The user from JobsTestBase is not made paid here, so the library opens locked.
        DynastyTabFragment dynasties = openRecordPage(1, DynastyTabFragment.class);
        assertTrue(await(() -> child(dynasties, BaZiLibraryFragment.class) != null
                && child(dynasties, BaZiLibraryFragment.class).getView() != null));
        View page = child(dynasties, BaZiLibraryFragment.class).requireView();
        // The unlock overlay must become visible on the first dynasty's library page.
        assertTrue(await(() -> page.findViewById(R.id.viewVipUnlock).getVisibility() == View.VISIBLE));

        // Another dynasty's tab snaps back to the first while the library is locked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dynasties.requireView().findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) dynasties.requireView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void celebrityLibraryListsADynastyAndOpensAChartForAPaidUser() throws Exception {
        // Makes this test's account paid before the screen loads, so the library opens unlocked.
        TestSupport.makePaid(server.accounts.byId(userId));
        DynastyTabFragment dynasties = openRecordPage(1, DynastyTabFragment.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dynasties.requireView().findViewById(R.id.tabLayout)).getChildAt(0);
        // The dynasty strip must show eight tabs, and the last, index 7, is tapped.
        assertTrue(await(() -> tabs.getChildCount() == 8));
        tabs.getChildAt(7).performClick();
        ViewPager pager = dynasties.requireView().findViewById(R.id.viewPager);
        assertTrue(await(() -> pager.getCurrentItem() == 7));
        // A one-element array lets the lambda hand the found list back to the test.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(await(() -> {
            for (Fragment f : dynasties.getChildFragmentManager().getFragments()) {
                // Several library pages can exist at once, so the page is chosen by its key_type
                // argument "国外" as well as by having a view.
                if (f instanceof BaZiLibraryFragment && f.getView() != null && "国外".equals(f.getArguments().getString("key_type"))) {
                    list[0] = f.requireView().findViewById(R.id.rvBaZiLib);
                }
            }
            // The 国外 list must hold exactly these three names in this order.
            return list[0] != null && names(list[0], (com.telmerel.sixjfkd.entity.BaZiLibraryModel m) -> m.getName())
                    .equals(List.of("牛顿", "爱因斯坦", "居里夫人"));
        }));
        // The unlock overlay sits two parents above the list and must be hidden for a paid user.
        assertEquals(View.GONE, ((View) list[0].getParent().getParent()).findViewById(R.id.viewVipUnlock).getVisibility());

        // Row 1 is 爱因斯坦, and tapping it starts the chart screen.
        row(list[0], 1).performClick();
        Intent intent = shadowOf(dynasties.requireActivity()).getNextStartedActivity();
        assertEquals(ComposingStickDetailTabActivity.class.getName(), intent.getComponent().getClassName());
        ComposingStickDetailTabActivity chart = Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent).setup().get();
        // The expected pillars come from the lunar library for 1879-03-14 11:30. The year pillar
        // check confirms the library gives 己卯 before the screen is compared against it.
        EightChar expected = Solar.fromYmdHms(1879, 3, 14, 11, 30, 0).getLunar().getEightChar();
        assertEquals("己卯", expected.getYear());
        // The screen passes when its year stem is 己 and its day stem plus day branch equal the
        // library's day pillar.
        assertTrue(await(() -> {
            TextView year = chart.findViewById(R.id.tvYearTianGan);
            TextView day = chart.findViewById(R.id.tvDayTianGan);
            TextView dayBranch = chart.findViewById(R.id.tvDayDiZhi);
            return year != null && "己".contentEquals(year.getText())
                    && expected.getDay().equals(day.getText().toString() + dayBranch.getText());
        }));
    }

    @Test
    public void loadedRecordsStayWhenTheNextPageFails() throws Exception {
        // Sixteen records are one more than a first page of 15, so a second page exists.
        for (int i = 0; i < 16; i++) castRecord("liuYao", "问事" + i, "2024-02-10 12:00", 0, 7, 7, 7, 7, 7, 9);
        // The first page of 15 loads; asking for the second fails.
        String path = "api/liuYao/getUserLiuYaoList";
        // Keeps the original route so page 1 can still be answered and the route restored in
        // finally.
        StubServer.Route pages = server.routeOf(path);
        AtomicInteger failures = new AtomicInteger();
        // Page "1" is passed to the original handler. Any other page is counted and answered with
        // null instead of a response.
        server.route(path, form -> {
            if ("1".equals(form.get("page"))) return pages.handle(form);
            failures.incrementAndGet();
            return null;
        });
        // The finally block puts the original route back even if an assertion fails.
        try {
            LiuYaoRecordFragment page = openRecordPage(2, LiuYaoRecordFragment.class);
            RecyclerView list = page.requireView().findViewById(R.id.rv_list);
            Function<com.telmerel.sixjfkd.entity.LiuYaoRecordModel, String> name = m -> m.getCaseName();
            // The first page must load all 15 records.
            assertTrue(await(() -> names(list, name).size() == 15));
            // Scrolling to position 15 reaches the end of the list, which leads to the request for
            // page 2.
            list.scrollToPosition(15);
            // Waits until the failing page has been asked for at least once.
            assertTrue(await(() -> failures.get() > 0));
            TestSupport.pause();
            // After the failed load, the list must still hold the first 15 records.
            assertEquals(15, names(list, name).size());
        } finally {
            server.route(path, pages);
        }
    }

    @Test
    public void liuYaoRecordsAreListedRenamedMovedDeletedAndOpened() throws Exception {
        castRecord("liuYao", "问工作", "2024-02-10 12:00", 0, 7, 7, 7, 7, 7, 9);
        castRecord("liuYao", "问出行", "2024-03-01 09:00", 0, 8, 8, 8, 8, 8, 8);
        // A group is seeded so the move sheet has a destination.
        server.records.addGroup(userId, "liuYao", "家人");
        LiuYaoRecordFragment page = openRecordPage(2, LiuYaoRecordFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        Function<com.telmerel.sixjfkd.entity.LiuYaoRecordModel, String> name = m -> m.getCaseName();
        // The records were added 问工作 first, but the list shows the newer one first.
        assertTrue(await(() -> names(list, name).equals(List.of("问出行", "问工作"))));

        // Rename: an empty name is refused on the sheet, a new one is saved.
        row(list, 0).findViewById(R.id.btn_menu).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("修改名称")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEditName).performClick();
        Dialog sheet = renameSheet();
        // Submitting an empty name must show 请输入内容 and leave the same sheet open, so it is reused
        // for the valid name.
        rename(sheet, "");
        assertTrue(await(() -> TestSupport.dialogShows("请输入内容")));
        rename(sheet, "问远行");
        assertTrue(await(() -> names(list, name).equals(List.of("问远行", "问工作"))));
        // Index 1 on the server is the second record added, 问出行, which is the one just renamed.
        assertEquals("问远行", server.otherRecords.records(userId, "liuYao").get(1).getString("caseName"));

        // Move the first to the group 家人: it leaves the default group's list.
        TestSupport.pause();
        row(list, 0).findViewById(R.id.btn_menu).performClick();
        // Either label showing counts as the menu being open.
        assertTrue(await(() -> TestSupport.dialogShows("移出分组") || TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveGroup).performClick();
        moveTo(page.requireActivity(), "家人");
        // The moved record leaves this list, leaving only 问工作.
        assertTrue(await(() -> names(list, name).equals(List.of("问工作"))));
        // A groupId above zero shows that the server recorded the move.
        assertTrue(server.otherRecords.records(userId, "liuYao").get(1).getLong("groupId") > 0);

        // Open: the hexagrams come from the stored lines (乾为天 with a moving top line turns to 泽天夬).
        TestSupport.pause();
        row(list, 0).performClick();
        // The detail screen is rebuilt from the captured intent, so it must carry everything
        // needed to draw the hexagrams.
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(LiuYaoDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(LiuYaoDetailActivity.class, intent).setup().get();
        View decor = detail.getWindow().getDecorView();
        assertTrue(await(() -> TestSupport.hasText(decor, "本卦(乾为天)") && TestSupport.hasText(decor, "变卦(泽天夬)")));

        // Delete after the question.
        TestSupport.pause();
        row(list, 0).findViewById(R.id.btn_menu).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirmDelete();
        assertTrue(await(() -> names(list, name).isEmpty()));
        // The deleted record is gone, but the one moved to 家人 stays on the server.
        assertEquals(1, server.otherRecords.records(userId, "liuYao").size());
    }

    @Test
    public void meiHuaRecordsAreListedRenamedMovedDeletedAndOpened() throws Exception {
        castRecord("meiHua", "问考试", "2024-05-05 10:00", 1, 7, 7, 7, 7, 7, 7);
        castRecord("meiHua", "问搬家", "2024-06-06 16:00", 2, 8, 8, 8, 7, 7, 7);
        server.records.addGroup(userId, "meiHua", "朋友");
        MeiHuaRecordFragment page = openRecordPage(3, MeiHuaRecordFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        Function<com.telmerel.sixjfkd.entity.MeiHuaRecordModel, String> name = m -> m.getCaseName();
        // The newer record, 问搬家, is listed first.
        assertTrue(await(() -> names(list, name).equals(List.of("问搬家", "问考试"))));

        TestSupport.pause();
        // Row 1 is the older record, 问考试, and it becomes 问升学.
        row(list, 1).findViewById(R.id.img_ops).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("修改名称")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEditName).performClick();
        rename("问升学");
        assertTrue(await(() -> names(list, name).equals(List.of("问搬家", "问升学"))));

        TestSupport.pause();
        row(list, 0).findViewById(R.id.img_ops).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        // Opens the move sheet from the menu, which the test identified by its 删除 label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveGroup).performClick();
        moveTo(page.requireActivity(), "朋友");
        // 问搬家 moves to 朋友 and leaves this list.
        assertTrue(await(() -> names(list, name).equals(List.of("问升学"))));

        // 乾为天 with its first line moving: 互卦 乾为天, 变卦 天风姤, 错卦 坤为地.
        TestSupport.pause();
        row(list, 0).performClick();
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(MeiHuaDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MeiHuaDetailActivity.class, intent).setup().get();
        View decor = detail.getWindow().getDecorView();
        // The detail must show the record's name along with two hexagram names.
        assertTrue(await(() -> TestSupport.hasText(decor, "问升学") && TestSupport.hasText(decor, "天风姤")
                && TestSupport.hasText(decor, "坤为地")));

        TestSupport.pause();
        row(list, 0).findViewById(R.id.img_ops).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirmDelete();
        // Deleting the last listed record empties this list.
        assertTrue(await(() -> names(list, name).isEmpty()));
    }

    @Test
    public void ziWeiRecordsAreSearchedRenamedMovedDeletedAndOpened() throws Exception {
        // 紫微 records use ziWeiName, sex and solarCalendar instead of the cast-record fields.
        server.otherRecords.add("ziWei", userId, new JSONObject().put("ziWeiName", "张甲").put("sex", 0)
                .put("solarCalendar", "1990-05-17 08:30"));
        server.otherRecords.add("ziWei", userId, new JSONObject().put("ziWeiName", "李乙").put("sex", 1)
                .put("solarCalendar", "1992-11-02 20:10"));
        server.records.addGroup(userId, "ziWei", "同事");
        Activity records = Robolectric.buildActivity(ZiWeiRecordActivity.class).setup().get();
        // The list page is the fragment placed in fl_container, not a pager page.
        ZiWeiRecordDetailFragment page = (ZiWeiRecordDetailFragment) ((androidx.fragment.app.FragmentActivity) records)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        Function<com.telmerel.sixjfkd.entity.ZiWeiDouShuListModel, String> name = m -> m.getZiWeiName();
        assertTrue(await(() -> names(list, name).equals(List.of("李乙", "张甲"))));

        // Search: an empty word is refused; 张 finds one.
        View searchButton = page.requireView().findViewById(R.id.btn_search);
        // Searching with an empty box must show 请输入搜索内容.
        searchButton.performClick();
        assertTrue(await(() -> TestSupport.dialogShows("请输入搜索内容")));
        ((EditText) page.requireView().findViewById(R.id.et_search)).setText("张");
        TestSupport.pause();
        searchButton.performClick();
        // Searching for "张" narrows the list to 张甲.
        assertTrue(await(() -> names(list, name).equals(List.of("张甲"))));

        TestSupport.pause();
        row(list, 0).findViewById(R.id.btn_more).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("修改名称")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEditName).performClick();
        rename("张丙");
        assertTrue(await(() -> names(list, name).equals(List.of("张丙"))));

        TestSupport.pause();
        row(list, 0).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(ZiWeiDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry, as key_id, the server id of the first record added, which is the
        // renamed one.
        assertEquals(server.otherRecords.records(userId, "ziWei").get(0).getLong("id"), intent.getLongExtra("key_id", -1));

        TestSupport.pause();
        row(list, 0).findViewById(R.id.btn_more).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveGroup).performClick();
        moveTo(records, "同事");
        // After the move, the searched list is empty.
        assertTrue(await(() -> names(list, name).isEmpty()));
        // The server must record a groupId above zero for the moved record.
        assertTrue(server.otherRecords.records(userId, "ziWei").get(0).getLong("groupId") > 0);

        // The other record is deleted from the default group's full list.
        page.setSearchMode(true);
        page.loadList(true);
        assertTrue(await(() -> names(list, name).equals(List.of("李乙"))));
        TestSupport.pause();
        row(list, 0).findViewById(R.id.btn_more).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirmDelete();
        assertTrue(await(() -> names(list, name).isEmpty()));
        // Only the record moved to 同事 remains on the server.
        assertEquals(1, server.otherRecords.records(userId, "ziWei").size());
    }

    @Test
    public void qiMenRecordsAreListedRenamedDeletedAndOpened() throws Exception {
        server.otherRecords.add("qiMen", userId, new JSONObject().put("caseName", "问合作").put("solarTime", "2024-04-04 10:00")
                .put("paiType", "转盘"));
        server.otherRecords.add("qiMen", userId, new JSONObject().put("caseName", "问求职").put("solarTime", "2024-07-07 15:00")
                .put("paiType", "转盘"));
        QiMenDunJiaListActivity records = Robolectric.buildActivity(QiMenDunJiaListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recy);
        Function<com.telmerel.sixjfkd.entity.QmHistModelItem, String> name = m -> m.getCaseName();
        // The newer 问求职 is listed first.
        assertTrue(await(() -> names(list, name).equals(List.of("问求职", "问合作"))));

        row(list, 0).findViewById(R.id.imageMore).performClick();
        View decor = records.getWindow().getDecorView();
        // The more-options sheet is a view in the window, so it is found in the decor view.
        assertTrue(await(() -> find(decor, QmHistMoreView.class) != null));
        TestSupport.pause();
        find(decor, QmHistMoreView.class).findViewById(R.id.tvRename).performClick();
        rename("问跳槽");
        assertTrue(await(() -> names(list, name).equals(List.of("问跳槽", "问合作"))));

        TestSupport.pause();
        row(list, 0).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(QiMenDunJiaDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(QiMenDunJiaDetailActivity.class, intent).setup().get();
        EightChar expected = Solar.fromYmdHms(2024, 7, 7, 15, 0, 0).getLunar().getEightChar();
        TextView caseName = detail.findViewById(R.id.tv_name);
        TextView dayStem = detail.findViewById(R.id.tvTianGanDay);
        TextView dayBranch = detail.findViewById(R.id.tvDiZhiDay);
        // The detail passes when it shows the new name and a day pillar matching the library's
        // result for 2024-07-07 15:00.
        assertTrue(await(() -> "问跳槽".contentEquals(caseName.getText())
                && expected.getDay().equals(dayStem.getText().toString() + dayBranch.getText())));

        TestSupport.pause();
        // Row 1 is 问合作, and deleting it leaves only 问跳槽.
        row(list, 1).findViewById(R.id.imageMore).performClick();
        assertTrue(await(() -> find(decor, QmHistMoreView.class) != null));
        TestSupport.pause();
        find(decor, QmHistMoreView.class).findViewById(R.id.tvDelete).performClick();
        confirmDelete();
        assertTrue(await(() -> names(list, name).equals(List.of("问跳槽"))));
    }

    @Test
    public void synastryRecordsAreListedDeletedAndOpened() throws Exception {
        // saveCase returns the stored case, which addHePan uses to pair two cases.
        JSONObject a = server.records.saveCase(userId, "赵一", "1990-05-17 08:30", 0);
        JSONObject b = server.records.saveCase(userId, "钱二", "1991-08-08 18:00", 1);
        JSONObject c = server.records.saveCase(userId, "孙三", "1988-01-20 06:45", 0);
        server.otherRecords.addHePan(userId, a, b);
        server.otherRecords.addHePan(userId, c, b);
        SynastryChartCreateActivity create = Robolectric.buildActivity(SynastryChartCreateActivity.class).setup().get();
        create.findViewById(R.id.tvRecord).performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(SynastryChartListActivity.class.getName(), open.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(SynastryChartListActivity.class, open).setup().get();
        RecyclerView list = records.findViewById(R.id.rvSynastryChart);
        Function<com.telmerel.sixjfkd.entity.SynastryChartListModel, String> name =
                m -> m.getUserCaseNameLeft() + "+" + m.getUserCaseNameRight();
        // The pairing added last, 孙三 with 钱二, is listed first.
        assertTrue(await(() -> names(list, name).equals(List.of("孙三+钱二", "赵一+钱二"))));

        // Row 1 is the first pairing added, so its id must match the server's first hePan record.
        row(list, 1).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(SynastryChartDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.otherRecords.records(userId, "hePan").get(0).getLong("id"), intent.getLongExtra("key_id", -1));

        TestSupport.pause();
        row(list, 0).findViewById(R.id.ivFunc).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("删除")));
        TestSupport.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirmDelete();
        assertTrue(await(() -> names(list, name).equals(List.of("赵一+钱二"))));
        // One pairing must remain on the server after the delete.
        assertEquals(1, server.otherRecords.records(userId, "hePan").size());
    }

    @Test
    public void aSavedCaseIsPickedForTheSynastryScreen() throws Exception {
        server.records.saveCase(userId, "周五", "1990-05-17 08:30", 0);
        server.records.saveCase(userId, "吴六", "1985-03-02 14:00", 1);
        SynastryChartCreateActivity create = Robolectric.buildActivity(SynastryChartCreateActivity.class).setup().get();
        create.findViewById(R.id.viewAddReport).performClick();
        Intent intent = shadowOf(create).getNextStartedActivity();
        assertEquals(SelectComposingStickCaseActivity.class.getName(), intent.getComponent().getClassName());
        // The select screen receives key_type 3 from the create screen.
        assertEquals(3, intent.getIntExtra("key_type", 0));
        Activity select = Robolectric.buildActivity(SelectComposingStickCaseActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rvCase);
        Function<com.telmerel.sixjfkd.entity.ComposingStickCaseModel, String> name = m -> m.getCaseName();
        assertTrue(await(() -> names(list, name).equals(List.of("吴六", "周五"))));

        // Nothing picked yet: the screen asks for a case and stays.
        select.findViewById(R.id.tvCommit).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("请先选择案例")));
        // Committing with nothing picked must leave the screen open.
        assertFalse(select.isFinishing());

        // Row 1 is 周五, saved first and listed second.
        row(list, 1).performClick();
        TestSupport.pause();
        select.findViewById(R.id.tvCommit).performClick();
        // Committing with a pick must finish the select screen.
        assertTrue(select.isFinishing());
        TextView picked = create.findViewById(R.id.tvCaseName);
        assertTrue(await(() -> "周五".contentEquals(picked.getText())));
        // The create screen's fourth stem must equal the library's day stem for 1990-05-17 08:30.
        EightChar expected = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        TextView dayStem = create.findViewById(R.id.tvTianGanValue4);
        assertNotNull(dayStem);
        assertEquals(expected.getDayGan(), dayStem.getText().toString());
    }
}
