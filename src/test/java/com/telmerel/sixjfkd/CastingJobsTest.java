/*
 * Robolectric tests that cast charts the way a user would: the 六爻 and 梅花 modes of the 排盘 tab on
 * MainActivity, and the synastry and QiMen create screens. Each test enters input through taps,
 * drop-down picks and text fields, checks the prompt shown for missing input, then takes the
 * intent the start button fired, builds the detail activity from it and compares its text with
 * expected hexagrams or with pillars from com.nlf.calendar. The stub server and user id come from
 * JobsTestBase, and each test also checks how many records of its kind the server saved.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.telmerel.sixjfkd.activity.LiuYaoDetailActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.MeiHuaDetailActivity;
import com.telmerel.sixjfkd.activity.QiMenDunJiaCreateActivity;
import com.telmerel.sixjfkd.activity.QiMenDunJiaDetailActivity;
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity;
import com.telmerel.sixjfkd.activity.SynastryChartCreateActivity;
import com.telmerel.sixjfkd.activity.SynastryChartDetailActivity;
import com.telmerel.sixjfkd.dialog.QiMenYinYangDunDialog;
import com.telmerel.sixjfkd.dialog.RatHourSelDialog;
import com.telmerel.sixjfkd.dialog.SystemTipsGameDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.fragment.ComposingStickFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.net.oss.upload.util.ClickUtils;

/** Jobs 42 to 46: casting 六爻 and 梅花 hexagrams from the 排盘 tab, synastry, QiMen and ZiWei charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CastingJobsTest extends JobsTestBase {

    @Before
    public void setUp() throws Exception {
        // Makes the base class's stub account paid before each test.
        TestSupport.makePaid(server.accounts.byId(userId));
    }

    /** The 排盘 tab of the main screen, once the feature switches have loaded. */
    private static ComposingStickFragment paiPanTab(MainActivity main) throws Exception {
        // Keeps the last ComposingStickFragment found; if there is none the method returns null.
        ComposingStickFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ComposingStickFragment) tab = (ComposingStickFragment) fragment;
        }
        // Waits for the switches so the tab's feature checks see them before anything is tapped.
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        return tab;
    }

    /** Taps a view past its click throttle. */
    private static void tap(View view) throws Exception {
        // Both the per-view last-click time and the shared throttle are cleared, so taps made in
        // quick succession still register.
        ClickUtils.setLastClickTime(view, 0L);
        TestSupport.resetClickThrottle();
        view.performClick();
        // Idling the main looper runs the work the click posted, so its effects are visible when
        // tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the drop-down list just opened over the activity. */
    private static void pick(Activity activity, String text) throws Exception {
        // The drop-down is looked for as the last child of the decor view, where the newest popup
        // is attached.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(await(() -> {
            View popup = decor.getChildAt(decor.getChildCount() - 1);
            // A one-element array lets the polling lambda hand the found list back to this method.
            list[0] = popup instanceof BasePopupView ? popup.findViewById(R.id.rv_list) : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }));
        // indexOf gives -1 for a text that is not listed, and the wait below then fails.
        int position = ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().indexOf(text);
        // Scrolling first brings a far entry into the laid-out range so its holder exists.
        list[0].scrollToPosition(position);
        assertTrue(await(() -> list[0].findViewHolderForAdapterPosition(position) != null));
        tap(list[0].findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the start button and opens the detail screen it starts; returns its window. */
    private static View cast(MainActivity main, ComposingStickFragment tab, int button, Class<? extends Activity> detail) throws Exception {
        tap(tab.requireView().findViewById(button));
        // getNextStartedActivity removes the intent from the queue, so each cast reads the one its
        // own tap started; a tap that starts nothing gives null here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // The detail activity is built from the captured intent, as the system would start it.
        return Robolectric.buildActivity(detail, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void liuYaoCastsFromLinesNumbersAndCoinTosses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickFragment tab = paiPanTab(main);
        View page = tab.requireView();
        tap(page.findViewById(R.id.tabLiuYao));
        // The 六爻 tab's start button reads 起卦.
        assertEquals("起卦", ((android.widget.TextView) page.findViewById(R.id.tvFortuneTelling)).getText().toString());

        // 手动指定: six 少阳 with the top line set to 老阴: 泽天夬, its moving line turns it to 乾为天.
        tap(page.findViewById(R.id.liuYaoLine6));
        pick(main, "老阴");
        View first = cast(main, tab, R.id.tvFortuneTelling, LiuYaoDetailActivity.class);
        assertTrue(await(() -> TestSupport.hasText(first, "本卦(泽天夬)") && TestSupport.hasText(first, "变卦(乾为天)")));

        // 数字起卦2 wants three digits; 123 gives 天泽履 (乾 over 兑), the third line moving to 乾为天.
        tap(page.findViewById(R.id.tvLiuYaoMode));
        pick(main, "数字起卦2");
        EditText number = page.findViewById(R.id.etLiuYaoNumber2);
        // Two digits are too few, so the first tap stops at the prompt and starts nothing.
        number.setText("12");
        tap(page.findViewById(R.id.tvFortuneTelling));
        assertTrue(await(() -> TestSupport.dialogShows("请输入三位数字")));
        number.setText("123");
        View second = cast(main, tab, R.id.tvFortuneTelling, LiuYaoDetailActivity.class);
        assertTrue(await(() -> TestSupport.hasText(second, "本卦(天泽履)") && TestSupport.hasText(second, "变卦(乾为天)")));

        // 在线摇卦: all six tosses first; the record keeps them, and a 变卦 shows only with a moving line.
        tap(page.findViewById(R.id.tvLiuYaoMode));
        pick(main, "在线摇卦");
        tap(page.findViewById(R.id.tvFortuneTelling));
        assertTrue(await(() -> TestSupport.dialogShows("请点击铜钱完成六次摇卦")));
        // Each tap of the coins records one toss; the copy keeps all six values before casting.
        for (int i = 0; i < 6; i++) tap(page.findViewById(R.id.ivTossCoins));
        List<Integer> tosses = new ArrayList<>(tab.getCoinTossResults());
        View third = cast(main, tab, R.id.tvFortuneTelling, LiuYaoDetailActivity.class);
        // Three 六爻 records means each of the three casts in this test saved one.
        assertTrue(await(() -> hasTextStarting(third, "本卦(") && server.otherRecords.records(userId, "liuYao").size() == 3));
        // The third record holds the toss values inside its paiPanParam JSON string.
        JSONArray kept = new JSONObject(server.otherRecords.records(userId, "liuYao").get(2).getString("paiPanParam"))
                .getJSONArray("originalValues");
        // JSONArray prints no space after commas and List.toString does, so the replace makes the
        // two comparable, e.g. [7,8,9] becomes [7, 8, 9].
        assertEquals(tosses.toString(), kept.toString().replace(",", ", "));
        // Tosses are random, so whether a 变卦 is expected depends on any value being 6 or 9, the
        // values this test treats as moving lines.
        boolean moving = tosses.contains(6) || tosses.contains(9);
        assertEquals(moving, hasTextStarting(third, "变卦("));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text starts with the prefix,
     * stopping at the first match.
     */
    private static boolean hasTextStarting(View view, String prefix) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(prefix)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasTextStarting(((ViewGroup) view).getChildAt(i), prefix)) return true;
            }
        }
        return false;
    }

    @Test
    public void meiHuaCastsFromANumber() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickFragment tab = paiPanTab(main);
        View page = tab.requireView();
        tap(page.findViewById(R.id.tabMeiHua));
        tap(page.findViewById(R.id.tvMeiHuaMode));
        pick(main, "数字起卦1");
        tap(page.findViewById(R.id.tvMeiHuaStart));
        // Starting with the number field empty shows the prompt.
        assertTrue(await(() -> TestSupport.dialogShows("请输入起卦数字")));

        // 36: 离 (3) over 坎 (6) is 火水未济; 9 moves the third line: 变卦 火风鼎, 互卦 水火既济.
        ((EditText) page.findViewById(R.id.etMeiHuaNumber1)).setText("36");
        View detail = cast(main, tab, R.id.tvMeiHuaStart, MeiHuaDetailActivity.class);
        assertTrue(await(() -> TestSupport.hasText(detail, "火水未济") && TestSupport.hasText(detail, "火风鼎")
                && TestSupport.hasText(detail, "水火既济")));
        // The cast saved one 梅花 record.
        assertEquals(1, server.otherRecords.records(userId, "meiHua").size());
    }

    /** Fills a side of the synastry screen through the case picker. */
    private static void pickCase(Activity create, int slot, String caseName) throws Exception {
        // The slot tap starts the case picker, which is then built by hand from its intent.
        tap(create.findViewById(slot));
        Intent intent = shadowOf(create).getNextStartedActivity();
        assertEquals(SelectComposingStickCaseActivity.class.getName(), intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectComposingStickCaseActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.rvCase);
        // Holds the match position written inside the polling lambda; if several cases share the
        // name, the last one wins.
        int[] position = {-1};
        assertTrue(await(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (caseName.equals(((ComposingStickCaseModel) data.get(i)).getCaseName())) position[0] = i;
            }
            // Waits until the case is listed and its row has a holder.
            return position[0] >= 0 && list.findViewHolderForAdapterPosition(position[0]) != null;
        }));
        tap(list.findViewHolderForAdapterPosition(position[0]).itemView);
        tap(select.findViewById(R.id.tvCommit));
    }

    @Test
    public void synastryPairsTwoSavedCasesAndShowsBothCharts() throws Exception {
        server.records.saveCase(userId, "周五", "1990-05-17 08:30", 0);
        server.records.saveCase(userId, "吴六", "1985-03-02 14:00", 1);
        // Switches are reloaded here and awaited once the create screen is up.
        FuncSwitchUtils.getSwitchSet();
        SynastryChartCreateActivity create = Robolectric.buildActivity(SynastryChartCreateActivity.class).setup().get();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        tap(create.findViewById(R.id.tvSynastryChart));
        // With no case chosen, the start tap asks for the chart owners first.
        assertTrue(await(() -> TestSupport.dialogShows("请先添加合盘命主")));

        pickCase(create, R.id.viewAddReport, "周五");
        pickCase(create, R.id.viewAddReport2, "吴六");
        tap(create.findViewById(R.id.tvSynastryChart));
        // With both cases chosen, a SystemTipsGameDialog asks for confirmation, and its right
        // button goes ahead.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof SystemTipsGameDialog && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn));
        Intent[] intent = new Intent[1];
        // The intent is assigned inside the polling lambda because it may arrive some time after
        // the dialog tap.
        assertTrue(await(() -> (intent[0] = shadowOf(create).getNextStartedActivity()) != null));
        assertEquals(SynastryChartDetailActivity.class.getName(), intent[0].getComponent().getClassName());
        // The confirmation saved one 合盘 record.
        assertEquals(1, server.otherRecords.records(userId, "hePan").size());

        View detail = Robolectric.buildActivity(SynastryChartDetailActivity.class, intent[0]).setup().get().getWindow().getDecorView();
        // The day pillar computed from each birth time must appear on the detail screen next to
        // the two names.
        EightChar left = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).getLunar().getEightChar();
        EightChar right = Solar.fromYmdHms(1985, 3, 2, 14, 0, 0).getLunar().getEightChar();
        assertTrue(await(() -> TestSupport.hasText(detail, "周五") && TestSupport.hasText(detail, "吴六")
                && TestSupport.hasText(detail, left.getDay()) && TestSupport.hasText(detail, right.getDay())));
    }

    @Test
    public void qiMenChartOfAChosenJuIsOpenedAndSaved() throws Exception {
        FuncSwitchUtils.getSwitchSet();
        QiMenDunJiaCreateActivity create = Robolectric.buildActivity(QiMenDunJiaCreateActivity.class).setup().get();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
        ((EditText) create.findViewById(R.id.etName)).setText("问出行");
        tap(create.findViewById(R.id.tvFortuneTelling));
        // Without a date or pillars the start button shows a toast rather than a dialog.
        assertEquals("请选择日期或者四柱", ShadowToast.getTextOfLatestToast());

        // 自选局数 wants a 局 picked in its dialog first.
        tap(create.findViewById(R.id.tvGetCurrentTime));
        // With the current time set and caiqinzhan tapped, starting stops to ask for a 局 number.
        tap(create.findViewById(R.id.caiqinzhan));
        tap(create.findViewById(R.id.tvFortuneTelling));
        assertTrue(await(() -> TestSupport.dialogShows("请选择局数")));
        tap(create.findViewById(R.id.tvZXqj));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof QiMenYinYangDunDialog));
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridJu);
        // The third cell of the 局 grid is 阳遁三局, as the label check below confirms.
        tap(grid.getChildAt(2));
        assertEquals("阳遁三局", ((android.widget.TextView) create.findViewById(R.id.tvZXqj)).getText().toString());
        tap(create.findViewById(R.id.tvFortuneTelling));
        // The 子时 day dialog appears only within that hour, so it is confirmed when present and
        // skipped otherwise.
        if (ShadowDialog.getLatestDialog() instanceof RatHourSelDialog) {
            // Within 子时 the screen asks which day the hour belongs to first.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCommit));
        }
        Intent intent = shadowOf(create).getNextStartedActivity();
        assertEquals(QiMenDunJiaDetailActivity.class.getName(), intent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(QiMenDunJiaDetailActivity.class, intent).setup().get();
        android.widget.TextView time = detail.findViewById(R.id.tv_time);
        // The detail time reads yyyy-MM-dd HH:mm; splitting on non-digits gives year, month, day,
        // hour and minute, e.g. 2024-03-05 14:07 gives 2024, 03, 05, 14, 07.
        assertTrue(await(() -> time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")));
        String[] t = time.getText().toString().split("\\D");
        EightChar pillars = Solar.fromYmdHms(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]),
                Integer.parseInt(t[3]), Integer.parseInt(t[4]), 0).getLunar().getEightChar();
        assertEquals("问出行", ((android.widget.TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("自选局数", ((android.widget.TextView) detail.findViewById(R.id.tv_way)).getText().toString());
        assertEquals("阳遁三局", ((android.widget.TextView) detail.findViewById(R.id.tvJuShu)).getText().toString());
        // The hour stem and the month branch must match the pillars of the time shown.
        assertEquals(pillars.getTimeGan(), ((android.widget.TextView) detail.findViewById(R.id.tvTianGanHour)).getText().toString());
        assertEquals(pillars.getMonthZhi(), ((android.widget.TextView) detail.findViewById(R.id.tvDiZhiMonth)).getText().toString());
        // The cast saved one QiMen record.
        assertEquals(1, server.otherRecords.records(userId, "qiMen").size());
    }
}
