/*
 * Shows a fixed list of rule-setting entries and opens the matching settings screen when one is
 * tapped. Three entries open RuleSwitchActivity with a mode number and one opens
 * SiLingSetListActivity directly. The other three store a FuncEnum in selectedFunc and call
 * showAd. When onAdCompleted runs, the stored value picks the screen to start. selectedFunc is the
 * only state shared between the click handler and the ad callback, so it must be set before showAd
 * is called.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.TextLineAdapter
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.util.FuncEnum

@SuppressLint("SetTextI18n")
class SetCustomRulesListActivity : AdActivity() {
    companion object {
        fun newIntent(mContext: Context): Intent = Intent(mContext, SetCustomRulesListActivity::class.java)
    }

    private lateinit var rulesAdapter : TextLineAdapter
    /**
     * Stays null until an ad-gated entry is tapped, and while it is null onAdCompleted starts
     * nothing; it is not reset after use.
     */
    private var selectedFunc: FuncEnum? = null

    override fun getLayoutId(): Int {
        return R.layout.ac_set_custom_rules_list
    }

    private fun finishWithResult() {
        // Back navigation reports RESULT_OK with no data, so the caller only learns that the list
        // was closed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAdCompleted() {
        // The screen launch is posted to the top bar's queue, so it runs on the main thread after
        // the current ad callback returns.
        findViewById<QMUITopBarLayout>(R.id.topBar).post(Runnable {
            selectedFunc?.let { func ->
                when (func) {
                    FuncEnum.FUNC_GAN_ZHI_RELATIONS -> SetGanZhiRelationListActivity.start(mContext)
                    FuncEnum.FUNC_CANG_GAN_SETING -> SetDiZhiCangGanListActivity.start(mContext)
                    FuncEnum.FUNC_SHEN_SHA_SETING -> SetSheShaListActivity.start(mContext)
                    FuncEnum.FUNC_PAI_PAN_SETTING -> SetCSBasicActivity.start(mContext)
                    else -> {}
                }
            }
        })
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("自定义设置")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().run {
            setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                // The last click time is kept per view by ClickUtils, and checkable views skip the
                // gate. For example, taps at 1000 and 1300 ms leave a 300 ms gap, which is not
                // over 400, so the second tap is ignored.
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    (this as QMUIAlphaImageButton).run {
                        finishWithResult()
                    }
                }
            }
        }
        initRecyclerView()

    }

    private fun initRecyclerView() {
        rulesAdapter = TextLineAdapter()
        findViewById<RecyclerView>(R.id.rvCustomRules).run {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(ListItemDecoration(mContext))
        }
        findViewById<RecyclerView>(R.id.rvCustomRules).apply {
            adapter = rulesAdapter
        }
        rulesAdapter.run {
            setOnItemClickListener(OnItemClickListener { _ , _, position->
                if (ClickUtils.isRapidClick()) return@OnItemClickListener
                getItem(position)?.run {
                    // Routing matches on the displayed label text, so each branch must equal a
                    // string in the list set below, and an unmatched label does nothing. Mode
                    // numbers are not in list order: 早晚子时 is 0, 生肖计算 is 1 and 真太阳时 is 2.
                    when(this) {
                        "早晚子时" -> {
                            RuleSwitchActivity.start(mContext, 0)
                        }
                        "真太阳时" -> {
                            RuleSwitchActivity.start(mContext, 2)
                        }
                        "生肖计算" -> {
                            RuleSwitchActivity.start(mContext, 1)
                        }
                        "干支关系" -> {
                            selectedFunc = FuncEnum.FUNC_GAN_ZHI_RELATIONS
                            showAd(FuncEnum.FUNC_GAN_ZHI_RELATIONS)
                        }
                        "地支藏干" -> {
                            selectedFunc = FuncEnum.FUNC_CANG_GAN_SETING
                            showAd(FuncEnum.FUNC_CANG_GAN_SETING)
                        }
                        "神煞规则" -> {
                            selectedFunc = FuncEnum.FUNC_SHEN_SHA_SETING
                            showAd(FuncEnum.FUNC_SHEN_SHA_SETING)
                        }
                        "人元司令" -> {
                            SiLingSetListActivity.start(mContext)
                        }
                    }

                }
            })
        }
        // This order is the display order; changing a label here also requires changing its branch
        // in the click handler.
        rulesAdapter.setList(
            listOf("早晚子时", "真太阳时", "生肖计算", "干支关系","地支藏干", "神煞规则", "人元司令")
        )
    }


}
