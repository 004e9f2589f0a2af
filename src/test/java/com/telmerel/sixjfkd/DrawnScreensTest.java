/*
 * Opens several chart and calendar screens under native graphics mode and draws each whole window
 * into an ARGB_8888 bitmap, so any view that throws while drawing fails its test. Each test
 * reaches its screen through clicks or a launcher intent, waits for the screen's content to
 * arrive, then calls draw. The before-each setup makes the user from JobsTestBase paid and loads
 * the function switches first.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.await;
import static com.telmerel.sixjfkd.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmerel.sixjfkd.activity.CSGeJuDetailActivity;
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity;
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity;
import com.telmerel.sixjfkd.activity.IntelligentSiZhuTabActivity;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.WuYunLiuQiTabActivity;
import com.telmerel.sixjfkd.fragment.CSMiddleInfoFragment;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens whose views decode their art as bitmaps draw whole, with real graphics: the pattern detail and the
 * smart four pillars (四柱流通), the report detail, the 五运图 and 六气图 and the basic-info tab's 天体图.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawnScreensTest extends JobsTestBase {

    /**
     * The same birth date feeds both the opened charts and the saved report.
     */
    private static final String DATE = "1984-02-10 12:00";

    @Before
    public void payAndLoadSwitches() throws Exception {
        TestSupport.makePaid(server.accounts.byId(userId));
        // The load started here is awaited through isShowFunc on the next line, so each test
        // starts only once that check reports true.
        FuncSwitchUtils.getSwitchSet();
        assertTrue(await(FuncSwitchUtils::isShowFunc));
    }

    /** Draws the activity's window into a bitmap, as the start command does; a view that fails to draw throws. */
    private static void draw(Activity activity) {
        // Running the queued main-looper work first lets layout finish; Bitmap.createBitmap throws
        // on a zero width or height, so an unlaid-out decor view would fail before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap is thrown away; only an exception during draw matters.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void patternDetailAndTheSmartFourPillarsTabsDraw() throws Exception {
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        CSMiddleInfoFragment board = ChartBoardJobsTest.openBasicBoard(chart);
        board.requireView().findViewById(R.id.tvGeJu).performClick();
        CSGeJuDetailActivity detail = next(chart, CSGeJuDetailActivity.class);
        TextView liuTong = detail.findViewById(R.id.tvLiuTongValue);
        // Drawing waits until the circulation value text is non-empty, so the detail is drawn with
        // its data rather than empty.
        assertTrue(await(() -> liuTong.getText().length() > 0));
        draw(detail);

        TestSupport.pause();
        board.requireView().findViewById(R.id.tvIntelligentSiZhu).performClick();
        IntelligentSiZhuTabActivity siZhu = next(chart, IntelligentSiZhuTabActivity.class);
        SlidingTabLayout tabs = siZhu.findViewById(R.id.tabLayout);
        // The loop below runs exactly three times, which this assertion makes match the tab count.
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            // getTitleView gives the title text; the loop climbs until the view whose grandparent
            // is the tab layout, the tab's own container, and clicks that to select the tab before
            // drawing it.
            View tab = tabs.getTitleView(i);
            while (tab.getParent().getParent() != tabs) tab = (View) tab.getParent();
            tab.performClick();
            draw(siZhu);
        }
    }

    @Test
    public void reportDetailDraws() throws Exception {
        // The saved report's id is what the launcher below opens.
        String id = server.reports.saveReport(userId, "张三", DATE, 1, 0, "2024").getString("id");
        CSReportDetailTabActivity.Launcher.start(RuntimeEnvironment.getApplication(), DATE, 1, false, "0", id, 1);
        // Launcher.start only records an intent on the application; building the activity from
        // that intent gives it the launcher's extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CSReportDetailTabActivity detail = Robolectric.buildActivity(CSReportDetailTabActivity.class, intent).setup().get();
        // The pager adapter is set once the report has loaded, which is when drawing becomes
        // meaningful.
        assertTrue(await(() -> ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter() != null));
        draw(detail);
    }

    @Test
    public void fiveMovementsAndSixQiDiagramsDraw() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalendarToolsJobsTest.header(main).findViewById(R.id.ivWuYunLiuQi).performClick();
        // The header icon shows a dialog first; its right button leads on to the tab activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn).performClick();
        WuYunLiuQiTabActivity tab = next(main, WuYunLiuQiTabActivity.class);
        ViewPager pager = tab.findViewById(R.id.viewPager);
        // Only pages 2 and 3 are selected and drawn.
        for (int page = 2; page <= 3; page++) {
            pager.setCurrentItem(page);
            draw(tab);
        }
    }

    @Test
    public void basicInfoWithItsCelestialViewDraws() throws Exception {
        ComposingStickDetailTabActivity chart = TestSupport.openChart(DATE);
        View page = ChartCaseJobsTest.basicInfo(chart).requireView();
        View celestial = page.findViewById(R.id.celestialView);
        // A positive celestial width is also needed because its own bitmap below is sized from it.
        assertTrue(await(() -> page.findViewById(R.id.viewBirthCelestial).getVisibility() == View.VISIBLE
                && celestial.getWidth() > 0));
        draw(chart);
        // Below the fold the window leaves it out: the view is drawn on its own too.
        celestial.draw(new Canvas(Bitmap.createBitmap(celestial.getWidth(), celestial.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
