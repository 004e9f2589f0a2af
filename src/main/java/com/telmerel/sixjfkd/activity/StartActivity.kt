/*
 * Shows the system splash screen until a background coroutine marks startup done, then runs a
 * one-time privacy check before opening LauncherActivity. onBeforeInit must install the splash
 * before init registers its keep-on-screen condition and exit listener. The splash exit listener
 * and onResume both call checkPrivacy, and the privacyChecked flag lets only the first call show
 * the dialog or navigate. Accepting, or having no dialog to show, reports the grant to UMConfigure
 * and replaces this activity with LauncherActivity; declining just finishes it.
 */
package com.telmerel.sixjfkd.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity : BaseActivity() {
    /**
     * Volatile because the IO coroutine writes it and onResume reads it on the main thread.
     */
    @Volatile
    var initDone: Boolean = false
    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun onBeforeInit() {
        super.onBeforeInit()
        // Must run before init, since init reads the lateinit mSplashScreen and would throw if it
        // were unset.
        mSplashScreen = installSplashScreen()
    }

    /**
     * The splash stays up while this holds true; the IO coroutine flips it to false once.
     */
    val keepSplashVisible = AtomicBoolean(true)
    /**
     * Flipped to true by the first checkPrivacy call, so the dialog or navigation happens at most
     * once.
     */
    private val privacyChecked = AtomicBoolean(false)
    override fun init() {
        // 设置 splashScreen 保持显示的条件
        mSplashScreen.setKeepOnScreenCondition {
            keepSplashVisible.get() // 控制 Splash Screen 的可见性
        }
        // Passes the provider so that every branch of checkPrivacy can remove the splash view.
        mSplashScreen.setOnExitAnimationListener { provider -> checkPrivacy(provider) }

        // 初始化协程作用域（绑定主线程）
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        // Sets initDone before releasing the splash, so a later onResume already sees the flag.
        mCoroutineScope.launch(Dispatchers.IO) {
            // 标记初始化完成并结束启动页的保持显示
            initDone = true
            keepSplashVisible.compareAndSet(true, false) // 取消 splashScreen 保持显示
        }
    }

    // 检查隐私政策，未弹出隐私弹窗时直接进入首页
    fun checkPrivacy(provider: SplashScreenViewProvider? = null) {
        // Later calls, such as an onResume after the exit listener ran, only remove the splash
        // view.
        if (!privacyChecked.compareAndSet(false, true)) {
            provider?.remove()
            return
        }
        // A false result means no dialog was shown, so the code below navigates directly.
        val resultShowDialog = PrivacyDialog.showPrivacy(
            this,
            object : PrivacyDialog.OnClickBottomListener {
                // Declining closes the app entry without reporting a grant or starting
                // LauncherActivity.
                override fun onNegtiveClick() {
                    provider?.remove()
                    finish()
                }

                override fun onPositiveClick(dialog: PrivacyDialog) {
                    dialog.dismiss()
                    provider?.remove()
                    navigateToLauncher() // 处理同意后的逻辑
                }
            }
        )
        if (!resultShowDialog) {
            provider?.remove() // 使用安全调用操作符
            navigateToLauncher() // 处理直接进入 LauncherActivity 的逻辑
        }
    }

    fun navigateToLauncher() {
        UMConfigure.submitPolicyGrantResult(App.instance, true)
        startActivity<LauncherActivity>()
        finish()
        // Zero resource ids remove the transition animation between this activity and
        // LauncherActivity.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoroutineScope.cancel() // 取消协程，防止泄漏
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume after initDone is set; checkPrivacy proceeds only once. A resume
        // before the IO block runs does nothing.
        if (initDone) {
            checkPrivacy()
        }
    }
}
