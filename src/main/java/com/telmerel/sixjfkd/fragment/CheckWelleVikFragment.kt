/*
 * Shows a date chooser and a three-column grid of activity categories, and fetches the suited and
 * avoided activities for the chosen date from a server. The chosen date is kept in selectDate as a
 * dotted year.month.day string. initView seeds it with today, and both the picker and the request
 * split it on dots. The grid is built once on a background coroutine, while the date request runs
 * again after each pick. Grid taps are held in clickState and selectedPosition, passed to
 * checkAdSwitch, and only become a detail screen launch when onAdHidden runs.
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.WuXingUtils

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.bazi.helper.LunarConverter
import app.bazi.helper.DateUtils2
import com.chad.library.adapter.base.entity.node.BaseNode
import app.net.oss.upload.util.ClickUtils
import app.core.ui.nav.BaseFragment
import app.core.ui.nav.BaseAdFragment
import app.core.util.UserManager
import app.ui.adapter.CheckWelleVikMultiAdapter
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CheckWelleVikDetailActivity
import com.telmerel.sixjfkd.entity.CheckWelleVikChildModel
import com.telmerel.sixjfkd.entity.CheckWelleVikTypeModel
import com.telmerel.sixjfkd.entity.WelleVikResp
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.master_fragment_lucky_day.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.LunarDateFormatter

@SuppressLint("SetTextI18n")
class CheckWelleVikFragment : BaseAdFragment() {

    /**
     * Set in initRecyclerView, which initView calls before loadData and before any tap can happen.
     */
    private lateinit var mAdapterType: CheckWelleVikMultiAdapter

    private var selectDate = ""

    /**
     * Holds 2 while a grid tap waits for onAdHidden; -1 means nothing is pending.
     */
    private var clickState = -1  //item点击：2
    /**
     * Adapter position of the pending tap. It is set to -1 after handling, which makes
     * handleItemClickLater return early until a new tap arrives.
     */
    private var selectedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.master_fragment_lucky_day
    }

    override fun initView() {
        // Must run before loadAuspiciousDay, which splits selectDate into its three dotted parts.
        selectDate = DateUtils2.currentDateDotted()
        tvCurrentDate.text = selectDate

        initRecyclerView()
        loadAuspiciousDay()
        loadData()
        val dateView: View = tvCurrentDate
        dateView.setOnClickListener {
            // 400ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // ClickUtils stores the last click time for each view. A Checkable view skips the 400
            // ms check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(dateView) > 400L || dateView is Checkable) {
                ClickUtils.setLastClickTime(dateView, currentTimeMillis)
                // When the feature is not available, the picker never opens and a membership tip
                // dialog is shown instead.
                if (FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_JI_RI)) {
                    showDatePicker()
                } else {
                    WuXingUtils.showVipTipDialog(mContext, emptyList(), "开通会员即可使用${FuncEnum.FUNC_JI_RI.value}", showLeft = false)
                }
            }
        }
    }

    private fun showDatePicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.themeTextColor))
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.wheel_color_ok))
        picker.okView.textSize = 16f
        val wheelLayout: DateWheelLayout = picker.wheelLayout

        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY)
        wheelLayout.setDateFormatter(LunarDateFormatter())
        // The picker is limited to 1902-01-01 through 2099-12-31.
        wheelLayout.setRange(DateEntity.target(1902, 1, 1), DateEntity.target(2099, 12, 31))
        val split = tvCurrentDate.text.toString().split(".")
        // Reads the shown date back from the label so the wheel opens on it. The label must hold
        // three dot-separated integers, or toInt throws.
        wheelLayout.setDefaultValue(DateEntity.target(split[0].toInt(), split[1].toInt(), split[2].toInt()))
        picker.setOnDatePickedListener { year, month, day ->
            val monthFormat = String.format(format = "%02d", month)
            val dayFormat = String.format(format = "%02d", day)
            selectDate = "${year}.${monthFormat}.${dayFormat}"
            tvCurrentDate.text = selectDate
            // Only the date result is fetched again, because the category grid does not depend on
            // the date.
            loadAuspiciousDay()
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    /**
     * 处理待执行的item点击
     */
    override fun onAdHidden() {
        // Posting defers the handling to a later pass of the main thread's message queue instead
        // of running it inside this callback.
        tvCurrentDate.post {
            handleItemClickLater()
        }
    }

    /**
     * The detail screen opens only if a tap is pending and the item at that position is a child
     * model; clickState is reset in every case.
     */
    private fun handleItemClickLater() {
        if (clickState == 2) {  //点击item跳转
            if (selectedPosition < 0) {
                return
            }
            val model = mAdapterType.getItem(selectedPosition)
            if (model is CheckWelleVikChildModel) {
                CheckWelleVikDetailActivity.Launcher.start(mContext, model.childType, selectDate)
            }
            selectedPosition = -1
        }
        clickState = -1
    }

    private fun initRecyclerView() {
        mAdapterType = CheckWelleVikMultiAdapter().apply {
            setOnItemClickListener { _, view, position ->
                clickState = 2
                selectedPosition = position
                // No screen is launched here; that waits for onAdHidden to call
                // handleItemClickLater.
                checkAdSwitch(position)
            }
        }
        rvRecommend.apply {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = mAdapterType
        }
    }

    private fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            val list = ArrayList<CheckWelleVikTypeModel>()
            // Each group becomes one type model. Its children take the group's name from
            // categoryNames at the same index, and its icon id comes from categoryIconIds at that
            // index.
            WuXingUtils.luckyActivities
                .forEachIndexed { index1, welleVikType ->
                    val childList = ArrayList<BaseNode>()
                    // index1 reads two parallel lists, listWelleVikTitle and listWelleVikTitleRes.
                    // Each must have at least as many entries as getWelleVikTypes() returns
                    // groups.
                    val name: String = WuXingUtils.categoryNames[index1]
                    welleVikType.forEach {
                        childList.add(CheckWelleVikChildModel(name, it))
                    }
                    val type: Int = WuXingUtils.categoryIconIds[index1]
                    val mode = CheckWelleVikTypeModel(childList, name, type)
                    list.add(mode)
                }
            // The list is built off the main thread and only handed to the adapter on the main
            // thread.
            withContext(Dispatchers.Main) {
                mAdapterType.setList(list)
            }
        }
    }

    //-------------------------------------------------------------------------------------------------------
    private fun loadAuspiciousDay() {
        // The dialog is dismissed in both the success and the error callback.
        showLoadingDialog("正在加载")
        val split = selectDate.split(".")
        val request = RxHttp.postForm("api/baZi/getAuspiciousDay")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("year", split[0])
        request.add("month", split[1])
        request.add("day", split[2])

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // fragment's lifecycle.
        request.asClass(WelleVikResp::class.java)
            .to(RxLife.toMain(this@CheckWelleVikFragment))
            .subscribe({ resp ->
                bindWelleVikResult(resp)
            }, {
                // On failure only the dialog is dismissed, so the labels keep the values from the
                // previous date.
                dismissLoadingDialog()
            })
    }

    private fun bindWelleVikResult(resp: WelleVikResp) {
        dismissLoadingDialog()
        // Any code other than 200 leaves all four labels unchanged.
        if (resp.code == 200) {
            tvDateTime.text = "${resp.obj.year}年${resp.obj.month}月${resp.obj.day}日  ${resp.obj.getWeekDesc()}"
            tvLunarCalendarDay.text = "农历：${resp.obj.lunarCalendarDay}"
            tvSuitable.text = resp.obj.suitable
            tvAvoid.text = resp.obj.avoid
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The date is stored under "key_date" in the arguments bundle.
         */
        fun newInstance(selectDate: String): BaseFragment = CheckWelleVikFragment().apply {
            val bundle = Bundle()
            bundle.putString("key_date", selectDate)
            arguments = bundle
        }
    }
}
