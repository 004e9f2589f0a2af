/*
 * An activity that lists the user's switchable rules of one rule type, loaded from the server into
 * a RecyclerView. Tapping a row remembers its index and opens a detail screen. When an EventBus
 * event with a changed model comes back, the row at the remembered index is replaced. The click
 * must therefore set selectedPosition before the matching event arrives.
 */
package com.telmerel.sixjfkd.activity

import rxhttp.wrapper.param.RxHttp
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.RulesSwitchAdapter5
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchListResp
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetSheShaListActivity : AdActivity() {

    companion object {
        fun start(context: Context) {
            // Logged-out callers get the login screen instead, so this activity only opens for a
            // logged-in user.
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SetSheShaListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    lateinit var mAdapterShenSha: RulesSwitchAdapter5

    /**
     * This is the index of the row last opened in the detail screen, and doEvent writes the
     * returned model here. It starts at 0, so an event that arrives before any tap replaces the
     * first row.
     */
    var selectedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_set_sheshalist
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("神煞设置")
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated taps within 400 ms; checkable views always pass
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        initRecyclerView()
        // The adapter must be created first, because the response handler calls setList on the
        // lateinit adapter.
        requestUserSettings()
    }

    fun initRecyclerView() {
        mAdapterShenSha = RulesSwitchAdapter5()
        findViewById<RecyclerView>(R.id.rvShenSha).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvShenSha).addItemDecoration(
            ListItemDecoration(
                mContext
            )
        )
        findViewById<RecyclerView>(R.id.rvShenSha).adapter = mAdapterShenSha
        mAdapterShenSha.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            val bean = mAdapterShenSha.getItem(position)
            selectedPosition = position
            SetShenShaDetailActivity.start(mContext, bean)
        }
    }

    fun requestUserSettings() {
        showTip("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        // The ruleType field limits the returned switches to the TYPE_SHEN_SHA_SETTING group.
        request.add("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
        request.asClass(RulesSwitchListResp::class.java)
            .to(RxLife.toMain<RulesSwitchListResp>(this))
            .subscribe({
                onUserSettingsReceived(it)
            }, {
                // On a network or parse error, only the tip is closed and the list stays as it
                // was.
                dismissTip()
            })
    }

    fun onUserSettingsReceived(resp: RulesSwitchListResp) {
        dismissTip()
        // Any code other than 200 closes the tip without changing the list or showing a message.
        if (resp.code == 200) {
            val obj = resp.obj
            mAdapterShenSha.setList(obj.userSetints)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only this tag with a RulesSwitchModel payload updates a row; every other event is
        // ignored.
        if (event.tag == EventTagConfig.TAG_MODIFY_GAN_ZHI_SET) {
            val eventObj = event.object1
            if (eventObj is RulesSwitchModel) {
                mAdapterShenSha.setData(selectedPosition,eventObj)
            }
        }
    }
}
