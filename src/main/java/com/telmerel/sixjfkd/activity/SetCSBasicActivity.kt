/*
 * Presents the basic display settings of one rule type (RuleType.TYPE_CS_BASIC_SET). It fetches
 * them from the server once on start and mirrors them into three radio groups, a list of switches
 * and two labels. Every single change is posted back as one value with its setting id. The fetched
 * PaiPanSetSwitchData is kept in switchData and patched in place as the user edits, so later
 * dialogs open on the current choice. A ten-column grid shows a fixed set of sample rows, and
 * their order is rebuilt from the three radio groups on every change. Both adapters are created in
 * init before the fetch starts, because the response callback fills them.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.adapter.BaZiListProvider
import app.ui.adapter.RulesSwitchAdapter3
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonBottomListDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchData
import com.telmerel.sixjfkd.entity.PaiPanSetSwitchResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel

import kotlinx.android.synthetic.main.activity_set_no_s.*

import rxhttp.wrapper.param.RxHttp

class SetCSBasicActivity : AdActivity() {

    /**
     * Null until loadUserSetting succeeds. Every write goes through ?., so an edit made before
     * that changes only the screen and posts an empty setting id.
     */
    private var switchData: PaiPanSetSwitchData? = null
    /**
     * Both adapters are lateinit and are assigned in the setup methods that init calls. Any
     * listener or response that reached them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorAdapter: RulesSwitchAdapter3
    private lateinit var basicInfoAdapter: BaZiListProvider
    override fun getLayoutId(): Int {
        return R.layout.activity_set_no_s
    }

    /**
     * The setup calls run before loadUserSetting so that colorAdapter exists when the response
     * arrives. They also run before bindClickListeners so that a radio change always finds
     * basicInfoAdapter ready.
     */
    override fun init() {
        topBar.setTitle("显示设置")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms have passed since the last accepted click on
            // this view. For example, clicks at 1000 ms and 1300 ms finish the screen once. A
            // Checkable view skips the check. The same pattern guards each click in
            // bindClickListeners.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finishWithResult()
            }
        }

        setupBasicInfoRecycler()
        setupColorRecycler()
        loadUserSetting()
        bindClickListeners()
    }

    /**
     * RESULT_OK is always returned, whether or not any setting was changed.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun setupBasicInfoRecycler() {
        basicInfoAdapter = BaZiListProvider()

        // Ten columns match the ten rows refreshBasicInfo hands to the adapter, so the preview
        // fits in a single grid row.
        rvSiZhuSuiYun.layoutManager = GridLayoutManager(this, 10)
        rvSiZhuSuiYun.adapter = basicInfoAdapter

        // Runs first with the radio buttons in their layout state, and again after each radio
        // change.
        refreshBasicInfo()
    }

    private fun setupColorRecycler() {
        colorAdapter = RulesSwitchAdapter3().apply {
            addChildClickViewIds(R.id.switchKeepScreen)
            // The listener reads colorAdapter at click time, after the apply block has assigned
            // it, so referring to the lateinit property inside apply works.
            setOnItemChildClickListener { _, v, position ->
                if (v.id == R.id.switchKeepScreen) {
                    val item = colorAdapter.getItem(position) as RulesSwitchModel
                    // A value of 1 becomes 0, and any other value, including 0, becomes 1.
                    item.userRuleSwitch = if (item.userRuleSwitch == 1) 0 else 1
                    // 更新数据并刷新
                    switchData?.styleSettingList?.set(position, item)

                    // switchData's list and the adapter are kept in step by position. This holds
                    // because applySwitchData fills the adapter from that same list.
                    colorAdapter.setData(position, item)

                    // Only the toggled row is sent: its new value and its id, both as strings.
                    updateUserSetting("${item.userRuleSwitch}", "${item.id}")

                }
            }
        }

        rvColorSetting.layoutManager = LinearLayoutManager(this)
        rvColorSetting.adapter = colorAdapter
    }

    private fun bindClickListeners() {
        // 400ms 内的重复点击不响应
        viewCSMiddle.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - viewCSMiddle.lastClickTime > 400L || viewCSMiddle is Checkable) {
                viewCSMiddle.lastClickTime = currentTimeMillis
                SetCSMiddleActivity.start(mContext)
            }
        }
        viewCSSenior.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - viewCSSenior.lastClickTime > 400L || viewCSSenior is Checkable) {
                viewCSSenior.lastClickTime = currentTimeMillis
                SetCSSeniorActivity.startActivity(mContext)
            }
        }
        tvPaiPanIndex.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvPaiPanIndex.lastClickTime > 400L || tvPaiPanIndex is Checkable) {
                tvPaiPanIndex.lastClickTime = currentTimeMillis
                showPaiPanIndexDialog()
            }
        }
        tvPaiPanRange.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvPaiPanRange.lastClickTime > 400L || tvPaiPanRange is Checkable) {
                tvPaiPanRange.lastClickTime = currentTimeMillis
                showRangeDialog()
            }
        }

        // Each of the three groups maps its second button to 1 and anything else to 0. It writes
        // that value to the matching field of switchData, rebuilds the preview and posts the
        // value.
        rgZhengTi.setOnCheckedChangeListener { _, _ ->
            val isNew = if (rbZhengTi2.isChecked) 1 else 0
            switchData?.formatWholeSort?.userRuleSwitch = isNew
            refreshBasicInfo()
            updateUserSetting(
                "$isNew",
                "${switchData?.formatWholeSort?.id ?: ""}"
            )
        }
        rgSiZhu.setOnCheckedChangeListener { _, _ ->
            val isNew = if (rbSiZhu2.isChecked) 1 else 0
            switchData?.formatSiZhuSort?.userRuleSwitch = isNew
            refreshBasicInfo()
            updateUserSetting(
                "$isNew",
                "${switchData?.formatSiZhuSort?.id ?: ""}"
            )
        }

        rgSuiYun.setOnCheckedChangeListener { _, _ ->
            val isNew = if (rbSuiYun2.isChecked) 1 else 0
            switchData?.formatSuiYunSort?.userRuleSwitch = isNew
            refreshBasicInfo()
            updateUserSetting(
                "$isNew",
                "${switchData?.formatSuiYunSort?.id ?: ""}"
            )
        }
    }

    /**
     * Fixed sample rows. refreshBasicInfo takes them from buildBaZiList by position 1 to 5, so
     * adding or removing a row here means moving its subList bounds.
     */
    private fun getLiuModels():List<BaZiListOnSiZhuModel>{
        return listOf(
            createSiZhuModel("流时", "癸", "丑"),
            createSiZhuModel("流日", "癸", "亥"),
            createSiZhuModel("流月", "癸", "未"),
            createSiZhuModel("流年", "乙", "巳"),
            createSiZhuModel("大运", "丁", "丑")
        )
    }

    /**
     * Taken by refreshBasicInfo from positions 6 to 9 of buildBaZiList. The count of four must
     * match subList(6,10).
     */
    private fun getFourPillarModels():List<BaZiListOnSiZhuModel>{
        return listOf(
            createSiZhuModel("年柱", "乙", "戌"),
            createSiZhuModel("月柱", "壬", "戌"),
            createSiZhuModel("日柱", "戊", "申"),
            createSiZhuModel("时柱", "壬", "申")
        )
    }


    /**
     * Yields ten rows in a fixed order: the header at index 0, the five rows of getLiuModels at 1
     * to 5, and the four pillars at 6 to 9.
     */
    private fun buildBaZiList(): List<BaZiListOnSiZhuModel> {
        return mutableListOf<BaZiListOnSiZhuModel>().apply {
            add(createDateHeaderModel())
            addAll(getLiuModels())
            addAll(getFourPillarModels())
        }
    }

    /**
     * Puts one group before the other according to rbZhengTi2, and also returns the size of the
     * group placed first. With the button checked, the first argument leads; otherwise the second
     * leads. With refreshBasicInfo's arguments the Int is 5 or 4.
     */
    private fun buildSortedData(ruleData: List<BaZiListOnSiZhuModel>, siZhuData: List<BaZiListOnSiZhuModel>): Pair<List<BaZiListOnSiZhuModel>, Int> {
        val sorted =   if (rbZhengTi2.isChecked) ruleData + siZhuData else siZhuData + ruleData

        val ruleIndex = if (rbZhengTi2.isChecked) ruleData.size else siZhuData.size

        return  Pair(sorted, ruleIndex)
    }

    /**
     * Keeps the given order when rbSiZhu2 is checked and reverses it otherwise. With the pillars
     * in order 年, 月, 日, 时, the reversed list starts at 时柱.
     */
    private fun filterSiZhuList(siZhuList: List<BaZiListOnSiZhuModel>): List<BaZiListOnSiZhuModel> {
        return if (rbSiZhu2.isChecked) siZhuList else siZhuList.reversed()
    }

    /**
     * Same rule for rbSuiYun2. When reversed, the rows run 大运, 流年, 流月, 流日, 流时.
     */
    private fun filterSuiYunList(suiYunList: List<BaZiListOnSiZhuModel>): List<BaZiListOnSiZhuModel> {
        return if (rbSuiYun2.isChecked) suiYunList else suiYunList.reversed()
    }

    /**
     * The only row built with isTitleValue set. refreshBasicInfo always keeps it first.
     */
    private fun createDateHeaderModel(): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            isTitleValue = true
            title = "日期"
            tianGan = "天干"
            diZhi = "地支"
        }
    }

    private fun createSiZhuModel(title: String, gan: String, zhi: String): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            this.title = title
            this.tianGan = gan
            this.diZhi = zhi
        }
    }

    /**
     * Shows a tip while loading, and both callbacks dismiss it. RxLife.toMain delivers the result
     * on the main thread and ties the subscription to this activity's lifecycle.
     */
    private fun loadUserSetting() {
        showTip("正在加载")
        RxHttp.postForm("api/paiPan/getUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("ruleType", RuleType.TYPE_CS_BASIC_SET.value)
            .asClass(PaiPanSetSwitchResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    dismissTip()
                    // Only code 200 applies the data. Any other code leaves the screen unchanged
                    // and shows the server's msg.
                    if (resp.code == 200) {
                        val actualData = resp.obj
                        applySwitchData(actualData) // 应用开关数据
                    } else {
                        Toast.makeText(this, "获取设置失败：${resp.msg}", Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissTip()
                    Toast.makeText(this, error.message?:"获取用户设置失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Each radio pair follows its field: 0 checks the first button, 1 checks the second, and any
     * other value sets both to false.
     */
    private fun applySwitchData(data: PaiPanSetSwitchData) {
        switchData = data

        // 更新适配器数据
        colorAdapter.setList(data.styleSettingList)

        // 更新基础设置UI
        rbZhengTi1.isChecked = data.formatWholeSort.userRuleSwitch == 0
        rbZhengTi2.isChecked = data.formatWholeSort.userRuleSwitch == 1

        rbSiZhu1.isChecked = data.formatSiZhuSort.userRuleSwitch == 0
        rbSiZhu2.isChecked = data.formatSiZhuSort.userRuleSwitch == 1

        rbSuiYun1.isChecked = data.formatSuiYunSort.userRuleSwitch == 0
        rbSuiYun2.isChecked = data.formatSuiYunSort.userRuleSwitch == 1

        val paiPanType = data.formatPaiPanTabIndex.userRuleSwitch
        val timeSize = data.formatDaYunSize.userRuleSwitch

        // 更新排盘页和大运时间
        tvPaiPanIndex.text = paiPanIndexItems.find { it.id == paiPanType }?.title ?: ""
        // Both labels show the title of the item whose id equals the stored value, or empty text
        // when none matches. For example, a formatDaYunSize value of 0 shows "100年(大运)".
        tvPaiPanRange.text = rangeItems.find { it.id == timeSize }?.title ?: ""

    }

    /**
     * Rebuilds the preview from the three radio groups. Trace: with the first button of every
     * group checked, the pillars reverse to 时柱, 日柱, 月柱, 年柱 and the other five rows to 大运 through
     * 流时. The pillars then lead and selectPos is 4. The adapter receives the header followed by
     * those nine rows.
     */
    private fun refreshBasicInfo() {
        val baZiData = buildBaZiList()

        val posBean = mutableListOf<BaZiListOnSiZhuModel>()
        val baziData = baZiData.subList(1,6) //流时至大运
        val ruleData =  baZiData.subList(6,10) //四柱
        val sortData = filterSiZhuList(ruleData)
        val sortSuiYun = filterSuiYunList(baziData)
        // The five-row group is the first argument and the four pillars are the second.
        val (list, selectPos) = buildSortedData(sortSuiYun, sortData)

        posBean.add(baZiData[0]) //头部
        posBean.addAll(list)

        // selectPos is counted within the list before the header is added. It is set before
        // setList replaces the rows.
        basicInfoAdapter.setSelectedPosition(selectPos)
        basicInfoAdapter.setList(posBean)
    }

    /**
     * The value and id are sent as strings. Both outcomes dismiss the tip, and a failed request
     * is reported with a toast.
     */
    private fun updateUserSetting(newVal:String,id:String){
        RxHttp.postForm("api/paiPan/updateUserSeting")
            .add("userId", UserManager.getInstance().userId)
            .add("userSetingId", id)
            .add("ruleType",RuleType.TYPE_CS_BASIC_SET.value)
            .add("ruleValue", newVal)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    dismissTip()
                }, { error ->
                    dismissTip()
                    Toast.makeText(this, error.message ?: "保存设置失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * The stored value is an id, not an index. With ids 1, 2, 3 and 5, id 5 opens the dialog at
     * index 3. A value with no match gives -1, and before the settings load, id 1 is used.
     */
    private fun showPaiPanIndexDialog() {
        var defaultId = switchData?.formatPaiPanTabIndex?.userRuleSwitch ?: 1
        val pos = paiPanIndexItems.indexOfFirst { it.id == defaultId }
        // selIndex indexes paiPanIndexItems. The label, switchData and the server are all updated
        // from that item's id.
        CommonBottomListDialog(mContext,1,"进入排盘页", paiPanIndexItems,pos) { _, selIndex ->
            val selItem = paiPanIndexItems[selIndex]
            findViewById<TextView>(R.id.tvPaiPanIndex).text = selItem.title
            switchData?.formatPaiPanTabIndex?.userRuleSwitch = selItem.id
            updateUserSetting("${selItem.id}","${switchData?.formatPaiPanTabIndex?.id ?: ""}")

        }.show()
    }

    /**
     * Same flow for the 大运 range: id 1, also the default, maps to index 0, and id 0 maps to index
     * 1.
     */
    private fun showRangeDialog() {
        val number = switchData?.formatDaYunSize?.userRuleSwitch ?: 1
        val pos = rangeItems.indexOfFirst { it.id == number }
        CommonBottomListDialog(mContext, 1,"显示大运时间",rangeItems,pos) { _, selIndex ->
            val selItem = rangeItems[selIndex]
            findViewById<TextView>(R.id.tvPaiPanRange).text = selItem.title
            switchData?.formatDaYunSize?.userRuleSwitch = selItem.id
            updateUserSetting("${selItem.id}","${switchData?.formatDaYunSize?.id ?: ""}")
        }.show()
    }

    companion object {
        /**
         * Lookups match on id, so ids need not be contiguous. The dialogs list the items in this
         * order.
         */
        private val paiPanIndexItems = mutableListOf(
            CommonModel(1,"基本信息"),
            CommonModel(2,"基础排盘"),
            CommonModel(3, "专业排盘"),
            CommonModel(5,"断事笔记")
        )
        /**
         * Listed with id 1 first and id 0 second, so positions and ids differ.
         */
        private val rangeItems = mutableListOf(CommonModel(1,"120年(大运)"), CommonModel(0,"100年(大运)"))

        /**
         * Returns the Intent without starting it, so a caller can launch it itself, for example to
         * receive the RESULT_OK set by finishWithResult.
         */
        fun newIntent(mContext: Context): Intent {
            return Intent(mContext, SetCSBasicActivity::class.java)
        }

        fun start(mContext: Context) {
            val intent = Intent(mContext, SetCSBasicActivity::class.java)
            mContext.startActivity(intent)
        }

    }
}
