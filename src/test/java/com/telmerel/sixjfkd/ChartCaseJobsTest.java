/*
 * Robolectric tests for adding a case and for the chart's 基本信息 tab. They use the server and userId
 * that the test base class supplies. One test adds a case through the 记录 tab and the add form with
 * its date and pillar dialogs, and checks both the refreshed list and the server's stored case.
 * Other tests build the chart activity directly from a model: an unsaved one from newCase, or an
 * already saved one from savedCase. basicInfo then waits until the 基本信息 fragment holds its loaded
 * model. Dialogs are reached by awaiting the expected dialog class from
 * ShadowDialog.getLatestDialog. Two tests call DeLingUtils directly, with no screen.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.AddComposingStickActivity;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.SiLingSetListActivity;
import com.telmerel.sixjfkd.dialog.AddressSelectDialog;
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog;
import com.telmerel.sixjfkd.dialog.EditComposingRemarkDialog;
import com.telmerel.sixjfkd.dialog.SystemTipsGameDialog;
import com.telmerel.sixjfkd.dialog.SiZhuSelectDialog;
import com.telmerel.sixjfkd.dialog.WuXingConfirmDialog;
import com.telmerel.sixjfkd.dialog.WuXingCustomizeDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.fragment.CSSimpleInfoFragment;
import com.telmerel.sixjfkd.fragment.ComposingStickCaseListFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.almanac.fragment.RecordTabFragment;
import app.almanac.lunar.DeLingUtils;

/**
 * Jobs 6, 8 and 9: adding a case from its four pillars on the 记录 tab, the chart's 基本信息 tab (five-element
 * counts, 称骨) and overriding a judgement and adding a remark that the chart shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartCaseJobsTest extends JobsTestBase {

    @Test
    public void caseAddedFromItsFourPillarsAppearsInTheRecords() throws Exception {
        // Saving a case from the form needs the member equity func_pai_pan_count: the account is made a member.
        TestSupport.makePaid(server.accounts.byId(userId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        tabs.selectTab(1);
        // Running the main looper commits the tab's fragment transactions before the fragment
        // managers are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecordTabFragment recordTab = null;
        // Both loops keep the last match. If no record tab is found, the child lookup below
        // throws.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecordTabFragment) recordTab = (RecordTabFragment) page;
        }
        ComposingStickCaseListFragment records = null;
        for (Fragment child : recordTab.getChildFragmentManager().getFragments()) {
            if (child instanceof ComposingStickCaseListFragment) records = (ComposingStickCaseListFragment) child;
        }
        // Copied into a local variable that is never reassigned, so the await lambda can use it.
        ComposingStickCaseListFragment list = records;
        assertTrue(await(() -> FuncSwitchUtils.isShowFunc()));
        recordTab.requireView().findViewById(R.id.ivAddRecord).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddComposingStickActivity.class.getName(), intent.getComponent().getClassName());
        AddComposingStickActivity add = Robolectric.buildActivity(AddComposingStickActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("王五");

        // 四柱 on the form opens the date dialog on its 四柱 page; confirming it opens the pillar picker.
        clickTab(add.findViewById(R.id.tabCalendarType), 2);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DateTimeSelectDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof SiZhuSelectDialog));
        SiZhuSelectDialog siZhu = (SiZhuSelectDialog) ShadowDialog.getLatestDialog();
        // 1990-05-17 08:30: 庚午 辛巳 壬午 甲辰, picked stem then branch, pillar after pillar.
        for (String pick : new String[]{"庚", "午", "辛", "巳", "壬", "午", "甲", "辰"}) {
            tapText(siZhu.findViewById(R.id.rvSiZhuBaZi), pick);
        }
        // tvOk asks for the dates that match the picked pillars; rows appear in rvSiZhuDate.
        siZhu.findViewById(R.id.tvOk).performClick();
        RecyclerView dates = siZhu.findViewById(R.id.rvSiZhuDate);
        assertTrue(await(() -> dates.getAdapter().getItemCount() > 0 && dates.findViewHolderForAdapterPosition(0) != null));
        // Every date found carries the four pillars picked; 1990-05-17 is among them.
        int found = -1;
        // Each row is scrolled into view and awaited, because RecyclerView only binds the rows
        // that are on screen.
        for (int i = 0; i < dates.getAdapter().getItemCount(); i++) {
            dates.scrollToPosition(i);
            int position = i;
            assertTrue(await(() -> dates.findViewHolderForAdapterPosition(position) != null));
            String text = ((TextView) dates.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvSolarDate)).getText().toString();
            // Non-digit runs become spaces, so text in the form "公历：YYYY-MM-DD hh:mm" yields year,
            // month, day, hour and minute. The code needs at least those five numbers.
            int[] t = java.util.Arrays.stream(text.replaceAll("\\D+", " ").trim().split(" ")).mapToInt(Integer::parseInt).toArray();
            // The pillars are recomputed with the lunar-java library, with seconds set to 0, to
            // check each listed date independently of the app.
            EightChar ec = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).getLunar().getEightChar();
            assertEquals("庚午辛巳壬午甲辰", ec.getYear() + ec.getMonth() + ec.getDay() + ec.getTime());
            // found keeps the last row whose text holds the wanted date.
            if (text.contains("1990-05-17")) found = i;
        }
        int row = found;
        assertTrue(row >= 0);
        dates.scrollToPosition(row);
        assertTrue(await(() -> dates.findViewHolderForAdapterPosition(row) != null));
        // Kept so the saved case's solarTime can be compared with the row that was tapped.
        String picked = ((TextView) dates.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvSolarDate)).getText().toString();
        dates.findViewHolderForAdapterPosition(row).itemView.performClick();
        TextView date = add.findViewById(R.id.tvSelectDate);
        // After a row is picked, the form shows the four pillars separated by spaces.
        assertTrue(await(() -> "庚午 辛巳 壬午 甲辰".contentEquals(date.getText())));

        TestSupport.pause();
        add.findViewById(R.id.tvFortuneTelling).performClick();
        // The first chart of this kind shows a one-time tip before the case is saved.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof SystemTipsGameDialog));
        // The tip's right button goes on to save; the form then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        assertTrue(await(() -> add.isFinishing()));
        // The records list must now hold exactly this one case.
        assertTrue(await(() -> list.getMAdapterCase().getData().size() == 1
                && "王五".equals(list.getMAdapterCase().getData().get(0).getCaseName())));
        JSONObject saved = server.charts.cases(userId).get(0);
        // The server stores the picked time without its "公历：" prefix.
        assertEquals(picked.replace("公历：", ""), saved.getString("solarTime"));
    }

    @Test
    public void daylightSavingTickedInTheDateDialogIsSavedWithTheCase() throws Exception {
        TestSupport.makePaid(server.accounts.byId(userId));
        FuncSwitchUtils.getSwitchSet();
        assertTrue(await(() -> FuncSwitchUtils.isShowFunc()));
        AddComposingStickActivity add = Robolectric.buildActivity(AddComposingStickActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("王五");
        add.findViewById(R.id.tvSelectDate).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DateTimeSelectDialog));
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.switchDST)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        TestSupport.pause();
        add.findViewById(R.id.tvFortuneTelling).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof SystemTipsGameDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        assertTrue(await(() -> !server.charts.cases(userId).isEmpty()));
        // The stored flag is numeric, with 1 for DST.
        assertEquals(1, server.charts.cases(userId).get(0).getLong("isDst"));
    }

    @Test
    public void unpaidAccountIsSentToTheVipPageInsteadOfSavingTheCase() throws Exception {
        FuncSwitchUtils.getSwitchSet();
        assertTrue(await(() -> FuncSwitchUtils.isShowFunc()));
        AddComposingStickActivity add = Robolectric.buildActivity(AddComposingStickActivity.class).setup().get();
        // Fills the form with the current time so that the only missing condition is membership.
        add.findViewById(R.id.tvGetCurrentTime).performClick();
        TestSupport.pause();
        add.findViewById(R.id.tvFortuneTelling).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        // Matched by "Vip" in the class name rather than by an exact class.
        assertTrue(next.getComponent().getClassName().contains("Vip"));
        // Checks that no case reached the server.
        assertTrue(server.charts.cases(userId).isEmpty());
    }

    @Test
    public void aRenamedCaseStaysMaskedWhileTheEyeIsClosed() throws Exception {
        ComposingStickDetailTabActivity chart = openChart(newCase("1990-05-17 08:30"));
        View page = basicInfo(chart).requireView();
        // Closes the eye, which masks the case name as ***.
        page.findViewById(R.id.iconVisible1).performClick();
        TextView name = page.findViewById(R.id.tvCaseName);
        assertTrue(await(() -> "***".contentEquals(name.getText())));
        // Renames the case through the activity, using the id the server gave it.
        chart.updateCaseName(server.charts.cases(userId).get(0).getLong("id"), "赵六");
        assertTrue(await(() -> "赵六".equals(server.charts.cases(userId).get(0).optString("caseName"))));
        TestSupport.pause();
        // The screen must keep the mask after the rename.
        assertEquals("***", name.getText().toString());
    }

    @Test
    public void basicInfoTabShowsTheFiveElementCountsAndTheBoneWeight() throws Exception {
        FuncSwitchUtils.getSwitchSet();
        CSSimpleInfoFragment info = basicInfo(openChart(newCase("1990-05-17 08:30")));
        View page = info.requireView();
        // Index 1 of the five-element segment shows the counts.
        clickTab(page.findViewById(R.id.tabLayoutWuXing), 1);
        // 庚午 辛巳 壬午 甲辰: 金 庚辛, 木 甲, 水 壬, 火 午巳午, 土 辰.
        String[] elements = {"金", "木", "水", "火", "土"};
        int[] ids = {R.id.tvGoldValue, R.id.tvWoodValue, R.id.tvWaterValue, R.id.tvFireValue, R.id.tvEarthValue};
        int[] bars = {R.id.progressBarGold, R.id.progressBarWood, R.id.progressBarWater, R.id.progressBarFire, R.id.progressBarEarth};
        EightChar ec = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        // Each pillar contributes two characters, so the string has eight characters to count
        // from.
        String wuXing = ec.getYearWuXing() + ec.getMonthWuXing() + ec.getDayWuXing() + ec.getTimeWuXing();
        // Runs main-looper tasks posted with delays of up to two seconds, so the texts and bars
        // have been set before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 5; i++) {
            String element = elements[i];
            // Counts how many of the eight characters belong to this element; 火 counts 午 巳 午,
            // giving "3个 火".
            long count = wuXing.chars().filter(c -> c == element.charAt(0)).count();
            assertEquals(count + "个 " + element, ((TextView) page.findViewById(ids[i])).getText().toString());
            // Each bar is filled by its count out of eight characters (3 of 8 fills three eighths).
            ProgressBar bar = page.findViewById(bars[i]);
            // Compared by cross-multiplying to avoid division. With a max of 80, a count of 3
            // requires a progress of 30.
            assertEquals(count * bar.getMax(), 8L * bar.getProgress());
        }
        // 称骨: 庚午年 九钱, 四月 九钱, 廿三日 八钱, 辰时 九钱.
        TextView bone = page.findViewById(R.id.tvChengGuContent);
        // 9 + 9 + 8 + 9 = 35 钱, which is three 两 and five 钱 at ten 钱 to the 两.
        assertTrue(bone.getText().toString().startsWith("重量  三两五钱\n男命骨重三两五钱"));
        // The strength is only required to be non-empty.
        assertTrue(((TextView) page.findViewById(R.id.tvShuaiWangValue)).getText().length() > 0);
    }

    @Test
    public void boneWeightCountsTheSecondHalfOfALeapMonthAsTheNextMonth() {
        // With the split, 闰四月十六 counts as 五月 (五钱); without it as 四月 (九钱). 23 o'clock is 子时.
        Map<String, String> leap = DeLingUtils.INSTANCE.getDeLingInfo("庚午", "闰四月", "十六", "子时", true, 1, 0);
        assertEquals("三两八钱", leap.get("zhong"));
        // The two weights differ by 4 钱 (42 - 38), which is 九钱 minus 五钱 for the month. This shows
        // that only the month changed between the two calls.
        assertEquals("四两二钱", DeLingUtils.INSTANCE.getDeLingInfo("庚午", "闰四月", "十六", "23", false, 1, 0).get("zhong"));
        // 庚 is a yang stem and 丑 a yin branch, so 庚丑 is not a valid stem-branch pair and yields an
        // empty map.
        assertTrue(DeLingUtils.INSTANCE.getDeLingInfo("庚丑", "四月", "初一", "子时", true, 0, 0).isEmpty());
    }

    @Test
    public void overriddenStrengthAndRemarkAreShownWhenTheCaseIsOpenedAgain() throws Exception {
        // The case is created on the server first, so the chart opens a saved case by its id.
        long id = server.records.saveCase(userId, "赵六", "1985-03-02 14:00", 1).getLong("id");
        CSSimpleInfoFragment info = basicInfo(openChart(savedCase(id)));
        TextView strength = info.requireView().findViewById(R.id.tvShuaiWangValue);
        // Makes sure the chart did not already show 偏弱, so the change below can be seen.
        assertNotEquals("偏弱", strength.getText().toString());
        TestSupport.pause();
        strength.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof WuXingCustomizeDialog));
        tapText(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "偏弱");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof WuXingConfirmDialog));
        assertTrue(TestSupport.dialogShows("更换衰旺后，此次展示衰旺为：偏弱，重新排盘后将会按照系统计算进行衰旺展示，断事笔记也会根据您的选择修改。请确认是否修改？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming updates the strength shown on the open page.
        assertTrue(await(() -> "偏弱".contentEquals(strength.getText())));

        TestSupport.pause();
        info.requireView().findViewById(R.id.ivEditComposingDesc).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof EditComposingRemarkDialog));
        EditComposingRemarkDialog remark = (EditComposingRemarkDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.etRemark)).setText("午时出生，待核实");
        remark.findViewById(R.id.tvConfirm).performClick();
        TextView desc = info.requireView().findViewById(R.id.tv_composing_desc);
        // The page shows the new remark after the 排盘备注： prefix.
        assertTrue(await(() -> "排盘备注：午时出生，待核实".contentEquals(desc.getText())));

        // Opens the same case again in a new activity. Both the override and the remark must come
        // back from storage.
        CSSimpleInfoFragment again = basicInfo(openChart(savedCase(id)));
        assertEquals("偏弱", ((TextView) again.requireView().findViewById(R.id.tvShuaiWangValue)).getText().toString());
        assertEquals("排盘备注：午时出生，待核实",
                ((TextView) again.requireView().findViewById(R.id.tv_composing_desc)).getText().toString());
    }

    @Test
    public void basicInfoExplainsTheZodiacByLiChunAndLinksSiLingToItsRuleSets() throws Exception {
        FuncSwitchUtils.getSwitchSet();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        ComposingStickDetailTabActivity chart = openChart(newCase("1990-05-17 08:30"));
        View page = basicInfo(chart).requireView();
        // 庚午 辛巳 壬午 甲辰: the day master 壬, yang water; 巳 month, 23 days from the birth date read as lunar.
        TextView riZhu = page.findViewById(R.id.tvRiZhuValue);
        // The day pillar 壬午 makes 壬 the day master, shown as 壬水.
        assertTrue(await(() -> "壬水".contentEquals(riZhu.getText())));
        assertEquals("阳", ((TextView) page.findViewById(R.id.tvYinYangValue)).getText().toString());
        assertEquals("人元司令分野：丙火用事", ((TextView) page.findViewById(R.id.tvSiLing)).getText().toString());
        page.findViewById(R.id.tvZodiac).performClick();
        // The year branch 午 gives the horse.
        assertTrue(await(() -> TestSupport.dialogShows("马")));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tvShenShaContent);
        assertTrue(tip.getText().toString().startsWith("八字排盘中的生肖以立春为界划分"));
        while (shadowOf(chart).getNextStartedActivity() != null) continue;
        page.findViewById(R.id.tvSiLing).performClick();
        assertEquals(SiLingSetListActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBirthplaceWithoutCoordinatesLeavesTheSavedCaseAndSaysSo() throws Exception {
        // A device without a geocoder finds no coordinates for the picked place.
        ShadowGeocoder.setIsPresent(false);
        long id = server.records.saveCase(userId, "钱七", "1985-03-02 14:00", 1).getLong("id");
        CSSimpleInfoFragment info = basicInfo(openChart(savedCase(id)));
        info.requireView().findViewById(R.id.iVEditAddress).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AddressSelectDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(await(() -> "未获取到经纬信息".equals(ShadowToast.getTextOfLatestToast())));
        // The failed change must leave the stored birth time as it was.
        assertEquals("1985-03-02 14:00", server.charts.cases(userId).get(0).getString("solarTime"));
    }

    private static ComposingStickCaseModel newCase(String date) {
        // Builds a model that has not been saved: its id is -1, saveType is 1, and one date string
        // fills both solar fields.
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(-1L);
        model.setSolarCalendar(date);
        model.setSolarTime(date);
        model.setSaveType(1);
        return model;
    }

    /** A saved case as the 记录 list opens it: its id and saveType 0. */
    private static ComposingStickCaseModel savedCase(long id) {
        ComposingStickCaseModel model = new ComposingStickCaseModel();
        model.setId(id);
        model.setSaveType(0);
        return model;
    }

    private static ComposingStickDetailTabActivity openChart(ComposingStickCaseModel model) {
        // The model travels to the chart under the "key_model" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingStickDetailTabActivity.class)
                .putExtra("key_model", model);
        return Robolectric.buildActivity(ComposingStickDetailTabActivity.class, intent).setup().get();
    }

    /** The chart's 基本信息 tab once its chart has loaded. */
    static CSSimpleInfoFragment basicInfo(ComposingStickDetailTabActivity chart) throws Exception {
        // A one-element array so the polling lambda can store the fragment it finds.
        CSSimpleInfoFragment[] info = new CSSimpleInfoFragment[1];
        assertTrue(await(() -> {
            for (Fragment fragment : chart.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CSSimpleInfoFragment) info[0] = (CSSimpleInfoFragment) fragment;
            }
            // A non-null model from getModel marks the tab as loaded; being found and added is not
            // enough.
            return info[0] != null && info[0].isAdded() && CSSimpleInfoFragment.getModel(info[0]) != null;
        }));
        return info[0];
    }

    private static void clickTab(SegmentTabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Taps the row of a list that shows this text. */
    private static void tapText(RecyclerView list, String text) throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter's data must be strings for contains and indexOf to match the text. The first
        // matching row is tapped.
        assertTrue(await(() -> adapter.getData().contains(text)));
        int position = adapter.getData().indexOf(text);
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
