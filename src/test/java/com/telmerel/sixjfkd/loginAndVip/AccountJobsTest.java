/*
 * Drives login, registration, VIP purchase, password change and account deletion under
 * Robolectric, against a server started in setUp before each test. Each test checks both the
 * screens and the server's account store. setUp also clears the logged-in user and the click
 * throttle, so no login or throttled click carries over between tests. logIn creates an account
 * holding the MD5 of its password and then logs in through the password screen. Most button clicks
 * follow pause(), and results that arrive later are checked through await.
 */
package com.telmerel.sixjfkd.loginAndVip;

import static com.telmerel.sixjfkd.TestSupport.await;
import static com.telmerel.sixjfkd.TestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.TestSupport;
import com.telmerel.sixjfkd.activity.MainActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.ChangePasswordActivity1;
import com.telmerel.sixjfkd.loginAndVip.ui.LoginPasswordActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.RegisterActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.UserActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.ui.util.DigestUtils;
import app.core.util.UserManager;
import server.StubServer;

/** Jobs 55–58: log in, register, and the VIP centre's purchase, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // UserManager is a singleton, so a user left by an earlier test would otherwise still
        // count as logged in.
        UserManager.getInstance().currentUser = null;
        TestSupport.resetClickThrottle();
    }

    /**
     * Sets the text directly, with no key events, so any text watchers see a single change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Creates an account on the backend and logs in through the password screen. */
    private Activity logIn(String name, String password) throws Exception {
        // The server stores the MD5 digest rather than the plain password, as
        // personalCentreChangesPasswordAndLogsOut confirms after a change.
        server.accounts.create(name, DigestUtils.md5(password), name, "1");
        Activity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        type(login, R.id.login_account, name);
        type(login, R.id.login_password, password);
        // The agreement box is ticked before the login button in every successful login in this
        // class.
        login.findViewById(R.id.login_policy).performClick();
        pause();
        login.findViewById(R.id.login).performClick();
        assertTrue(await(() -> UserManager.getInstance().isLogin()));
        return login;
    }

    @After
    public void tearDown() {
        TestSupport.closeWindows();
    }

    @Test
    public void logInFromTheMineTabShowsTheName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        TextView name = main.findViewById(R.id.tvPersonal);
        assertEquals("点我登录", name.getText().toString());
        main.findViewById(R.id.viewUserInfo).performClick();
        // The click only queues an intent; logIn then builds its own LoginPasswordActivity rather
        // than the queued one.
        assertEquals(LoginPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity login = logIn("alice", "secret");
        assertEquals("alice", UserManager.getInstance().getUser().getUsername());
        assertTrue(login.isFinishing());
        // The Mine tab's name changes only after the login completes, hence await.
        assertTrue(await(() -> "alice".contentEquals(name.getText())));
    }

    @Test
    public void wrongPasswordOrNoAgreementKeepsTheUserOut() throws Exception {
        server.accounts.create("bob", DigestUtils.md5("right"), "Bob", "1");
        Activity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        type(login, R.id.login_account, "bob");
        type(login, R.id.login_password, "wrong");
        // The first attempt has both a wrong password and an unticked agreement, and the login
        // screen must stay open.
        login.findViewById(R.id.login).performClick();
        pause();
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_policy).performClick();
        pause();
        login.findViewById(R.id.login).performClick();
        // A condition that is never true makes await spend its whole wait, giving the login
        // request time to answer before the checks; its result is ignored.
        await(() -> false);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        login.findViewById(R.id.login_turn_register).performClick();
        // getNextStartedActivity removes the intent, which is then passed to buildActivity so that
        // RegisterActivity starts from that same intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.login_account, "carol");
        type(register, R.id.login_password, "pw1");
        type(register, R.id.login_password_confirm, "pw1");
        register.findViewById(R.id.login_policy).performClick();
        pause();
        register.findViewById(R.id.login_register).performClick();

        assertTrue(await(() -> UserManager.getInstance().isLogin()));
        assertEquals("carol", UserManager.getInstance().getUser().getUsername());
        assertNotNull(server.accounts.byName("carol"));
    }

    @Test
    public void vipPurchaseIsAnsweredUnpaid() throws Exception {
        logIn("dave", "pw");

        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // Both goods must load before buying.
        assertTrue(await(() -> vip.getVipGoodsList().size() == 2));
        vip.findViewById(R.id.rbWechat).performClick();
        // buyNow is marked selected with setSelected instead of a click, so no click listener runs
        // for it.
        vip.findViewById(R.id.buyNow).setSelected(true);
        pause();
        vip.findViewById(R.id.openVip).performClick();
        assertTrue(await(() -> TestSupport.dialogShows("支付未完成")));
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void personalCentreChangesPasswordAndLogsOut() throws Exception {
        logIn("erin", "oldpw1");
        Activity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("erin", ((TextView) centre.findViewById(R.id.username)).getText().toString());
        assertEquals("未开通会员", ((TextView) centre.findViewById(R.id.vipState)).getText().toString());

        pause();
        centre.findViewById(R.id.changePassword).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Built from the intent that the centre's click queued.
        Activity change = Robolectric.buildActivity(ChangePasswordActivity1.class, next).setup().get();
        type(change, R.id.login_password, "oldpw1");
        type(change, R.id.login_password1, "newpw2");
        type(change, R.id.login_password2, "newpw2");
        pause();
        change.findViewById(R.id.change).performClick();
        assertTrue(await(change::isFinishing));
        // The stored password is now the MD5 of the new one.
        assertEquals(DigestUtils.md5("newpw2"), server.accounts.byName("erin").getString("password"));

        pause();
        centre.findViewById(R.id.loginOut).performClick();
        // Checked without await, so the logout must take effect within the click itself.
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServer() throws Exception {
        logIn("frank", "pw");
        Activity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        pause();
        centre.findViewById(R.id.delAccount).performClick();
        // The delete click shows this confirmation dialog, and the test expects the 注销 button to
        // be inside it.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.hasText(confirm.getWindow().getDecorView(), "注销"));
        clickText(confirm.getWindow().getDecorView(), "注销");
        // The account is first removed on the server, and only then is the local login cleared.
        assertTrue(await(() -> server.accounts.byName("frank") == null));
        assertTrue(await(() -> !UserManager.getInstance().isLogin()));
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals the given text, not just the
     * first; any other ViewGroup is searched through its children.
     */
    private static void clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
