/*
 * Tests the tool pages reached from MainActivity's third tab, using server and userId inherited
 * from JobsTestBase. Shared helpers open the tab, tap a tool by its id, wait for the screen it
 * starts and read what its WebView loaded. Tests that need a paid account call
 * TestSupport.makePaid first; the others run unpaid and expect a VIP screen. The multi-chart test
 * checks its tables against EightChar values computed from the saved case's time, and the web
 * tests reach the page's AndroidJs bridge through Robolectric's WebView shadow. TestSupport.pause
 * separates taps so the click throttle lets the next one through.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.nlf.calendar.EightChar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.nlf.calendar.Solar;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.MultiChartDetailTabActivity;
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity;
import com.telmerel.sixjfkd.activity.SynastryChartCreateActivity;
import com.telmerel.sixjfkd.activity.WebActivity;
import com.telmerel.sixjfkd.activity.WebCommonActivity;
import com.telmerel.sixjfkd.dialog.MultiChartTableDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.WebAppInterface;
import com.telmerel.sixjfkd.fragment.CSSimpleInfoFragment;
import com.telmerel.sixjfkd.fragment.ToolsFragment;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.activity.CompassNewActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;

import app.core.util.ApiUrls;
import app.core.util.UserManager;
import app.ui.adapter.OtherToolsAdapter;

/**
 * Jobs 40, 41, 47 and 48 from the 工具 tab: the 28 mansions and 64 hexagrams pages (VIP only), the multi-chart
 * comparison from the 合盘 screen with its locally built tables, and the LiuYao book library, closed from its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ToolPagesJobsTest extends JobsTestBase {

    /** The 工具 tab of the main screen, once the feature switches have filled its list. */
    private static ToolsFragment openTools() throws Exception {
        // Index 2 selects the 工具 tab, the third in the tab order StartJobsTest checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        ToolsFragment tools = fragment(main, ToolsFragment.class);
        // tapTool below searches this list, so it must be filled before any tap.
        assertTrue(await(() -> tools.getOtherToolsAdapter().getData().size() == 8));
        return tools;
    }

    /** Taps the tool with this id in the 工具 list. */
    private static void tapTool(ToolsFragment tools, int id) throws Exception {
        OtherToolsAdapter adapter = tools.getOtherToolsAdapter();
        // The id must be in the list; the loop has no bound of its own.
        int index = 0;
        while (adapter.getItem(index).getId() != id) index++;
        // Header views come before data rows in the RecyclerView, so the adapter position is
        // header count plus data index: with one header, an id found at index 3 is tapped at
        // position 4.
        tap(tools.requireView().findViewById(R.id.rvOtherTools), adapter.getHeaderLayoutCount() + index);
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        // Scrolling first lets a holder be created for a row off screen; await then runs layout
        // until it exists.
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Same search as StartJobsTest's page, but it accepts any FragmentActivity, so it also serves
     * the chart screen.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String loadedUrl(Activity page) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        // The page may load its URL after setup, so the shadow is polled until it records one.
        assertTrue(await(() -> shadowOf(web).getLastLoadedUrl() != null));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mansionsAndHexagramToolsOpenThePagesTheDictionaryNamesForAVip() throws Exception {
        // makePaid marks both the server account and the app's saved user as VIP, so the tools
        // open their pages instead of the VIP screens.
        TestSupport.makePaid(server.accounts.byId(userId));
        ToolsFragment tools = openTools();
        // Tool id 3 leads to the 28 mansions page and id 4 to the 64 hexagrams page, each at the
        // server's base URL plus a path under web/.
        tapTool(tools, 3);
        WebActivity mansions = next(tools.requireActivity(), WebActivity.class);
        assertEquals(server.baseUrl() + "web/constellation_28.html", loadedUrl(mansions));

        // Without this pause the second tap can fall inside the click throttle and be ignored.
        TestSupport.pause();
        tapTool(tools, 4);
        WebActivity hexagrams = next(tools.requireActivity(), WebActivity.class);
        assertEquals(server.baseUrl() + "web/yi_jing_64.html", loadedUrl(hexagrams));
    }

    @Test
    public void unpaidAccountIsSentToTheVipScreensFromTheToolAndFromTheChartLink() throws Exception {
        ToolsFragment tools = openTools();
        tapTool(tools, 4);
        // The unpaid tap may open either VIP screen, so both class names are accepted.
        assertTrue(await(() -> shadowOf(tools.requireActivity()).peekNextStartedActivity() != null));
        String opened = shadowOf(tools.requireActivity()).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened, opened.equals(VipCenterActivity.class.getName()) || opened.equals(VipPayActivity.class.getName()));

        // The 基本信息 tab's 星宿查询 link asks WebActivity itself, which lets only a VIP in.
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        // A new case (id -1, saveType 1), built the same way TestSupport.openChart builds one for
        // a date.
        model.setId(-1L);
        model.setSolarCalendar("1990-05-17 08:30");
        model.setSolarTime("1990-05-17 08:30");
        model.setSaveType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        ComposingStickDetailTabActivity chart = Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent)
                .setup().get();
        // Four or more tabs show the chart has loaded far enough for its fragments, including the
        // info tab, to exist.
        assertTrue(await(() -> ((CommonTabLayout) chart.findViewById(R.id.tabLayout)).getTabCount() >= 4));
        CSSimpleInfoFragment info = fragment(chart, CSSimpleInfoFragment.class);
        info.requireView().findViewById(R.id.tvSearch28Star).performClick();
        // Unlike the tool tap, the link must open VipCenterActivity itself.
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compassOpensOnceADayForAnUnpaidAccountThenTheVipScreens() throws Exception {
        ToolsFragment tools = openTools();
        // The compass icon sits in the list's header view, not in a data row, so it is clicked
        // directly rather than through tap.
        View luoPan = tools.getOtherToolsAdapter().getHeaderLayout().findViewById(R.id.ivLuoPan);
        luoPan.performClick();
        // The first tap opens the compass even for the unpaid account.
        next(tools.requireActivity(), CompassNewActivity.class);

        TestSupport.pause();
        // The second tap, after the throttle pause, must send the unpaid account to a VIP screen
        // instead.
        luoPan.performClick();
        assertTrue(await(() -> shadowOf(tools.requireActivity()).peekNextStartedActivity() != null));
        String opened = shadowOf(tools.requireActivity()).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened, opened.equals(VipCenterActivity.class.getName()) || opened.equals(VipPayActivity.class.getName()));
    }

    /** The texts of one row of the open compare table: its title, then its five cells. */
    private static String row(MultiChartTableDialog dialog, int position) throws Exception {
        // Each row holds a title and an inner list of five cells, one per case slot; empty slots
        // show /.
        RecyclerView rows = dialog.findViewById(R.id.rvTable);
        rows.scrollToPosition(position);
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(position) != null));
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_title)).getText());
        RecyclerView cells = row.findViewById(R.id.rv);
        // All five cells must be laid out before reading; the result joins title and cells with |,
        // for example 生肖|马|/|/|/|/.
        assertTrue(await(() -> cells.getChildCount() == 5));
        for (int i = 0; i < 5; i++) {
            text.append('|').append(((TextView) cells.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.contentTv)).getText());
        }
        return text.toString();
    }

    @Test
    public void multiChartLoadsTheChosenCaseComparesItInTablesAndDeletesIt() throws Exception {
        TestSupport.makePaid(server.accounts.byId(userId));
        // One saved case for this user, so the select screen below lists exactly one row.
        server.records.saveCase(userId, "张三", "1990-05-17 08:30", 0);
        ToolsFragment tools = openTools();
        // Tool id 2 opens SynastryChartCreateActivity, whose multi-chart link leads to the
        // comparison screen.
        tapTool(tools, 2);
        SynastryChartCreateActivity hePan = next(tools.requireActivity(), SynastryChartCreateActivity.class);
        hePan.findViewById(R.id.tvMultiChart).performClick();
        MultiChartDetailTabActivity multi = next(hePan, MultiChartDetailTabActivity.class);
        RecyclerView compare = multi.findViewById(R.id.rvCompareInfo);
        // Compare entry 3, tapped with no case chosen yet, only shows the toast.
        tap(compare, 3);
        assertEquals("请先选择案例", ShadowToast.getTextOfLatestToast());

        // 选择案例 hands the chosen case back (event 10001); its chart loads into the three tabs.
        tap(multi.findViewById(R.id.rvCaseList), 0);
        SelectComposingStickCaseActivity select = next(multi, SelectComposingStickCaseActivity.class);
        assertTrue(await(() -> select.getMAdapterCase().getData().size() == 1));
        // Picks the only case and commits, which returns it to the comparison screen.
        tap(select.findViewById(R.id.rvCase), 0);
        select.findViewById(R.id.tvCommit).performClick();
        CommonTabLayout tabs = multi.findViewById(R.id.tabLayout);
        // Three tabs appear once the chosen case's chart has loaded, and the tab content area is
        // then visible.
        assertTrue(await(() -> tabs.getTabCount() == 3));
        assertEquals("基本信息", tabs.getTitleView(0).getText().toString());
        assertEquals(View.VISIBLE, multi.findViewById(R.id.viewTabContent).getVisibility());

        // 基础合盘: one column per case, the columns left over stay blank.
        JSONObject saved = server.charts.cases(userId).get(0);
        // Splits on runs of non-digits, so a time like 1990-05-17 08:30 gives 1990, 05, 17, 08,
        // 30, fed to Solar.fromYmdHms with 0 seconds.
        String[] t = saved.getString("solarTime").split("\\D+");
        EightChar ec = Solar.fromYmdHms(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]),
                Integer.parseInt(t[3]), Integer.parseInt(t[4]), 0).getLunar().getEightChar();
        // Lets the click throttle pass before tapping the compare list again.
        TestSupport.pause();
        // Compare entry 0 opens the table dialog with the base rows checked below.
        tap(compare, 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof MultiChartTableDialog));
        MultiChartTableDialog table = (MultiChartTableDialog) ShadowDialog.getLatestDialog();
        // One filled column for the single case, four blank ones after it.
        assertEquals("类型|张三(男)|/|/|/|/", row(table, 0));
        assertEquals("生肖|马|/|/|/|/", row(table, 1));
        // The day stem and branch come from the EightChar computed above, so the expectation
        // follows the library rather than fixed text.
        assertEquals("日元|" + ec.getDayGan() + "|/|/|/|/", row(table, 2));
        assertEquals("夫妻宫|" + ec.getDayZhi() + "|/|/|/|/", row(table, 3));
        // 庚午 辛巳 壬午 甲辰: 金2 火3 水木土 1 each.
        assertEquals("五行缺失|无|/|/|/|/", row(table, 4));
        assertEquals("最旺五行|火|/|/|/|/", row(table, 5));
        assertEquals("最弱五行|木土水|/|/|/|/", row(table, 6));

        // 四柱, picked in the dialog's own tabs.
        SegmentTabLayout tableTabs = table.findViewById(R.id.tabTable);
        // The SegmentTabLayout keeps its tab views inside its first child, so child 3 of that
        // container is the fourth tab.
        View tab = ((ViewGroup) tableTabs.getChildAt(0)).getChildAt(3);
        tab.performClick();
        // The rows change only after the tab click has been handled, so row 1 is read repeatedly
        // until it shows the year stem.
        assertTrue(await(() -> {
            try {
                // Exceptions thrown while the table is still refreshing count as not yet.
                return row(table, 1).equals("年干|" + ec.getYearGan() + "|/|/|/|/");
            } catch (Exception e) {
                return false;
            }
        }));
        // Row 8 of the same table holds the hour branch.
        assertEquals("时支|" + ec.getTimeZhi() + "|/|/|/|/", row(table, 8));
        table.dismiss();

        // 批量删除: the case's delete icon takes it out, and the add slot is all that is left.
        multi.findViewById(R.id.top_bar_right_text).performClick();
        RecyclerView cases = multi.findViewById(R.id.rvCaseList);
        assertTrue(await(() -> cases.findViewHolderForAdapterPosition(0) != null
                && cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).getVisibility() == View.VISIBLE));
        cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).performClick();
        // The one item left is the add slot, and the tab content turns INVISIBLE once no case is
        // loaded.
        assertTrue(await(() -> cases.getAdapter().getItemCount() == 1));
        assertEquals(View.INVISIBLE, multi.findViewById(R.id.viewTabContent).getVisibility());
    }

    @Test
    public void bookLibraryOpensTheSharePageWithTheUserAndColourAndClosesFromThePage() throws Exception {
        TestSupport.makePaid(server.accounts.byId(userId));
        ToolsFragment tools = openTools();
        // Tool id 8 opens the book library in WebCommonActivity.
        tapTool(tools, 8);
        WebCommonActivity library = next(tools.requireActivity(), WebCommonActivity.class);
        String url = loadedUrl(library);
        // The expected URL is ApiUrls.shareUrl with a fragment query carrying URL-encoded user
        // JSON and then the primary colour.
        String prefix = ApiUrls.shareUrl + "#/?userInfo=";
        assertTrue(url, url.startsWith(prefix));
        // Splitting on &PrimaryColor= leaves the encoded user info at index 0 and the encoded
        // colour at index 1.
        String[] query = url.substring(prefix.length()).split("&PrimaryColor=");
        assertEquals(userId, new JSONObject(URLDecoder.decode(query[0], "UTF-8")).getString("id"));
        assertEquals("#C0392B", URLDecoder.decode(query[1], "UTF-8"));
        // The native top bar is hidden, so the page itself must offer the way back.
        assertEquals(View.GONE, library.findViewById(R.id.topBar).getVisibility());

        // The page closes the screen through its bridge.
        WebAppInterface bridge = (WebAppInterface) shadowOf((WebView) library.findViewById(R.id.webView))
                .getJavascriptInterface("AndroidJs");
        // Calls the bridge method directly, as the page's script would, and the screen must then
        // be finishing.
        bridge.finishWebCommonAct();
        assertTrue(library.isFinishing());
    }

    @Test
    public void aPageSharingAnImageWithThePhoneHeldSidewaysAsksForStorage() throws Exception {
        TestSupport.makePaid(server.accounts.byId(userId));
        ToolsFragment tools = openTools();
        tapTool(tools, 8);
        // Switches the configuration to landscape before the web screen is built, so it is created
        // held sideways.
        RuntimeEnvironment.setQualifiers("+land");
        WebCommonActivity library = next(tools.requireActivity(), WebCommonActivity.class);
        WebAppInterface bridge = (WebAppInterface) shadowOf((WebView) library.findViewById(R.id.webView))
                .getJavascriptInterface("AndroidJs");
        // Shares the given base64 image through the bridge, the call that leads to the permission
        // request checked below.
        bridge.shareImgBase64("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // The system is asked for the storage permissions, even without the description popup.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        // Robolectric records the permission request as an activity started for result, with the
        // permission names in this extra; await polls until it appears.
        assertTrue(await(() -> shadowOf(library).peekNextStartedActivityForResult().intent.hasExtra(names)));
        // Both storage permissions are asked for, write first, then read.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(library).getNextStartedActivityForResult().intent.getStringArrayExtra(names)));
    }
}
