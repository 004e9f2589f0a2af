/*
 * Drives the help-related screens through Robolectric: reminders are listed, created, renamed and
 * deleted; feedback is sent with a picked picture and read back in the history; the about, legal
 * and purchase-notice pages load server or bundled URLs; and the 我的 tab's counts, tools and
 * customer-service row are checked. The tests seed and read the server stores from JobsTestBase
 * (reminders, help, config) for the current userId. Helpers find the 我的 fragment, wait for
 * RecyclerView rows to be bound, and locate the clickable view behind a text inside a dialog.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.next;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.AboutUsActivity;
import com.telmerel.sixjfkd.activity.FeedbackCenterActivity;
import com.telmerel.sixjfkd.activity.FeedbackHistoryActivity;
import com.telmerel.sixjfkd.activity.PrivacyActivity;
import com.telmerel.sixjfkd.activity.UserInfoCollectActivity;
import com.telmerel.sixjfkd.activity.WebCommonActivity;
import com.telmerel.sixjfkd.activity.ZiWeiRecordActivity;
import com.telmerel.sixjfkd.entity.event.EventBusBean;
import com.telmerel.sixjfkd.util.FuncEnum;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.NoticeCreateActivity;
import com.telmerel.sixjfkd.activity.NoticeListActivity;
import com.telmerel.sixjfkd.entity.NoticeListModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bazi.helper.FuncUsageRecorder;
import app.ui.adapter.FeedbackHistoryProvider;
import app.ui.adapter.NoticeListAdapter;
import app.ui.home.HomeFragment;

/** Jobs 59–63: reminders, feedback, about and legal pages, the 我的 dashboard and customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest extends JobsTestBase {

    @After
    public void clearServerTools() {
        // Tools added by a test are removed from the server config after it, so they do not remain
        // for later runs.
        server.config.tools.clear();
    }

    /** Opens the main screen on its 我的 tab. */
    private static HomeFragment openMine(MainActivity main) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        // Idling after selectTab lets the fragment switch run before the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // The first HomeFragment found is returned; if none is attached the helper fails with an
        // AssertionError.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) return (HomeFragment) page;
        }
        throw new AssertionError("no 我的 tab");
    }

    private static View item(RecyclerView list, int position) throws Exception {
        // RecyclerView binds rows lazily, so this waits until the row at the position has a view
        // holder; the lookup is repeated because the condition only reports a boolean.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row of the 我的 tab's system list (个人中心, 联系客服, 反馈中心, 关于我们). */
    private static MainActivity openMineRow(int position) throws Exception {
        // A fresh main screen is built for each call and returned, so the caller can read the
        // activity the row started; position 1 is 联系客服, 2 反馈中心, 3 关于我们.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        item(openMine(main).requireView().findViewById(R.id.rv_system), position).performClick();
        return main;
    }

    /** The view showing this text, or the nearest of its parents that takes clicks. */
    private static View clickable(View view, String text) {
        // A TextView matches only on exactly equal text; from it the walk goes up to the first
        // ancestor with a click listener, stops at a QMUI dialog menu item view, or ends at the
        // topmost View parent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners() && !(view instanceof com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView)
                    && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // Children are searched depth first in order, so the first match wins; null comes back
        // when nothing in the tree shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickInDialog(String text) throws Exception {
        // The dialog is looked up only after some dialog shows the text; if the latest dialog has
        // no such view, clickable returns null and the click throws.
        assertTrue(await(() -> TestSupport.dialogShows(text)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickable(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static List<String> reminderNames(NoticeListAdapter adapter) {
        // Names come back in adapter order, so the equals checks below also test ordering.
        List<String> names = new ArrayList<>();
        for (NoticeListModel m : adapter.getData()) names.add(m.getReminderName());
        return names;
    }

    @Test
    public void noticeButtonListsRemindersAddsOneRenamesAndDeletes() throws Exception {
        // One solar-term reminder is seeded on the server before the list opens.
        server.reminders.add(userId, new JSONObject().put("reminderName", "立春提醒").put("reminderType", 2)
                .put("reminderTypeName", "节气提醒").put("jieQi", "立春").put("inAdvanceDays", 1).put("inAdvanceDayName", "提前1天"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnNotice).performClick();
        NoticeListActivity list = next(main, NoticeListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvNotice);
        NoticeListAdapter adapter = (NoticeListAdapter) rv.getAdapter();
        assertTrue(await(() -> reminderNames(adapter).equals(List.of("立春提醒"))));

        // The top-bar right button opens the create screen.
        list.findViewById(R.id.topbar_right_change_button).performClick();
        NoticeCreateActivity create = next(list, NoticeCreateActivity.class);
        ((RadioGroup) create.findViewById(R.id.rgNoticeType)).check(R.id.rbTypeJieQi);
        ((EditText) create.findViewById(R.id.etNoticeName)).setText("冬至提醒");
        create.findViewById(R.id.tvNoticeJieQi).performClick();
        clickInDialog("冬至");
        // Choosing 冬至 in the picker dialog is confirmed by the label turning into "节气：冬至".
        assertTrue(await(() -> "节气：冬至".contentEquals(((TextView) create.findViewById(R.id.tvNoticeJieQi)).getText())));
        create.findViewById(R.id.tvNoticeSave).performClick();
        // The new reminder must appear after the seeded one, not before it.
        assertTrue(await(() -> reminderNames(adapter).equals(List.of("立春提醒", "冬至提醒"))));
        assertTrue(await(() -> rv.findViewHolderForAdapterPosition(1) != null));
        assertTrue(TestSupport.hasText(rv.findViewHolderForAdapterPosition(1).itemView, "冬至"));

        // The row's function icon opens a menu dialog holding 修改名称 and 删除.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivNoticeFunc).performClick();
        clickInDialog("修改名称");
        // The rename dialog counts as open once the latest dialog has the name field.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etName) != null));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("冬至到了");
        TestSupport.pause();
        rename.findViewById(R.id.tvConfirm).performClick();
        assertTrue(await(() -> reminderNames(adapter).equals(List.of("立春提醒", "冬至到了"))));

        TestSupport.pause();
        // Row 0 is 立春提醒; deleting it takes the menu choice and then a confirmation dialog.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNoticeFunc).performClick();
        clickInDialog("删除");
        clickInDialog("确认删除");
        assertTrue(await(() -> reminderNames(adapter).equals(List.of("冬至到了"))));
        // The server's store keeps the renamed reminder as its first entry, not only the adapter.
        assertEquals("冬至到了", server.reminders.of(userId).get(0).getString("reminderName"));
    }

    /** Picks a type, types the text, adds one picture through the media picker and submits. */
    private static void sendFeedback(FeedbackCenterActivity center, int type, String text) throws Exception {
        // The type is chosen by its row position in the type list.
        item(center.findViewById(R.id.rvFeedbackType), type).performClick();
        ((EditText) center.findViewById(R.id.etFeedBackContent)).setText(text);
        item(center.findViewById(R.id.rvFeedBackImage), 0).findViewById(R.id.feedbackImg).performClick();
        // Clicking the first image slot starts an activity for result; its intent is what the
        // result below answers.
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        // A three-byte file named after the type keeps the two submissions from sharing one file.
        File picture = new File(center.getCacheDir(), "screen" + type + ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        center.findViewById(R.id.tvCommit).performClick();
        // Submission is treated as done once the center finishes.
        assertTrue(await(center::isFinishing));
    }

    @Test
    public void feedbackCenterSendsTwoMessagesWithPicturesAndTheHistoryListsThem() throws Exception {
        MainActivity main = openMineRow(2);
        // The one intent from the 反馈中心 row is reused to build two separate centers, one per
        // message.
        Intent open = shadowOf(main).getNextStartedActivity();
        sendFeedback(Robolectric.buildActivity(FeedbackCenterActivity.class, open).setup().get(), 0, "日柱显示不对");
        FeedbackCenterActivity center = Robolectric.buildActivity(FeedbackCenterActivity.class, open).setup().get();
        sendFeedback(center, 2, "希望增加夜间模式");
        // Exactly two submissions reach the server for this user.
        List<JSONObject> sent = server.help.feedbackOf(userId);
        assertEquals(2, sent.size());
        assertEquals("2", sent.get(0).getString("contactType"));
        // The uploaded picture's path contains the user's id.
        assertTrue(sent.get(0).getString("imgSrc").contains("oss/" + userId + "/"));

        center.findViewById(2131297737).performClick();
        FeedbackHistoryActivity history = next(center, FeedbackHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rvFeedbackHistory);
        // The history lists the later message first and the earlier one second.
        assertTrue(TestSupport.hasText(item(rows, 0), "希望增加夜间模式"));
        // The stored message text is read back through getContactData.
        assertEquals("日柱显示不对", ((FeedbackHistoryProvider) rows.getAdapter()).getData().get(1).getContactData());
    }

    @Test
    public void feedbackWithoutTextShowsTheScreensErrorAndSendsNothing() throws Exception {
        MainActivity main = openMineRow(2);
        FeedbackCenterActivity center = next(main, FeedbackCenterActivity.class);
        // A type is picked but no text is entered, so the commit is refused with a dialog.
        item(center.findViewById(R.id.rvFeedbackType), 1).performClick();
        center.findViewById(R.id.tvCommit).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("请输入反馈具体描述")));
        assertTrue(server.help.feedbackOf(userId).isEmpty());
    }

    private static String loadedUrl(PrivacyActivity page) {
        // The page's URL is the last one the shadowed WebView was asked to load.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheLocalInfoPages() throws Exception {
        MainActivity main = openMineRow(3);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version)).getText().toString().startsWith("V1.5.1"));
        RecyclerView rows = about.findViewById(R.id.rvAboutFunc);

        // Row 1 opens the server-hosted SDK sharing list page.
        assertTrue(TestSupport.hasText(item(rows, 1), "第三方信息共享清单"));
        item(rows, 1).performClick();
        PrivacyActivity sdkList = next(about, PrivacyActivity.class);
        assertTrue(await(() -> (server.baseUrl() + "web/sdk_share_list.html").equals(loadedUrl(sdkList))));

        // Row 2 leads through the collected-info screen to a bundled asset page, read without
        // waiting.
        item(rows, 2).performClick();
        UserInfoCollectActivity collect = next(about, UserInfoCollectActivity.class);
        collect.findViewById(R.id.tvUserDevice).performClick();
        PrivacyActivity device = next(collect, PrivacyActivity.class);
        assertEquals("file:///android_asset/policy_user_device_info.html", loadedUrl(device));
    }

    @Test
    public void privacyPolicyShowsTheServersPageOrTheLocalOneWhenTheServerFails() throws Exception {
        AboutUsActivity about = next(openMineRow(3), AboutUsActivity.class);
        RecyclerView rows = about.findViewById(R.id.rvAboutFunc);
        assertTrue(TestSupport.hasText(item(rows, 0), "隐私政策"));
        item(rows, 0).performClick();
        PrivacyActivity policy = next(about, PrivacyActivity.class);
        assertTrue(await(() -> (server.baseUrl() + "web/privacy_policy.html").equals(loadedUrl(policy))));

        // The flag makes the server fail the policy request; finally resets it even when an
        // assertion fails.
        server.help.policyDown = true;
        try {
            // The same about screen's policy row is clicked again, now expecting the bundled page.
            item(rows, 0).performClick();
            PrivacyActivity local = next(about, PrivacyActivity.class);
            assertTrue(await(() -> "file:///android_asset/privacy_policy.html".equals(loadedUrl(local))));
        } finally {
            server.help.policyDown = false;
        }
    }

    @Test
    public void mineTabShowsTodaysChartsVipTextAndOpensItsTools() throws Exception {
        // The three server tools cover jump types 1, 2 and 3: a package with a download URL, an
        // activity class name, and a web page.
        server.config.tools.add(new JSONObject().put("jumpType", "1").put("packageName", "com.example.tool")
                .put("channelPackageName", "com.android.vending").put("downloadUrl", "https://example.com/tool.apk"));
        server.config.tools.add(new JSONObject().put("jumpType", "2").put("downloadUrl", AboutUsActivity.class.getName()));
        server.config.tools.add(new JSONObject().put("jumpType", "3").put("downloadUrl", server.baseUrl() + "web/tool.html"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main).requireView();
        // Before any chart is recorded, the tab shows that none was made today.
        assertEquals("你今日还未起盘！", ((TextView) mine.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("开通会员", ((TextView) mine.findViewById(R.id.ivVip)).getText().toString());
        // What a chart of the user's own case records when it opens.
        FuncUsageRecorder.INSTANCE.recordFuncUse(FuncEnum.FUNC_PAI_PAN_COUNT);
        // After the use is recorded, an EventBusBean is posted; the awaited text then reports one
        // chart today.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusBean(10005));
        assertTrue(await(() -> "你今日已经完成1次起盘！".contentEquals(((TextView) mine.findViewById(R.id.tvDesc)).getText())));

        RecyclerView tools = mine.findViewById(R.id.rv_tools);
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        // Three built-in tools come first, so the server's three sit at positions 3, 4 and 5, for
        // six in all.
        int builtIn = 3;
        assertTrue(await(() -> tools.getAdapter().getItemCount() == builtIn + 3));
        item(tools, builtIn).findViewById(R.id.imageview).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        // Jump type 1 starts an intent whose data is the market details URL for its packageName.
        assertEquals("market://details?id=com.example.tool", market.getDataString());
        TestSupport.resetClickThrottle();
        item(tools, builtIn + 1).findViewById(R.id.imageview).performClick();
        // Jump type 2 starts the activity whose class name is in downloadUrl.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.resetClickThrottle();
        item(tools, builtIn + 2).findViewById(R.id.imageview).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // Jump type 3 opens WebCommonActivity with the tool's URL in the key_url extra.
        assertEquals(server.baseUrl() + "web/tool.html", web.getStringExtra("key_url"));

        TestSupport.resetClickThrottle();
        // Row 2 of the record center opens the ZiWei record screen.
        item(mine.findViewById(R.id.rvRecordCenter), 2).findViewById(R.id.imageview).performClick();
        assertEquals(ZiWeiRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineSettingsProtocolIconOpensThePurchaseNotice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView settings = openMine(main).requireView().findViewById(R.id.rv_setting);
        // The settings list has eight rows; the last, position 7, opens the bundled purchase
        // notice.
        assertTrue(await(() -> settings.getAdapter().getItemCount() == 8));
        TestSupport.resetClickThrottle();
        item(settings, 7).findViewById(R.id.imageview).performClick();
        assertEquals("file:///android_asset/vip.html", loadedUrl(next(main, PrivacyActivity.class)));
    }

    @Test
    public void customerServiceReportsThatTheChatCannotConnect() throws Exception {
        openMineRow(1);
        // Opening 联系客服 ends in a toast saying the chat cannot connect right now.
        assertTrue(await(() -> "客服服务暂时无法连接，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
    }
}
