/*
 * Robolectric tests that open one fixed birth chart against a stub server and check what the basic
 * board, the professional board, the pattern detail and the smart four pillars screens show. Each
 * test starts with a new server and a newly named, logged-in, unpaid account, and waits until the
 * feature switches have loaded. Tests that need paid content call makePaid before opening the
 * chart. Tabs are switched by clicking the tab's container view. Started activities are taken from
 * the shadow and built by hand, and dialogs are checked through TestSupport.dialogShows. Two tests
 * call the relation utility and the circulation view directly, with no screen.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static com.telmerel.sixjfkd.TestSupport.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.telmerel.sixjfkd.activity.CSGeJuDetailActivity;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.IntelligentSiZhuSeniorTabActivity;
import com.telmerel.sixjfkd.activity.IntelligentSiZhuTabActivity;
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.SiZhuGanZhiModel;
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel;
import com.telmerel.sixjfkd.fragment.CSMiddleInfoFragment;
import com.telmerel.sixjfkd.fragment.CSSeniorInfoFragment;
import com.telmerel.sixjfkd.fragment.SiZhuGanZhiSeniorFragment;
import com.telmerel.sixjfkd.fragment.SiZhuLiuTongFragment;
import com.telmerel.sixjfkd.fragment.SiZhuLiuTongSeniorFragment;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils;
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils.DirectionType;
import com.telmerel.sixjfkd.view.FourPillarsCirculationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.almanac.fragment.SiZhuLiuTongPagerFragment;
import app.core.util.UserManager;
import server.StubServer;

/**
 * Jobs 10, 12, 13 and 19 on the chart of 1984-02-10 12:00 (甲子 丙寅 甲戌 庚午): the basic board with its relations
 * and classic books, the pattern detail, the smart four pillars, and the explanations of the terms tapped there.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartBoardJobsTest {

    /**
     * The birth time every chart-opening test passes to TestSupport.openChart. All expected
     * relation texts below are worked out for this chart's pillars.
     */
    private static final String DATE = "1984-02-10 12:00";

    /**
     * Created anew in setUp for each test. Tests use it to look up and upgrade this test's
     * account.
     */
    private StubServer server;
    /**
     * Account name, unique per test so that server.accounts.byName finds only this test's account.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        TestSupport.resetClickThrottle();
        // nanoTime gives a different suffix on each run, so no two tests share an account or its
        // paid state.
        name = "board" + System.nanoTime();
        TestSupport.logInAs(server, name);
        // The feature switches load at the start of the main screen; the board's gates read them.
        FuncSwitchUtils.getSwitchSet();
        // await polls the condition and returns false if it never holds, so a switch set that
        // never loads fails here rather than in a later gate.
        assertTrue(await(FuncSwitchUtils::isShowFunc));
    }

    @After
    public void tearDown() {
        TestSupport.closeWindows();
    }

    /** Opens the chart and taps its 基础排盘 tab; returns the tab once it shows the chart. */
    static CSMiddleInfoFragment openBasicBoard(ComposingStickDetailTabActivity chart) throws Exception {
        // openBasicBoard is package-visible so other test classes can reuse it.
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        // Tabs are added after the chart loads, and index 1 must exist before getTitleView is
        // called.
        assertTrue(await(() -> tabs.getTabCount() >= 4));
        View tab = tabs.getTitleView(1);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        // Searches the activity's top-level fragments right after the click. A null here would
        // make requireView throw.
        CSMiddleInfoFragment board = find(chart, CSMiddleInfoFragment.class);
        TextView stems = board.requireView().findViewById(R.id.tvHeavenlyStem);
        // A non-empty stem relation text is the sign that the chart data has reached the board.
        assertTrue(await(() -> stems.getText().length() > 0));
        return board;
    }

    /**
     * Returns the first fragment of the given type in the activity's own fragment manager, without
     * looking into child fragments. Returns null when there is none.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void basicBoardShowsThePillarRelationsAndTheChosenClassicBook() throws Exception {
        CSMiddleInfoFragment board = openBasicBoard(TestSupport.openChart(DATE));
        View root = board.requireView();
        // The stems are 甲 丙 甲 庚. 甲庚冲 appears twice because both the year 甲 and the day 甲 clash
        // with the hour 庚.
        assertEquals("甲庚冲、丙庚克、甲庚冲", text(root, R.id.tvHeavenlyStem));
        // The branches are 子 寅 戌 午: year 子 clashes with hour 午, and 寅 戌 午 give the triple and its
        // three half combinations.
        assertEquals("子午六冲、寅戌半合、寅戌午三合、寅午半合、戌午半合", text(root, R.id.tvEarthlyBranches));
        // The year pillar 甲子 against the hour pillar 庚午: the stems restrain each other and the
        // branches clash.
        assertEquals("甲子庚午天克地冲", text(root, R.id.tvZhengZhu));
        // The zodiac comes from the year branch 子.
        assertEquals("生肖：鼠", text(root, R.id.tvZodiac));

        // The board opens on the first book (穷通宝鉴) at the chapter on the day stem in the month branch.
        RecyclerView chapters = root.findViewById(R.id.rvBookChapter);
        RecyclerView content = root.findViewById(R.id.rvBookContent);
        // Both lists fill asynchronously, so the test waits for the first row of each to be bound
        // before reading it.
        assertTrue(await(() -> content.findViewHolderForAdapterPosition(0) != null
                && chapters.findViewHolderForAdapterPosition(0) != null));
        // The chapter title joins the day stem 甲 and the month branch 寅.
        assertTrue(TestSupport.hasText(chapters.findViewHolderForAdapterPosition(0).itemView, "甲日寅月"));
        View unlock = root.findViewById(R.id.viewVipUnlockBooks);
        assertEquals(View.GONE, unlock.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewTouCang).getVisibility());

        // 译文 shows the translation of each passage.
        String original = text(content.findViewHolderForAdapterPosition(0).itemView, R.id.tvDes);
        SegmentTabLayout modes = root.findViewById(R.id.tabBook);
        View mode = modes.getTitleView(1);
        while (mode.getParent().getParent() != modes) mode = (View) mode.getParent();
        mode.performClick();
        // Both checks run in the same poll, so the row is read only once it exists again after the
        // rebind.
        assertTrue(await(() -> content.findViewHolderForAdapterPosition(0) != null && !original.equals(
                text(content.findViewHolderForAdapterPosition(0).itemView, R.id.tvDes))));

        // Another book loads too; for an unpaid account the board then asks to unlock the books.
        RecyclerView books = root.findViewById(R.id.rvBookNameList);
        // Row 3 of the book list must be bound before its title can be checked and clicked.
        assertTrue(await(() -> books.findViewHolderForAdapterPosition(3) != null));
        assertTrue(TestSupport.hasText(books.findViewHolderForAdapterPosition(3).itemView, "子平真诠"));
        books.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(await(() -> unlock.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.viewTouCang).getVisibility());

        // The 星宿 link opens the 28-mansion page, which sends an unpaid account to the VIP centre.
        while (shadowOf(board.requireActivity()).getNextStartedActivity() != null) continue;
        root.findViewById(R.id.tvSearch28Star).performClick();
        Intent next = shadowOf(board.requireActivity()).getNextStartedActivity();
        assertEquals(com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void patternDetailIsAMemberFunction() throws Exception {
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        CSMiddleInfoFragment board = openBasicBoard(chart);
        // The account is still unpaid, so the tap must show the member dialog instead of starting
        // the detail screen.
        board.requireView().findViewById(R.id.tvGeJu).performClick();
        assertTrue(dialogShows("格局为会员功能，开通会员即可使用"));
        // Null means the chart started no activity for the tap.
        assertNull(shadowOf(chart).getNextStartedActivity());
    }

    @Test
    public void patternDetailShowsTheDayMasterAndTheCirculationOfThePillars() throws Exception {
        // Made paid before the chart opens, so the chart reads the paid state when it loads.
        TestSupport.makePaid(server.accounts.byName(name));
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        CSMiddleInfoFragment board = openBasicBoard(chart);
        board.requireView().findViewById(R.id.tvGeJu).performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(CSGeJuDetailActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so the detail activity is built from it
        // here.
        CSGeJuDetailActivity detail = Robolectric.buildActivity(CSGeJuDetailActivity.class, next).setup().get();
        TextView liuTong = detail.findViewById(R.id.tvLiuTongValue);
        // The detail fills its texts after loading, and a non-empty 流通 value marks that load as
        // done.
        assertTrue(await(() -> liuTong.getText().length() > 0));
        assertEquals("阳历：1984-02-10 12:00", text(detail.getWindow().getDecorView(), R.id.tvCalenderDate));
        assertEquals("木命", text(detail.getWindow().getDecorView(), R.id.tvWuXingMingGe));
        assertEquals("同党 50%", text(detail.getWindow().getDecorView(), R.id.tvTongDangPercent));
        // Stems 甲丙 生, 丙甲 生, 甲庚 克; branches 子寅 生, 寅戌 三合, 戌午 三合; pillars 甲子 生, 丙寅 生, 甲戌 克, 庚午 克.
        assertEquals("流通：较佳", liuTong.getText().toString());
        // Seven of the ten listed pairs are 生 or 三合 and count as flow; the three 克 pairs count as
        // obstacles, and 7 + 3 = 10. The text must match exactly, including its line breaks.
        assertEquals("十组流通关系中，有7组流通\n，3组障碍\n，流通性较佳。",
                text(detail.getWindow().getDecorView(), R.id.tvLiuTongDesc));

        // Tapping the pattern explains it.
        String geJu = text(detail.getWindow().getDecorView(), R.id.tvGeJuValue).substring("格局：".length());
        detail.findViewById(R.id.tvGeJuValue).performClick();
        assertTrue(await(() -> dialogShows(geJu)));
    }

    @Test
    public void smartFourPillarsShowTheRelationsAndExplainTheCutFoot() throws Exception {
        TestSupport.makePaid(server.accounts.byName(name));
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        CSMiddleInfoFragment board = openBasicBoard(chart);
        board.requireView().findViewById(R.id.tvIntelligentSiZhu).performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(IntelligentSiZhuTabActivity.class.getName(), next.getComponent().getClassName());
        IntelligentSiZhuTabActivity siZhu = Robolectric.buildActivity(IntelligentSiZhuTabActivity.class, next).setup().get();

        SlidingTabLayout tabs = siZhu.findViewById(R.id.tabLayout);
        View tab = tabs.getTitleView(2);
        // Checking the title first makes sure index 2 really is the 干支 page before it is clicked.
        assertEquals("干支", ((TextView) tab).getText().toString());
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        RecyclerView branches = siZhu.findViewById(R.id.rvSiZhuDiZhi);
        // The adapter is set and filled after the tab click, so the test waits for it to be
        // non-empty.
        assertTrue(await(() -> branches.getAdapter() != null && branches.getAdapter().getItemCount() > 0));
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) branches.getAdapter()).getData()) {
            // Collects each relation's name in adapter order, which must follow the order of the
            // board's branch text.
            names.add(((SiZhuGanZhiModel) item).getRestrictiveRelation());
        }
        assertEquals(Arrays.asList("六冲", "半合", "三合", "半合", "半合"), names);
        SiZhuGanZhiModel trio = (SiZhuGanZhiModel) ((BaseQuickAdapter<?, ?>) branches.getAdapter()).getItem(2);
        // The point array holds zero-based pillar positions: 寅 戌 午 are the month, day and hour
        // pillars (1, 2, 3), while year 子 at 0 is left out.
        assertEquals(Arrays.asList(1, 2, 3), trio.getPointArr());

        // 流通: 庚 sits on 午 (截脚, the fourth pillar); tapping the word explains it.
        tab = tabs.getTitleView(1);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        FourPillarsCirculationView view = siZhu.findViewById(R.id.viewFourPillars);
        assertTrue(await(() -> {
            // refreshCounts recomputes the counts on each poll. A width above zero shows the view
            // has been laid out, which the touch below needs.
            view.refreshCounts();
            return view.getWidth() > 0 && view.getCountLiuTong() == 7;
        }));
        // Draws the view once onto an off-screen bitmap, so that whatever the view sets up while
        // drawing exists before the touch arrives.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float density = view.getResources().getDisplayMetrics().density;
        // Coordinates are given in dp and scaled by density. At density 2 and a width of 720 px, x
        // = 720 - 56 + 28 = 692 px, which is 14 dp from the right edge.
        float x = (view.getWidth() - 28 * density) + 14 * density;
        // The terms sum to 242 dp, so y is 484 px at density 2.
        float y = 40 * density + 40 * density + 100 * density + 30 * density + 30 * density + 2 * density;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the dialog is expected from that event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(await(() -> dialogShows("截脚：地支克天干，下克上，根基受损。")));
    }

    @Test
    public void smartFourPillarsOfTheProfessionalBoardRelateTheLuckColumnsToo() throws Exception {
        TestSupport.makePaid(server.accounts.byName(name));
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        CommonTabLayout tabs = chart.findViewById(R.id.tabLayout);
        assertTrue(await(() -> tabs.getTabCount() >= 4));
        // Tab index 2 opens the professional board, which is served by CSSeniorInfoFragment.
        View tab = tabs.getTitleView(2);
        while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
        tab.performClick();
        CSSeniorInfoFragment senior = find(chart, CSSeniorInfoFragment.class);
        // The board opens on the current luck cycle and year; its columns are the luck columns and the four pillars.
        assertTrue(await(() -> senior.isAdded() && senior.mAdapterLiuNian1 != null
                && senior.getMAdapterLiuNian1().getData().size() > 1 && senior.getMAdapterLiuYue().getData().size() == 12));
        int columns = 0;
        // Title cells are skipped so that only real columns are counted.
        for (BaZiListOnSiZhuModel column : senior.getMAdapterBasic1().getData()) {
            if (!column.isTitleValue()) columns++;
        }
        // More than four columns shows that luck columns stand beside the four pillars.
        assertTrue(columns > 4);
        senior.requireView().findViewById(R.id.tvIntelligentSiZhu).performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(IntelligentSiZhuSeniorTabActivity.class.getName(), next.getComponent().getClassName());
        IntelligentSiZhuSeniorTabActivity siZhu = Robolectric.buildActivity(IntelligentSiZhuSeniorTabActivity.class, next)
                .setup().get();

        // The 流通 page has a tab bar under the same id: the screen's own stands last, below the pages.
        ViewGroup screen = (ViewGroup) siZhu.findViewById(R.id.viewPager).getParent();
        SlidingTabLayout siZhuTabs = (SlidingTabLayout) screen.getChildAt(screen.getChildCount() - 1);
        tab = siZhuTabs.getTitleView(2);
        while (tab.getParent().getParent() != siZhuTabs) tab = (View) tab.getParent();
        tab.performClick();
        View ganZhi = find(siZhu, SiZhuGanZhiSeniorFragment.class).requireView();
        RecyclerView branches = ganZhi.findViewById(R.id.rvSiZhuDiZhi);
        assertTrue(await(() -> branches.getAdapter() != null && branches.getAdapter().getItemCount() > 0));
        RecyclerView pillars = ganZhi.findViewById(R.id.rvSiZhu);
        // The smart page's pillar list must have as many columns as the professional board
        // counted.
        assertEquals(columns, pillars.getAdapter().getItemCount());
        // The year (子) and hour (午) pillars stand last: their 六冲 is among the relations of all columns.
        boolean chong = false;
        for (Object item : ((BaseQuickAdapter<?, ?>) branches.getAdapter()).getData()) {
            SiZhuGanZhiModel relation = (SiZhuGanZhiModel) item;
            // The four pillars stand last, so year is columns - 4 and hour is columns - 1. With 6
            // columns the 子午 clash must carry points [2, 5]. The |= keeps true once any relation
            // matches.
            chong |= "六冲".equals(relation.getRestrictiveRelation())
                    && Arrays.asList(columns - 4, columns - 1).equals(relation.getPointArr());
        }
        assertTrue(chong);

        // 流通 holds the four pillars' circulation (7 flows, as on the basic board) and, beside it, the luck columns'.
        tab = siZhuTabs.getTitleView(1);
        while (tab.getParent().getParent() != siZhuTabs) tab = (View) tab.getParent();
        tab.performClick();
        // The pager fragment's view is created after the tab click, so the test waits for it.
        assertTrue(await(() -> find(siZhu, SiZhuLiuTongPagerFragment.class).getView() != null));
        SegmentTabLayout kinds = find(siZhu, SiZhuLiuTongPagerFragment.class).requireView().findViewById(R.id.tabLayout);
        assertEquals("大运流通", kinds.getTitleView(1).getText().toString());
        // A one-element array, so the polling lambdas can reassign the view they look up.
        FourPillarsCirculationView[] views = new FourPillarsCirculationView[1];
        assertTrue(await(() -> {
            views[0] = find(siZhu, SiZhuLiuTongFragment.class).requireView().findViewById(R.id.viewFourPillars);
            views[0].refreshCounts();
            // isShown restricts the check to the visible page. Its 7 flows match the basic board's
            // count.
            return views[0].isShown() && views[0].getCountLiuTong() == 7;
        }));
        tab = kinds.getTitleView(1);
        while (tab.getParent().getParent() != kinds) tab = (View) tab.getParent();
        tab.performClick();
        assertTrue(await(() -> {
            views[0] = find(siZhu, SiZhuLiuTongSeniorFragment.class).requireView().findViewById(R.id.viewFourPillars);
            views[0].refreshCounts();
            // The luck-column page is only required to count at least one relation, flow or
            // obstacle.
            return views[0].isShown() && views[0].getCountLiuTong() + views[0].getCountZhangAi() > 0;
        }));
    }

    @Test
    public void tappingTheZodiacExplainsHowItIsCounted() throws Exception {
        CSMiddleInfoFragment board = openBasicBoard(TestSupport.openChart(DATE));
        board.requireView().findViewById(R.id.tvZodiac).performClick();
        assertTrue(await(() -> dialogShows("鼠")));
        // The dialog just shown is the latest one, and its explanation sits in tvShenShaContent.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tvShenShaContent);
        assertTrue(tip.getText().toString().startsWith("八字排盘中的生肖以立春为界划分"));

        // A life stage in the 星运 column is explained from the bundled term table (甲 at 戌: 养).
        RecyclerView table = board.requireView().findViewById(R.id.rvComposingStick2);
        // Row 3 of the table is read, and it must be bound before its stage cell can be found.
        assertTrue(await(() -> table.findViewHolderForAdapterPosition(3) != null));
        TestSupport.pause();
        View stage = table.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.bazi_basic_xinyun);
        assertEquals("养", ((TextView) stage).getText().toString());
        stage.performClick();
        assertTrue(await(() -> dialogShows("十二长生之一：养育成形，将复长生。")));
    }

    @Test
    public void circulationRelationsTakeTheFirstMatchingKind() {
        // 巳申 are both 六合 and 刑, 寅申 both 刑 and 冲: the check order decides.
        assertEquals(DirectionType.LIU_HE, SiZhuLiuTongRelationsUtils.branchRelation("巳", "申"));
        assertEquals(DirectionType.XING, SiZhuLiuTongRelationsUtils.branchRelation("寅", "申"));
        assertEquals(DirectionType.CHONG, SiZhuLiuTongRelationsUtils.branchRelation("子", "午"));
        // A pair from a three-way combination is reported as 三合.
        assertEquals(DirectionType.SAN_HE, SiZhuLiuTongRelationsUtils.branchRelation("辰", "申"));
        // 甲己 combine although 木 restrains 土; 庚 restrains 甲 either way round.
        assertEquals(DirectionType.WU_HE, SiZhuLiuTongRelationsUtils.stemRelation("甲", "己"));
        assertEquals(DirectionType.KE, SiZhuLiuTongRelationsUtils.stemRelation("庚", "甲"));
        // 甲 wood generates 午 fire.
        assertEquals(DirectionType.RIGHT_SHENG, SiZhuLiuTongRelationsUtils.stemBranchElementRelation("甲", "午"));
        assertEquals("盖头", SiZhuLiuTongRelationsUtils.stemBranchCoverCut("甲", "戌"));
        // 午 fire restrains 庚 metal from below, which is the 截脚 case the dialog text describes.
        assertEquals("截脚", SiZhuLiuTongRelationsUtils.stemBranchCoverCut("庚", "午"));
        // An empty string means neither case applies: 子 water generates 甲 wood.
        assertEquals("", SiZhuLiuTongRelationsUtils.stemBranchCoverCut("甲", "子"));
    }

    @Test
    public void selfPunishmentIsAnObstacleOfTheCirculation() {
        FourPillarsCirculationView view = new FourPillarsCirculationView(RuntimeEnvironment.getApplication());
        // 乙酉 乙酉: stems 乙乙 相助; branches 酉酉 自刑; each pillar 金克木.
        view.setListSiZhu(Arrays.asList(new SiZhuLiuTongModel("乙", "酉", "", "", ""),
                new SiZhuLiuTongModel("乙", "酉", "", "", "")));
        // Counts are read only after refreshCounts, since setting the pillars alone is not relied
        // on to count them.
        view.refreshCounts();
        assertEquals(1, view.getCountLiuTong());
        // Four relations in all: one stem pair (flow), one branch pair and two pillars (three
        // obstacles).
        assertEquals(3, view.getCountZhangAi());
    }
}
