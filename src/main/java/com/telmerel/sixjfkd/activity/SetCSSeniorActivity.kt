/*
 * Runs a settings screen that shows a fixed sample four-pillar table with a checkbox on each row,
 * five horizontal sample lists and a set of switch buttons. On start it asks the server for the
 * user's saved switches of the senior rule type. When the reply has code 200, it keeps the payload
 * in setSwitchData and copies each switch value onto the rows and buttons. Toggling a row or
 * button changes it on screen first and then posts an update keyed by the matching setting id. A
 * failed update reloads the saved state, and the reset area posts a reset and then reloads without
 * the loading tip.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.DaYunAdapter2
import app.ui.adapter.SiZhuSetAdapter
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSSeniorSiZhuSetModel
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchData
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp

@Suppress("DEPRECATION")
class SetCSSeniorActivity : AdActivity() {

    /**
     * Assigned in setupSiZhuAdapter, which init calls before loadUserSetting. The row click
     * handler and updateCheckedStates both read it, so it must be set before any settings reply
     * can arrive.
     */
    private lateinit var siZhuAdapter: SiZhuSetAdapter
    /**
     * Payload of the last reply with code 200. It is null until then and keeps its previous value
     * after a failed load. While it is null, row toggles post nothing, rule switch clicks only
     * show a toast, and updateCheckedStates does nothing.
     */
    private var setSwitchData: PaiPanSetSwitchData? = null

    override fun getLayoutId() = R.layout.activity_cs_set_senior
    
    companion object {
        /**
         * Starts this screen with no extras.
         */
        fun startActivity(mContext:Context){
            AnkoInternals.internalStartActivity(mContext,SetCSSeniorActivity::class.java, arrayOf())
        }

        /**
         * Lets code that holds the activity route a switch click through the instance method
         * below.
         */
        fun onRuleSwitchClicked(activity: SetCSSeniorActivity, view: ImageView, switchData: RulesSwitchModel?, callback: (RulesSwitchModel) -> Unit) =
            activity.onRuleSwitchClicked(view, switchData, callback)

        /**
         * Both companion getters return the setSwitchData field unchanged, as the instance getters
         * do.
         */
        fun getPaiPanSetSwitchData(activity: SetCSSeniorActivity): PaiPanSetSwitchData? = activity.setSwitchData

        fun getSwitchData(activity: SetCSSeniorActivity): PaiPanSetSwitchData? = activity.setSwitchData
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("专业排盘设置")
            // The back button gets a FinishClickListener built from the button, 400L and this
            // activity. Every listener in setupCheckListeners is built with the same arguments.
            addLeftBackImageButton().let { it.setOnClickListener(FinishClickListener(it, 400L, this@SetCSSeniorActivity)) }
        }

        setupSiZhuAdapter()
        setupRecyclers()
        loadUserSetting()
        setupCheckListeners()
    }

    // region 四柱列表逻辑
    private fun setupSiZhuAdapter() {
        siZhuAdapter = SiZhuSetAdapter().apply {
            setList(buildSiZhuList())
            addChildClickViewIds(R.id.ivCheck)
            // Only clicks on ivCheck are registered. The row flips its own isChecked and is
            // redrawn at once, then the new state is sent as "1" or "0". For example, checking an
            // unchecked 星运 row sends "1" with the id of majorXingYun.
            setOnItemChildClickListener { _, view, i ->
                if (view.id == R.id.ivCheck) {
                    val item = siZhuAdapter.getItem(i) as CSSeniorSiZhuSetModel
                    item.isChecked = !item.isChecked //修改本地状态
                    siZhuAdapter.setData(i, item)

                    val userRuleSwitch = if (item.isChecked) "1" else "0"
                    val userSetingId = getMajorIdByDateValue(item.dateValue)
                    // Rows with no mapped setting (日期, 天干, 地支), and any click made before settings
                    // load, give an empty id. The row then flips on screen, but nothing is posted
                    // and no reload puts it back.
                    if (userSetingId.isNotEmpty()) {
                        updateUserSetting(userRuleSwitch, userSetingId)
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rvSiZhuSetting).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = siZhuAdapter
        }
    }

    /**
     * The first value of each row is its label, and getMajorIdByDateValue and updateCheckedStates
     * match on it, so a label changed here must change there too. The 日期, 天干 and 地支 rows pass
     * isSiZhuTable = false and the rest take the default true. Every row has isEmptyRow = false.
     */
    private fun buildSiZhuList() = listOf(
            createSiZhuModel("日期","流日","流月","流年","大运","年柱","月柱","日柱","时柱", isSiZhuTable = false, isEmptyRow = false),
            createSiZhuModel("主星","伤官","偏印","食神","食神","劫财","伤官","元男","七杀"),
            createSiZhuModel("天干","丙","癸","丁","丁","甲","丙","乙","辛", isSiZhuTable = false, isEmptyRow = false),
            createSiZhuModel("地支","戌","卯","未","丑","辰","子","丑","巳", isSiZhuTable = false, isEmptyRow = false),
            createSiZhuModel("藏干","戊土\n辛金\n丁火","乙木","己土\n丁火\n乙木","己土\n癸水\n辛金","戊土\n乙木\n癸水","癸水","己土\n癸水\n辛金","丙火\n庚金\n戊土"),
            createSiZhuModel("星运","墓","临官","养","衰","冠带","病","衰","沐浴"),
            createSiZhuModel("自坐","墓","长生","冠带","墓","衰","胎","衰","死"),
            createSiZhuModel("空亡","午未","辰巳","寅卯","申酉","寅卯","申酉","戌亥","申酉"),
            createSiZhuModel("纳音","屋上土","金箔金","天河水","涧下水","覆灯火","涧下水","海中金","白蜡金"),
            createSiZhuModel("旬","甲申","甲午","甲辰","甲戌","甲辰","甲戌","甲子","甲戌")
    )

    /**
     * Builds one row in argument order; the eight values after the label fill the columns named in
     * the 日期 row.
     */
    private fun createSiZhuModel(
        dateValue:String,
        dayX:String,
        monthX:String,
        yearX:String,
        luck:String,
        nYear:String,
        nMonth:String,
        nDay:String,
        nHour:String,
        isSiZhuTable:Boolean = true,
        isEmptyRow:Boolean = false,
    )= CSSeniorSiZhuSetModel(dateValue,dayX,monthX,yearX,luck,nYear,nMonth,nDay,nHour,isSiZhuTable,isEmptyRow)
    // endregion

    // region 大运/流年/流月/流日/流时列表逻辑
    private fun setupRecyclers() {
        // 大运列表
        setupRecyclerView(findViewById(R.id.rvDaYun), buildDaYunList(), 1)
        // 流年列表
        setupRecyclerView(findViewById(R.id.rvLiuNian), buildLiuNianList(), 0)
        // 流月列表
        setupRecyclerView(findViewById(R.id.rvLiuYue), buildLiuYueList(), 1)
        // 流日列表
        setupRecyclerView(findViewById(R.id.rvLiuRi), buildLiuRiList(), 2)
        // 流时列表
        setupRecyclerView(findViewById(R.id.rvLiuShi), buildLiuShiList())
    }

    /**
     * Each list gets its own DaYunAdapter2 and a horizontal layout, and a null view is skipped. A
     * selectedIndex below zero leaves no item marked, which is the case for the hour list. The
     * other lists mark items 1, 0, 1 and 2, in the order setupRecyclers calls them.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView?, list: List<DaYunDataModel>, selectedIndex: Int = -1) {
        if (recyclerView == null) return
        val adapter = DaYunAdapter2().apply {
            setList(list)
            if (selectedIndex >= 0) {
                updateCheckPosition(selectedIndex)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Puts the stem, the branch, both star labels and xinYun into a BaZiListOnSiZhuModel. The
     * label goes into year and dayTime goes into lunarCalendarTime of the DaYunDataModel.
     */
    private fun createDaYunItem(
        year:String,
        dayTime:String,
        xinYun:String,
        tianGan:String,
        diZhi:String,
        zhuXinStr:String,
        fuXinStr:String
    ):DaYunDataModel{
        val baZiShenShaVo = BaZiListOnSiZhuModel().apply {
            this.tianGan = tianGan
            this.diZhi = diZhi
            this.zhuXinStr = zhuXinStr
            this.fuXinStr = fuXinStr
            this.xinYun = xinYun
        }
        return DaYunDataModel().apply {
            this.year = year
            this.lunarCalendarTime = dayTime
            this.baZiShenShaVo = baZiShenShaVo
        }
    }

    /**
     * Luck-cycle samples carry an age text in dayTime. The year, month, day and hour lists use the
     * same item type: they put their own label in year and either an empty string or a date in
     * dayTime.
     */
    private fun buildDaYunList() = listOf(
            createDaYunItem("2024", "0~2岁", "沐浴", "丁", "丑", "食", "才"),
            createDaYunItem("2027", "3岁", "长生", "丁", "丑", "食", "才"),
            createDaYunItem("2037", "13岁", "冠带", "戊", "寅", "财", "劫"),
            createDaYunItem("2047", "23岁", "临官", "己", "卯", "才", "比"),
            createDaYunItem("2057", "33岁", "长生", "庚", "辰", "官", "财"),
            createDaYunItem("2067", "43岁", "胎", "辛", "巳", "杀", "伤")
        )

    private fun buildLiuNianList() = listOf(
            createDaYunItem("2027", "",  "沐浴", "丁", "未", "食", "才"),
            createDaYunItem("2028", "",  "沐浴", "戊", "申", "财", "官"),
            createDaYunItem("2029", "",  "沐浴", "己", "酉", "才", "杀"),
            createDaYunItem("2030", "",  "沐浴", "庚", "戌", "官", "财"),
            createDaYunItem("2031", "",  "沐浴", "辛", "亥", "杀", "印"),
            createDaYunItem("2032", "",  "沐浴", "壬", "子", "印", "枭")
        )

    private fun buildLiuYueList() = listOf(
            createDaYunItem("立春", "2/4",  "沐浴", "壬", "寅", "印", "劫"),
            createDaYunItem("惊蛰", "3/6",  "沐浴", "癸", "卯", "枭", "比"),
            createDaYunItem("清明", "4/5",  "沐浴", "甲", "辰", "劫", "财"),
            createDaYunItem("立夏", "5/6",  "沐浴", "乙", "巳", "比", "伤"),
            createDaYunItem("芒种", "6/6",  "沐浴", "丙", "午", "伤", "食"),
            createDaYunItem("小暑", "7/7",  "沐浴", "丁", "未", "食", "才"),
        )

    private fun buildLiuRiList() = listOf(
            createDaYunItem("廿九", "",  "沐浴", "甲", "申", "劫", "官"),
            createDaYunItem("三十", "",  "沐浴", "乙", "酉", "比", "杀"),
            createDaYunItem("初一", "",  "沐浴", "丙", "戌", "伤", "财"),
            createDaYunItem("初二", "",  "沐浴", "丁", "亥", "食", "印"),
            createDaYunItem("初三", "",  "沐浴", "戊", "子", "财", "枭"),
            createDaYunItem("初四", "",  "沐浴", "己", "丑", "才", "才"),
        )

    private fun buildLiuShiList() = listOf(
            createDaYunItem("0时", "",  "长生", "戊", "戌", "财", "财"),
            createDaYunItem("1时", "",  "长生", "己", "丑", "才", "才"),
            createDaYunItem("2时", "",  "长生", "庚", "寅", "官", "劫"),
            createDaYunItem("3时", "",  "长生", "辛", "卯", "杀", "比"),
            createDaYunItem("4时", "",  "长生", "壬", "辰", "印", "财"),
            createDaYunItem("5时", "",  "长生", "癸", "巳", "枭", "伤"),
        )
    // endregion

    // region 加载/重置/更新API逻辑
    private fun loadUserSetting(isShowTip:Boolean = true) {
        // isShowTip is false for the reloads that follow a reset or a failed update, so those run
        // with no loading tip. dismissTip is still called in every handler.
        if (isShowTip) { showTip("正在加载") }

        // Sends the current user id and the senior rule type, and parses the reply as
        // PaiPanSetSwitchResp. RxLife.toMain delivers the result on the main thread and ties the
        // subscription to this activity's lifecycle, so the handlers can touch views.
        val req = RxHttp.postForm("api/paiPan/getUserSeting")
        req.add("userId", UserManager.getInstance().userId)
        req.add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
        req.asClass(PaiPanSetSwitchResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ res ->
                onGetSettingResponse(res)
            },{ err ->
                onGetSettingError(err)
            })
    }

    private fun resetUserSetting() {
        showTip("正在重置")

        // Uses the same parameters as the load request. Only the code and msg of the common reply
        // are read.
        val req = RxHttp.postForm("api/paiPan/resetUserSeting")
        req.add("userId", UserManager.getInstance().userId)
        req.add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
        req.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ res->
                onResetResponse(res)
            },{ err ->
                onResetError(err)
            })
    }

    private fun updateUserSetting(userRuleSwitch:String, ruleId: String) {
        // userSetingId names the single setting to change and ruleValue carries "1" or "0". No
        // loading tip is shown for this call.
        val req = RxHttp.postForm("api/paiPan/updateUserSeting")
        req.add("userId", UserManager.getInstance().userId)
        req.add("userSetingId", ruleId)
        req.add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
        req.add("ruleValue", userRuleSwitch)
        req.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ res ->
                onUpdateResponse(res)
            }, { err ->
                onUpdateError(err)
            })
    }

    private fun onGetSettingResponse(res: PaiPanSetSwitchResp): Unit {
        dismissTip()

        // Only code 200 replaces setSwitchData. Any other code keeps the earlier value and shows
        // the server's msg.
        if (res.code == 200) {
            setSwitchData = res.obj
            updateCheckedStates()
        } else {
            Toast.makeText(this, "获取设置失败:${res.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onGetSettingError(err: Throwable): Unit {
        dismissTip()

        // Falls back to a fixed text when the error carries no message.
        val errString = err.message
        Toast.makeText(this, errString ?: "获取专业排盘设置失败", Toast.LENGTH_SHORT).show()
    }

    private fun onResetResponse(res: CommonNetResp): Unit {
        dismissTip()

        if (res.code == 200) {
            // After a successful reset, the saved state is fetched again rather than reset on the
            // device, so the screen shows whatever the server now holds.
            loadUserSetting(false)
            Toast.makeText(this, "重置成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "重置失败:${res.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onResetError(err: Throwable): Unit {
        dismissTip()

        val errMsg = err.message
        Toast.makeText(this, errMsg ?: "重置专业排盘设置失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * No tip is shown for updates, but dismissing here is harmless. Success leaves the switches
     * as the user set them, and a failure reloads the saved settings from the server.
     */
    private fun onUpdateResponse(res: CommonNetResp): Unit {
        dismissTip()
        if (res.code != 200) {
            Toast.makeText(this, "更新设置失败:${res.msg}", Toast.LENGTH_SHORT).show()
            loadUserSetting(false)
        }
    }

    /**
     * A network or parse failure is handled like a non-200 reply: it shows a toast, then reloads
     * without the tip.
     */
    private fun onUpdateError(err: Throwable): Unit {
        dismissTip()
        Toast.makeText(this, err.message ?: "更新专业排盘设置失败", Toast.LENGTH_SHORT).show()
        loadUserSetting(false)
    }
    // endregion

    private fun getMajorIdByDateValue(dateValue:String): String {
        // Maps a row label to the id of its setting in setSwitchData, returned as a string. For
        // example, "主星" returns majorZhuXing.id, while "天干" or any other unmapped label returns
        // "". "" is also returned for every label while setSwitchData is null, and the caller
        // treats "" as meaning no setting.
        if (setSwitchData != null) {
              return when (dateValue) {
                  "旬"->{
                      setSwitchData!!.majorXun.id.toString()
                  }
                  "主星"->{
                      setSwitchData!!.majorZhuXing.id.toString()
                  }
                  "星运"->{
                      setSwitchData!!.majorXingYun.id.toString()
                  }
                  "空亡"->{
                      setSwitchData!!.majorKongWang.id.toString()
                  }
                  "纳音"->{
                      setSwitchData!!.majorNaYin.id.toString()
                  }
                  "自坐"->{
                      setSwitchData!!.majorZiZuo.id.toString()
                  }
                  "藏干"->{
                      setSwitchData!!.majorCangGan.id.toString()
                  }
                  else -> ""
              }
        }

        return ""
    }

    private fun updateCheckedStates() {
        // Does nothing until a settings reply has been stored.
        if (setSwitchData != null) {
            val list = siZhuAdapter.data
            // The labels matched here must be the same as those in getMajorIdByDateValue.
            // userRuleSwitch 1 means checked and any other value means unchecked, while rows with
            // no mapping keep their current state. The rows read each group directly, but the
            // buttons below use safe calls, so a null group there just shows as unselected.
            list.forEachIndexed { index, itemOfList ->
                val item = itemOfList as CSSeniorSiZhuSetModel
                item.isChecked = when (item.dateValue) {
                    "旬" -> setSwitchData!!.majorXun.userRuleSwitch==1
                    "主星" -> setSwitchData!!.majorZhuXing.userRuleSwitch==1
                    "星运" -> setSwitchData!!.majorXingYun.userRuleSwitch == 1
                    "空亡" -> setSwitchData!!.majorKongWang.userRuleSwitch == 1
                    "纳音" -> setSwitchData!!.majorNaYin.userRuleSwitch == 1
                    "自坐" -> setSwitchData!!.majorZiZuo.userRuleSwitch == 1
                    "藏干" -> setSwitchData!!.majorCangGan.userRuleSwitch == 1
                    else -> item.isChecked
                }
            }
            // Hands the same list, now changed, back to the adapter so the rows are redrawn.
            siZhuAdapter.setList(list)

            // 原局、岁运、起运...设置
            findViewById<ImageButton>(R.id.ivCheckYuanJuTianGan).isSelected = setSwitchData?.majorYuanJuTg?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckYuanJuDiZhi).isSelected = setSwitchData?.majorYuanJuDz?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckYuanJuZhengZhu).isSelected = setSwitchData?.majorYuanJuZz?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckSuiYunTianGan).isSelected = setSwitchData?.majorSuiYunTg?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckSuiYunDiZhi).isSelected = setSwitchData?.majorSuiYunDz?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckSuiYunZhengZhu).isSelected = setSwitchData?.majorSuiYunZz?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckQiYun).isSelected = setSwitchData?.majorQiYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckJiaoYun).isSelected = setSwitchData?.majorJiaoYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuYue).isSelected = setSwitchData?.majorLiuYue?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuRi).isSelected = setSwitchData?.majorLiuRi?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuShi).isSelected = setSwitchData?.majorLiuShi?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckDaYunXingYun).isSelected = setSwitchData?.majorDaYunXingYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuNianXingYun).isSelected = setSwitchData?.majorLiuNianXingYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuYueXingYun).isSelected = setSwitchData?.majorLiuYueXingYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuRiXingYun).isSelected = setSwitchData?.majorLiuRiXingYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLiuShiXingYun).isSelected = setSwitchData?.majorLiuShiXingYun?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckDeLing).isSelected = setSwitchData?.majorWuXing?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckSiZhuShenSha).isSelected = setSwitchData?.majorSiZhuShenSha?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckDaYunShenSha).isSelected = setSwitchData?.majorDaYunShenSha?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckSuiYunShenSha).isSelected = setSwitchData?.majorSuiYunShenSha?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckBirthJiWei).isSelected = setSwitchData?.majorAuspiciousBirthPosition?.userRuleSwitch==1
            findViewById<ImageButton>(R.id.ivCheckLoveGod).isSelected = setSwitchData?.majorXiYonShen?.userRuleSwitch==1
        }
    }

    private fun setupCheckListeners() {
        // The reset area gets a LayoutClickListener, and onLayoutClicked below starts the reset.
        findViewById<LinearLayout>(R.id.viewReset).let { it.setOnClickListener(LayoutClickListener(it, 400L, this)) }

        // 原局/岁运/起运...设置
        findViewById<ImageButton>(R.id.ivCheckQiYun).let { it.setOnClickListener(QiYunClickListener(it, 400L, this)) }
        // Each switch button gets its own listener class, built from the button, 400L and this
        // activity. updateCheckedStates sets the selected state of these same buttons from
        // setSwitchData.
        findViewById<ImageButton>(R.id.ivCheckJiaoYun).let { it.setOnClickListener(JiaoYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuYue).let { it.setOnClickListener(LiuYueClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuRi).let { it.setOnClickListener(LiuRiClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuShi).let { it.setOnClickListener(LiuShiClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckDaYunXingYun).let { it.setOnClickListener(CheckDaYunXingYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuNianXingYun).let { it.setOnClickListener(LiuNianXingYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuYueXingYun).let { it.setOnClickListener(LiuYueXingYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuShiXingYun).let { it.setOnClickListener(LiuShiXingYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLiuRiXingYun).let { it.setOnClickListener(LiuRiXingYunClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckDeLing).let { it.setOnClickListener(DeLingClickListener(it, 400L, this)) }

        findViewById<ImageButton>(R.id.ivCheckYuanJuTianGan).let { it.setOnClickListener(YuanJuTianGanClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckYuanJuDiZhi).let { it.setOnClickListener(CheckYuanJuDiZhiClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckYuanJuZhengZhu).let { it.setOnClickListener(CheckYuanJuZhengZhuClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckSuiYunTianGan).let { it.setOnClickListener(SuiYunTianGanClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckSuiYunDiZhi).let { it.setOnClickListener(SuiYunDiZhiClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckSuiYunZhengZhu).let { it.setOnClickListener(CheckSuiYunZhengZhuClickListener(it, 400L, this)) }
        // 四柱神煞/大运神煞/岁运神煞设置
        findViewById<ImageButton>(R.id.ivCheckSiZhuShenSha).let { it.setOnClickListener(SiZhuShenShaClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckDaYunShenSha).let { it.setOnClickListener(CheckDaYunShenShaClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckSuiYunShenSha).let { it.setOnClickListener(CheckSuiYunShenShaClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckBirthJiWei).let { it.setOnClickListener(CheckBirthJiWeiClickListener(it, 400L, this)) }
        findViewById<ImageButton>(R.id.ivCheckLoveGod).let { it.setOnClickListener(LoveGodClickListener(it, 400L, this)) }

    }

    /**
     * Both instance getters return the same field as the companion getters.
     */
    fun getSwitchData(): PaiPanSetSwitchData? = setSwitchData

    fun getPaiPanData(): PaiPanSetSwitchData? = setSwitchData

    /** 重置按钮 */
    fun onLayoutClicked() {
        resetUserSetting()
    }

    /**
     * Works on whatever view and switch model it is given. Null data, which means settings have
     * not loaded, only shows a toast and leaves the view as it was. Otherwise the view's selected
     * state flips and the new state is written into the model as 1 or 0; for example, a selected
     * view becomes unselected and userRuleSwitch becomes 0. The callback receives the changed
     * model before the update is posted with the model's id.
     */
    fun onRuleSwitchClicked(
        view: ImageView,
        switchData: RulesSwitchModel?,
        callback: (RulesSwitchModel) -> Unit
    ) {
        if (switchData == null) {
            Toast.makeText(this, "未获取到专业排盘设置数据", Toast.LENGTH_SHORT).show()
            return
        }

        view.isSelected = !view.isSelected
        val newValue = if (view.isSelected) 1 else 0
        switchData.userRuleSwitch = newValue
        callback.invoke(switchData)
        // This runs after the local change. If the update fails, the handlers reload the saved
        // settings from the server so the view matches them again.
        updateUserSetting(newValue.toString(), switchData.id.toString())
    }

}
