/*
 * Builds an about screen with five parts: a top bar whose back button closes the screen, a version
 * label, customer-support text shown only when support config is loaded, a list of policy rows
 * that open detail screens, and an official-link row filled from a dictionary request. init sets
 * these up in order. setupFuncList assigns the adapter and click handlers, then requestDictCode
 * posts a form request whose main-thread callbacks decide whether the link row is shown. The copy
 * button reads back whatever text the link row currently holds.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.DictCodeBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

import app.ui.adapter.BadgeAdapter
import app.core.util.SupportConfig
import app.net.oss.upload.util.ClickUtils

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

class AboutUsActivity : BaseActivity() {

    /**
     * Holds string resource IDs, one per list row; assigned in setupFuncList, which init calls
     * before the list can receive clicks.
     */
    private lateinit var mAdapter: BadgeAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("关于我们")
        val backButton: QMUIAlphaImageButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // The version text is a literal joined with getVersionSuffix, not read from package info.
        findViewById<TextView>(R.id.tv_app_version).text = "V1.5.1" + getVersionSuffix()
        // Checked once during init; if support config loads later, these views stay hidden until
        // the screen is recreated.
        if (SupportConfig.isLoaded) {
            findViewById<TextView>(R.id.tv_customer_service).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_service_des).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_service).text = "客服QQ: " + SupportConfig.supportQq
            findViewById<TextView>(R.id.tv_service_des).text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            findViewById<TextView>(R.id.tv_customer_service).visibility = View.GONE
            findViewById<TextView>(R.id.tv_service_des).visibility = View.GONE
        }
        setupFuncList()
        requestDictCode()
    }

    private fun getVersionSuffix(): String {
        // Non-release builds are marked with "-CS"
        return if ("release" == "release") "" else "-CS"
    }

    private fun requestDictCode() {
        // The loading tip is dismissed on every outcome: success, a non-200 or empty code, and
        // error.
        showTip("加载中")
        val request = RxHttp.postForm("api/sysDictionary/apiGetDictCode")
        request.add("type", "ba_zi_pai_pan_bao")
        request.asClass(DictCodeBean::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { dictCodeBean: DictCodeBean ->
                    if (dictCodeBean.code == 200 && dictCodeBean.`object`.dictCode.isNotEmpty()) {
                        dismissTip()
                        findViewById<TextView>(R.id.tvOfficialUrl).text = dictCodeBean.`object`.dictCode
                        findViewById<LinearLayout>(R.id.viewOfficialLink).visibility = if (FuncSwitchUtils.isShowFunc) View.VISIBLE else View.GONE
                    } else {
                        dismissTip()
                        findViewById<LinearLayout>(R.id.viewOfficialLink).visibility = View.GONE
                    }
                },
                { _: Throwable? ->
                    dismissTip()
                    findViewById<LinearLayout>(R.id.viewOfficialLink).visibility = View.GONE
                }
            )
    }

    private fun setupFuncList() {
        mAdapter = BadgeAdapter(
            arrayListOf(
                R.string.private_user,
                R.string.private_polity,
                R.string.private_info_collect,
                R.string.about_func_authorit_list
            )
        )
        // Rows are identified by their resource ID rather than their position, so reordering the
        // list keeps each target. Three rows open PrivacyActivity with integer arguments 0, 3 and
        // 1, and the info-collection row opens its own screen.
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            when (mAdapter.getItem(position) as Int?) {
                R.string.private_user -> {
                    PrivacyActivity.start(mContext, 0)
                }

                R.string.private_polity -> {
                    PrivacyActivity.start(mContext, 3)
                }

                R.string.private_info_collect -> {
                    UserInfoCollectActivity.start(mContext)
                }

                R.string.about_func_authorit_list -> {
                    PrivacyActivity.start(mContext, 1)
                }

                else -> {}
            }
        }

        findViewById<RecyclerView>(R.id.rvAboutFunc).layoutManager = LinearLayoutManager(mContext)
        (findViewById<RecyclerView>(R.id.rvAboutFunc).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.rvAboutFunc).adapter = mAdapter
        val copyLinkView = findViewById<ImageView>(R.id.ivCopyLink)
        copyLinkView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - ClickUtils.getLastClickTime(copyLinkView) > 400L || copyLinkView is Checkable) {
                ClickUtils.setLastClickTime(copyLinkView, currentTimeMillis)
                // Copies the text currently shown in tvOfficialUrl, which is the fetched dictCode
                // only after a successful response.
                App.getInstance().copyToClipboard(findViewById<TextView>(R.id.tvOfficialUrl).text.toString())
            }
        }
    }

}
