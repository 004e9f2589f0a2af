/*
 * Lists the user's rule switches for stem-branch relations, lets a row be opened for editing, and
 * can reset them all. init installs throttled back and reset handlers, builds the list and loads
 * the TYPE_GAN_ZHI_RELATION settings. Tapping a row records its index in position before opening
 * the detail screen, and a later TAG_MODIFY_GAN_ZHI_SET event writes the returned rule back at
 * that index. Reset first restores each row locally, then asks the server, and reloads from it
 * when the reset fails.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.ui.adapter.RulesSwitchAdapter
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchListResp
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_gan_zhi_relation_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 干支关系设置列表：按规则开关展示干支关系，点击进入 SetGanZhiRelationDetailActivity 修改
 */
@SuppressLint("SetTextI18n")
class SetGanZhiRelationListActivity : AdActivity() {
    companion object {
        fun start(context: Context) {
            // 未登录先去登录
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SetGanZhiRelationListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    lateinit var mAdapterGanZhi: RulesSwitchAdapter

    /** 点击的行，详情页回传修改后的规则时按此位置替换 */
    var position = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_set_gan_zhi_relation_list
    }

    override fun init() {
        topBar.setTitle("干支关系")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes only when more than 400 ms have passed since the last accepted tap on
            // this button, so a gap of exactly 400 ms is dropped; Checkable views always pass.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        setupRecyclerView()
        loadUserSetting()
        tvReset.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 400 ms gate as the back button, applied to the reset text.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvReset) > 400L || tvReset is Checkable) {
                ClickUtils.setLastClickTime(tvReset, currentTimeMillis)
                showResetDialog()
            }
        }
    }

    private fun setupRecyclerView() {
        mAdapterGanZhi = RulesSwitchAdapter()
        rvGanZhiRelation.layoutManager = LinearLayoutManager(mContext)
        rvGanZhiRelation.addItemDecoration(ListItemDecoration(mContext))
        rvGanZhiRelation.adapter = mAdapterGanZhi
        mAdapterGanZhi.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) {
                return@setOnItemClickListener
            }
            this.position = position
            // The tapped index is saved first because doEvent places the returned rule by this
            // index alone.
            SetGanZhiRelationDetailActivity.start(mContext, mAdapterGanZhi.getItem(position))
        }
    }

    private fun loadUserSetting() {
        showTip("正在加载")
        RxHttp.postForm("api/paiPan/getUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("ruleType", RuleType.TYPE_GAN_ZHI_RELATION.value)
            .asClass(RulesSwitchListResp::class.java)
            .to(RxLife.toMain<RulesSwitchListResp>(this))
            .subscribe({ resp ->
                dismissTip()
                // Non-200 replies and errors leave the list as it was and only close the tip.
                if (resp.code == 200) {
                    mAdapterGanZhi.setList(resp.obj.userSetints)
                }
            }, {
                dismissTip()
            })
    }

    private fun resetUserSetting() {
        RxHttp.postForm("api/paiPan/resetUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("ruleType", RuleType.TYPE_GAN_ZHI_RELATION.value)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    Toast.makeText(this@SetGanZhiRelationListActivity, "重置成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@SetGanZhiRelationListActivity, "重置失败", Toast.LENGTH_SHORT).show()
                    // After a failed reset the list is reloaded so it shows the server's settings
                    // rather than the local defaults.
                    loadUserSetting()
                }
            }, {
                Toast.makeText(this@SetGanZhiRelationListActivity, "重置失败", Toast.LENGTH_SHORT).show()
                loadUserSetting()
            })
    }

    private fun showResetDialog() {
        CommonTipsDialog.showDialog(mContext,
            "重置提醒", getString(R.string.text_reset_tips),
            rightText = "确认重置", rightTextColor = R.color.common_font_color, listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Rows are reset in place before the server call, so the list shows defaults
                    // at once.
                    for (item in mAdapterGanZhi.data) {
                        item.resetUserSettingParams()
                    }
                    mAdapterGanZhi.setList(mAdapterGanZhi.data)
                    resetUserSetting()
                }
            }, rightBtnBgColor = R.drawable.ic_tishi_round)
    }

    /** 详情页修改后回传（tag 100024） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_MODIFY_GAN_ZHI_SET) {
            val item = event.object1
            if (item is RulesSwitchModel) {
                // The returned rule replaces the row at the last tapped index; an object1 of any
                // other type is ignored.
                mAdapterGanZhi.setData(this.position, item)
            }
        }
    }
}
