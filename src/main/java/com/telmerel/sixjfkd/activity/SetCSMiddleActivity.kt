/*
 * Shows a settings screen where the user turns on or off the rows of a fixed sample four-pillar
 * chart and four extra image-button switches, and saves each choice to the server under the rule
 * type TYPE_CS_MIDDLE_SET. On start it fills a RecyclerView with hard-coded rows, then fetches the
 * user's saved switches into paiPanData and copies them into the row check states and the button
 * selection states. Every toggle changes the UI first and then posts the new value; a non-200
 * reply or a failed request calls revertSetting, which finds the row or button by rule id and
 * restores its previous state. Reset posts a reset request and, on success, reloads the settings
 * without a loading tip. paiPanData is the state they all share: until a load succeeds, row
 * toggles send nothing and button toggles only show a toast.
 */
package com.telmerel.sixjfkd.activity

import rxhttp.wrapper.param.RxHttp
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.MiddleSiZhuSetAdapter
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.CSMiddleSiZhuSetModel
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchData
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import org.jetbrains.anko.internals.AnkoInternals
import com.rxjava.rxlife.RxLife

class SetCSMiddleActivity : AdActivity() {
    /**
     * Assigned in setupRecyclerView, which init runs before any request or click listener exists,
     * so every later callback that reads it finds it set.
     */
    lateinit var mAdapter: MiddleSiZhuSetAdapter
    /**
     * Stays null until a load returns code 200; its rule models provide the ids and switch values
     * read by refreshSwitchStates and getRuleId, and toggleRuleSwitch and revertSetting change
     * them in place.
     */
    private var paiPanData: PaiPanSetSwitchData? = null

