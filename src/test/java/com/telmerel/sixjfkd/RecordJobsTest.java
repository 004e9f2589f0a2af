/*
 * Drives the main screen under Robolectric to check the 记录 tab's saved BaZi cases: listing,
 * searching and renaming one, sending a logged-out user to log in from group management, and
 * adding a group through TypeActivity. Each test builds MainActivity and uses openRecords to reach
 * the case-list fragment nested inside RecordTabFragment. It then taps views and polls with await
 * until the adapter data or the server's stored state matches. The tests rely on JobsTestBase
 * having started the server and logged in userId before each one runs.
 */
package com.telmerel.sixjfkd;

import static com.telmerel.sixjfkd.TestSupport.find;
import static com.telmerel.sixjfkd.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.activity.TypeActivity;
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog;
import com.telmerel.sixjfkd.dialog.TypeAddDialog;
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel;
import com.telmerel.sixjfkd.entity.TypeModel;
import com.telmerel.sixjfkd.fragment.ComposingStickCaseListFragment;
import com.telmerel.sixjfkd.loginAndVip.ui.LoginPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.almanac.fragment.RecordTabFragment;
import app.core.util.UserManager;
import app.ui.adapter.TypeGroupProvider;

/** Jobs 22 and 23: the saved BaZi cases on the 记录 tab (list, search, rename) and adding a group. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends JobsTestBase {

    /** Opens the main screen on its 记录 tab and returns the case list, its first page. */
    private static ComposingStickCaseListFragment openRecords(MainActivity main) {
        // Index 1 is the 记录 tab. Idling the main looper lets the pending fragment transactions
        // commit, so the fragments the loop below searches for exist.
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        tabs.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The case list is a child of RecordTabFragment, not of the activity, so the search goes
        // through two fragment managers.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof RecordTabFragment)) continue;
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof ComposingStickCaseListFragment) return (ComposingStickCaseListFragment) child;
            }
        }
        throw new AssertionError("no case list");
    }

    /**
     * Reads the adapter's current data rather than the server, so each await sees whatever the
     * list holds after its latest reload.
     */
    private static List<String> names(ComposingStickCaseListFragment records) {
        List<String> names = new ArrayList<>();
        for (ComposingStickCaseModel c : records.getMAdapterCase().getData()) names.add(c.getCaseName());
        return names;
    }

    @Test
    public void recordTabListsTheSavedCasesSearchesThemAndRenamesOne() throws Exception {
        server.records.saveCase(userId, "张三", "1990-05-17 08:30", 0);
        server.records.saveCase(userId, "李四", "1985-03-02 14:00", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickCaseListFragment records = openRecords(main);
        // The cases were saved 张三 first, yet the list must show 李四 first.
        assertTrue(await(() -> names(records).equals(List.of("李四", "张三"))));

        View page = records.requireView();
        ((EditText) page.findViewById(R.id.et_search)).setText("张");
        // Searching for "张" must leave only the case whose name contains it.
        page.findViewById(R.id.btn_search).performClick();
        assertTrue(await(() -> names(records).equals(List.of("张三"))));

        RecyclerView list = page.findViewById(R.id.rv_list);
        // A view holder exists only once the row has been laid out, so the test waits for the
        // first row before tapping its info button.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_info) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_info).performClick();
        // The menu is accepted if either of its labels is showing.
        assertTrue(await(() -> TestSupport.dialogShows("修改名称") || TestSupport.dialogShows("删除")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEditName).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof EditNameBottomDialog));
        EditNameBottomDialog rename = (EditNameBottomDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("张三丰");
        TestSupport.pause();
        rename.findViewById(R.id.tvConfirm).performClick();
        assertTrue(await(() -> names(records).equals(List.of("张三丰"))));
        // Checks that the rename reached the server as well as the adapter.
        assertEquals("张三丰", server.charts.cases(userId).get(0).getString("caseName"));
    }

    @Test
    public void groupManagementSendsALoggedOutUserToLogIn() throws Exception {
        // Logs out the user that JobsTestBase logged in, so the edit button meets a logged-out
        // state.
        UserManager.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickCaseListFragment records = openRecords(main);
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        records.requireView().findViewById(R.id.btn_edit).performClick();
        assertEquals(LoginPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupAddedInTypeActivityShowsAsATabOnTheRecordPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposingStickCaseListFragment records = openRecords(main);
        RecyclerView groupTabs = records.requireView().findViewById(R.id.rv_tab);
        TypeGroupProvider tabs = (TypeGroupProvider) groupTabs.getAdapter();
        // The group strip must start with exactly one tab before anything is added.
        assertTrue(await(() -> tabs.getData().size() == 1));

        records.requireView().findViewById(R.id.btn_edit).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // TypeActivity itself from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), intent.getComponent().getClassName());
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
        type.findViewById(R.id.btn_add).performClick();
        View decor = type.getWindow().getDecorView();
        // TypeAddDialog is looked up in the window's view tree rather than through ShadowDialog.
        assertTrue(await(() -> find(decor, TypeAddDialog.class) != null));
        TypeAddDialog add = find(decor, TypeAddDialog.class);
        ((EditText) add.findViewById(R.id.etName)).setText("客户");
        add.findViewById(R.id.tvConfirm).performClick();

        // The record page's own group strip must grow to two without being reopened, with the new
        // group at index 1.
        assertTrue(await(() -> tabs.getData().size() == 2));
        TypeModel group = tabs.getData().get(1);
        assertEquals("客户", group.getGroupName());
        // The server must hold exactly one baZi group for this user, the one just added.
        assertEquals(1, server.records.groups(userId, "baZi").size());
    }
}