    companion object {
        fun start(mContext: Context) {
            // Starts the screen with no extras, so it needs only a Context.
            AnkoInternals.internalStartActivity(mContext, SetCSMiddleActivity::class.java, arrayOf())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_c_s_middle
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("基础排盘设置")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // 400ms 内的重复点击不响应（可勾选的控件除外）
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The timestamp is stored only when a click is accepted, so ignored taps do not extend
            // the window: after an accepted click at 1000 ms, a tap at 1300 is ignored (300 is not
            // over 400) and a tap at 1500 closes the screen.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // Must run before loadSettings, because the load callback writes check states into
        // mAdapter.
        setupRecyclerView()
        loadSettings()
        bindClickListeners()
    }

    private fun setupRecyclerView() {
        mAdapter = MiddleSiZhuSetAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuSetting).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSiZhuSetting).adapter = mAdapter
        // The rows are fixed sample values; only the first argument, the row label, is used later
        // as the key that links a row to a server rule.
        mAdapter.setList(createSiZhuList())
        // Child clicks inside a row go to onItemChildClick, which acts only on the row's check
        // icon.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun createSiZhuList(): List<CSMiddleSiZhuSetModel> {
        // The first argument of each row must match the label strings in refreshSwitchStates and
        // getRuleId, so renaming a label here breaks its switch unless both of those change too.
        return listOf(
            CSMiddleSiZhuSetModel("日期", "年柱", "月柱", "日柱", "时柱", false),
            CSMiddleSiZhuSetModel(
                "主星",
                "劫财",
                "伤官",
                "元男",
                "七杀",
            ),
            CSMiddleSiZhuSetModel("天干", "甲", "丙", "乙", "辛", false),
            CSMiddleSiZhuSetModel("地支", "辰", "子", "丑", "巳", false),
            CSMiddleSiZhuSetModel(
                "藏干",
                "戊土\n乙木\n癸水",
                "癸水",
                "己土\n癸水\n辛金",
                "丙火\n庚金\n戊土"
            ),
            CSMiddleSiZhuSetModel(
                "副星",
                "正财\n比肩\n偏印",
                "偏印",
                "偏财\n偏印\n七杀",
                "伤官\n正官\n正财"
            ),
            CSMiddleSiZhuSetModel("星运", "冠带", "病", "衰", "沐浴"),
            CSMiddleSiZhuSetModel("自坐", "衰", "胎", "衰", "死"),
            CSMiddleSiZhuSetModel("空亡", "寅卯", "申酉", "戌亥", "申酉"),
            CSMiddleSiZhuSetModel(
                "纳音",
                "覆灯火",
                "涧下水",
                "海中金",
                "白蜡金"
            ),
            CSMiddleSiZhuSetModel(
                "神煞",
                "德秀贵人\n金舆",
                "太极贵人\n德秀贵人\n将星\n福星贵人\n天乙贵人",
                "寡宿\n福星贵人\n天乙贵人\n披麻\n金神",
                "德秀贵人\n天厨贵人\n天德贵人\n金舆\n"
            ),
        )
    }

    /**
     * 加载设置
     */
    private fun loadSettings(showTip: Boolean = true) {
        // onResetResponse passes false, so the reload after a reset shows no loading tip.
        if (showTip) {
            showTip("正在加载")
        }
        // Posts userId and the rule type; RxLife.toMain delivers the result on the main thread and
        // ties the subscription to this activity's lifecycle.
        val request = RxHttp.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.asClass(PaiPanSetSwitchResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                onPaiPanLoaded(data)
            }, { throwable ->
                onLoadError(throwable)
            })
    }

    /**
     * 加载完成回调
     */
    private fun onPaiPanLoaded(data: PaiPanSetSwitchResp) {
        dismissTip()
        // Only code 200 counts as success; any other code shows the server's msg and leaves
        // paiPanData unchanged, so after a failed first load it stays null.
        if (data.code == 200) {
            paiPanData = data.obj
            refreshSwitchStates()
        } else {
            Toast.makeText(this, "获取设置失败:${data.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 加载错误回调
     */
    private fun onLoadError(throwable: Throwable) {
        dismissTip()
        Toast.makeText(this, throwable.message ?: "获取基础排盘设置失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * 刷新开关状态
     */
    private fun refreshSwitchStates() {
        // Does nothing while paiPanData is null.
        paiPanData?.let { paiPanSetSwitchData ->
            // 更新RecyclerView中的开关状态
            mAdapter.data.forEach { siZhu ->
                siZhu.isChecked = when (siZhu.dateValue) {
                    "主星" -> paiPanSetSwitchData.basicZhuXing.userRuleSwitch == 1
                    "副星" -> paiPanSetSwitchData.basicFuXing.userRuleSwitch == 1
                    "星运" -> paiPanSetSwitchData.basicXingYun.userRuleSwitch == 1
                    "空亡" -> paiPanSetSwitchData.basicKongWang.userRuleSwitch == 1
                    "神煞" -> paiPanSetSwitchData.basicShenSha.userRuleSwitch == 1
                    "纳音" -> paiPanSetSwitchData.basicNaYin.userRuleSwitch == 1
                    "自坐" -> paiPanSetSwitchData.basicZiZuo.userRuleSwitch == 1
                    "藏干" -> paiPanSetSwitchData.basicCangGan.userRuleSwitch == 1
                    else -> siZhu.isChecked
                }
            }
            mAdapter.setList(mAdapter.data)
            // 更新其他开关状态
            findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan).isSelected =
                paiPanData?.basicYuanJuTg?.userRuleSwitch == 1
            findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi).isSelected =
                paiPanData?.basicYuanJuDz?.userRuleSwitch == 1
            findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu).isSelected =
                paiPanData?.basicYuanJuZz?.userRuleSwitch == 1
            findViewById<QMUIAlphaImageButton>(R.id.ivCheckGuJiBook).isSelected =
                paiPanData?.basicGuJi?.userRuleSwitch == 1
        }
    }

    /**
     * item点击事件
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the check icon inside a row is handled; clicks on other child views are ignored.
        when (view.id) {
            R.id.ivCheckSiZhu -> {
                val item = mAdapter.getItem(position)
                // The row flips in the UI before the request is sent. If the server rejects it or the
                // request fails, the row is flipped back.
                item.isChecked = !item.isChecked
                mAdapter.setData(position, item)
                // The value sent is the new state after the flip, so a row that was unchecked
                // posts "1".
                val userRuleSwitch = if (item.isChecked) "1" else "0"
                val ruleId = getRuleId(item.dateValue)
                // An empty id means paiPanData is not loaded yet or the label has no rule. No
                // request is sent, so the flipped state stays only in the UI and is not reverted.
                if (ruleId.isNotEmpty()) {
                    updateUserSetting(userRuleSwitch, ruleId)
                }
            }

        }
    }

    /**
     * 根据类型获取规则ID
     */
    private fun getRuleId(type: String): String {
        // Returns the rule id as text for the labels that have a switch; a label without a rule,
        // or no data loaded yet, gives "".
        paiPanData?.let { data ->
            return when (type) {
                "主星" -> data.basicZhuXing.id.toString()
                "副星" -> data.basicFuXing.id.toString()
                "星运" -> data.basicXingYun.id.toString()
                "空亡" -> data.basicKongWang.id.toString()
                "神煞" -> data.basicShenSha.id.toString()
                "纳音" -> data.basicNaYin.id.toString()
                "自坐" -> data.basicZiZuo.id.toString()
                "藏干" -> data.basicCangGan.id.toString()
                else -> ""
            }
        }
        return ""
    }

    private fun bindClickListeners() {
        val resetView = findViewById<LinearLayout>(R.id.viewReset)
        resetView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(resetView) > 400L || resetView is Checkable) {
                ClickUtils.setLastClickTime(resetView, currentTimeMillis)
                // Same 400 ms click guard as the back button, so a double tap cannot send two
                // reset requests.
                resetSettings()
            }
        }
        val tianGanView = findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan)
        tianGanView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tianGanView) > 400L || tianGanView is Checkable) {
                ClickUtils.setLastClickTime(tianGanView, currentTimeMillis)
                // Passes the button, its current rule model and a setter that writes the model
                // back into paiPanData; the model is also changed in place, so both point to the
                // same object.
                toggleRuleSwitch(
                    findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan),
                    paiPanData?.basicYuanJuTg
                ) {
                    paiPanData?.basicYuanJuTg = it
                }
            }
        }
        val diZhiView = findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi)
        diZhiView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(diZhiView) > 400L || diZhiView is Checkable) {
                ClickUtils.setLastClickTime(diZhiView, currentTimeMillis)
                toggleRuleSwitch(
                    findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi),
                    paiPanData?.basicYuanJuDz
                ) {
                    paiPanData?.basicYuanJuDz = it
                }
            }
        }
        val zhengZhuView = findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu)
        zhengZhuView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(zhengZhuView) > 400L || zhengZhuView is Checkable) {
                ClickUtils.setLastClickTime(zhengZhuView, currentTimeMillis)
                toggleRuleSwitch(
                    findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu),
                    paiPanData?.basicYuanJuZz
                ) {
                    paiPanData?.basicYuanJuZz = it
                }
            }
        }
        val guJiView = findViewById<QMUIAlphaImageButton>(R.id.ivCheckGuJiBook)
        guJiView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(guJiView) > 400L || guJiView is Checkable) {
                ClickUtils.setLastClickTime(guJiView, currentTimeMillis)
                toggleRuleSwitch(
                    findViewById<QMUIAlphaImageButton>(R.id.ivCheckGuJiBook),
                    paiPanData?.basicGuJi
                ) {
                    paiPanData?.basicGuJi = it
                }
            }
        }
    }

    // 基础规则开关点击事件
    private fun toggleRuleSwitch(
        iv: ImageView,
        model: RulesSwitchModel?,
        setter: (RulesSwitchModel) -> Unit
    ) {
        // Model is null when settings have not loaded or the server sent no such rule; the tap
        // then changes nothing and sends no request.
        if (model == null) {
            Toast.makeText(this, "未获取到基础排盘设置数据", Toast.LENGTH_SHORT).show()
            return
        }
        // The selection flips first and the stored value follows it: an unselected button becomes
        // selected, newValue is 1, and "1" is posted with the rule id.
        iv.isSelected = !iv.isSelected
        val newValue = if (iv.isSelected) 1 else 0
        model.userRuleSwitch = newValue
        setter(model)
        // The rule id is sent as userSetingId, the key that revertSetting later uses to find this
        // button.
        updateUserSetting(newValue.toString(), model.id.toString())
    }

    /**
     * 更新用户设置
     */
    private fun updateUserSetting(userRuleSwitch: String, userSetingId: String) {
        val request = RxHttp.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("userSetingId", userSetingId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.add("ruleValue", userRuleSwitch)
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                onUpdateResponse(model)
                // A reply with a non-200 code means the server did not store the value, so the UI
                // and the model are put back after the toast.
                if (model.code != 200) {
                    revertSetting(userRuleSwitch, userSetingId)
                }
            }, { throwable ->
                onUpdateError(throwable)
                // A failed request is treated the same as a rejected one: toast, then revert.
                revertSetting(userRuleSwitch, userSetingId)
            })
    }

    private fun revertSetting(userRuleSwitch: String, userSetingId: String) {
        // The old state is the opposite of what was sent: a failed "1" restores unchecked and a
        // failed "0" restores checked.
        val oldChecked = userRuleSwitch != "1"
        mAdapter.data.forEachIndexed { position, item ->
            if (getRuleId(item.dateValue) == userSetingId) {
                item.isChecked = oldChecked
                mAdapter.setData(position, item)
            }
        }
        // The buttons' rule models live in paiPanData, so without loaded data only the rows can be
        // reverted.
        val data = paiPanData ?: return
        listOf(
            R.id.ivCheckYuanJuTianGan to data.basicYuanJuTg,
            R.id.ivCheckYuanJuDiZhi to data.basicYuanJuDz,
            R.id.ivCheckYuanJuZhengZhu to data.basicYuanJuZz,
            R.id.ivCheckGuJiBook to data.basicGuJi
        ).forEach { (viewId, rule) ->
            if (rule != null && rule.id.toString() == userSetingId) {
                // toggleRuleSwitch had already written the new value into the model, so the model
                // and the button selection are both reset to the old state.
                rule.userRuleSwitch = if (oldChecked) 1 else 0
                findViewById<QMUIAlphaImageButton>(viewId).isSelected = oldChecked
            }
        }
    }

    /**
     * 更新成功回调
     */
    private fun onUpdateResponse(model: CommonNetResp) {
        dismissTip()
        // Success shows nothing; only a non-200 code shows the server's message.
        if (model.code != 200) {
            Toast.makeText(this, "更新设置失败:${model.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 更新失败回调
     */
    private fun onUpdateError(throwable: Throwable) {
        dismissTip()
        Toast.makeText(this, throwable.message ?: "更新基础排盘设置失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * 重置设置
     */
    private fun resetSettings() {
        showTip("正在重置")
        // Posts only userId and the rule type; the server resets every switch of this type, so the
        // screen must reload to show the result.
        val request = RxHttp.postForm("api/paiPan/resetUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                onResetResponse(model)
            }, { throwable ->
                onResetError(throwable)
            })
    }

    /**
     * 重置成功回调
     */
    private fun onResetResponse(model: CommonNetResp) {
        dismissTip()
        if (model.code == 200) {
            // Reloads from the server so the rows and buttons show the reset values; the success
            // toast appears right away, before that reload finishes.
            loadSettings(false)
            Toast.makeText(this, "重置成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "重置失败:${model.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 重置失败回调
     */
    private fun onResetError(throwable: Throwable) {
        dismissTip()
        // Shows the error's message, or a default text when it has none; the current switches on
        // screen are left as they are.
        Toast.makeText(this, throwable.message ?: "重置基础排盘设置失败", Toast.LENGTH_SHORT).show()
    }

}
