package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.LiuNianAdapter
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.almanac.lunar.DeLingUtils
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife as LifecycleHelper
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataResp
import com.telmerel.sixjfkd.entity.LiuNianModel
import rxhttp.wrapper.param.RxHttp as HttpClient

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment(){

    var sex: String = ""
    var naYinYear: String = ""
    lateinit var adapterLiuNian2: LiuNianAdapter
    lateinit var model: CSBasicModel
    fun loadLiuHour() {

        showLoadingDialog("正在加载")
        HttpClient.post("api/paiPan/changeLiuHourV3")
            .addParam("userId", UserManager.getLoginUser().userId)
            .addParam("ganZhiList", buildGanZhiList(8))
            .addParam("naYinYear", naYinYear)
            .addParam("sex", BaziUtils.formatGender(sex))

            .toType(DaYunDataResp::class.java)
            .attach(LifecycleHelper.bind(this))
            .subscribe { resp ->
                onDaYunResponse(resp)
            }
    }

    /** 更新起运/交运/空亡显示与文案 */
    fun updateYunViews() {

        val bot = model.formatSettingMap

        // Only the value 1 shows the row; any other value hides it.
        requireView().findViewById<LinearLayout>(R.id.viewQiYun).setVisibility(if (bot.majorQiYun == 1) View.VISIBLE else View.GONE)
        requireView().findViewById<LinearLayout>(R.id.viewJiaoYun).setVisibility(if (bot.majorJiaoYun == 1) View.VISIBLE else View.GONE)

        // 空亡逻辑
        val kongWangText: String = if (model.baZi.getXunKongDay().isNotEmpty()) {
            model.baZi.getXunKongDay() + "空亡（日）"
        } else if (!TextUtils.isEmpty(model.getKongWang())) {
            model.getKongWang()
        } else {
            ""
        }

        // The container is hidden only when there is no kong-wang text and both switches are off.
        val shouldShowAny = !(TextUtils.isEmpty(kongWangText) && bot.majorJiaoYun != 1 && bot.majorQiYun != 1)
        requireView().findViewById<LinearLayout>(R.id.viewQiYunContent)
            .setVisibility(if (shouldShowAny) View.VISIBLE else View.GONE)

        requireView().findViewById<TextView?>(R.id.tvQiYun)?.let {
            it.setText("起运：" + model.daYunDesc)
        }

        // 交运
        requireView().findViewById<TextView?>(R.id.tvJiaoYun)?.let {tvJiaoYun ->
            tvJiaoYun.setVisibility(if (!TextUtils.isEmpty(model.jiaoYun)) View.VISIBLE else View.GONE)
            // Text is only written when visible, so a hidden view keeps its old text.
            if (tvJiaoYun.getVisibility() == View.VISIBLE) {
                tvJiaoYun.setText("交运：" + model.jiaoYun)
            }
        }

        // 空亡
        requireView().findViewById<TextView?>(R.id.tvKongWang)?.let { tvKongWang ->
            tvKongWang.setVisibility(if (kongWangText.length > 0) View.VISIBLE else View.GONE)
            if (tvKongWang.getVisibility() == View.VISIBLE) {
                tvKongWang.setText(kongWangText)
            }
        }
    }

    fun maxZangGanCount(list: List<BaZiListOnSiZhuModel>): Int {
        // maxOf throws on an empty list. A result of 0 or less is raised to 1, e.g. counts [0, 0]
        // give 1 and [1, 3, 2] give 3.
        val m = list.maxOf { it.getZangGanCount() }
        return if (m <= 0) 1 else m
    }


    fun initLiuNianRecycler() {
        adapterLiuNian2 = LiuNianAdapter()
        view?.findViewById<RecyclerView?>(R.id.rvLiuNian)?.let {
            it.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            it.adapter = adapterLiuNian2
        }
        // The listener is attached even when the RecyclerView is not found.
        adapterLiuNian2.setOnItemChildClickListener(object : LiuNianAdapter.OnItemChildClickListener {
            override fun onItemChildClick(position: Int, childPosition: Int, item: LiuNianModel) {
                updateLiuNianModel(position, childPosition, item)
            }
        })

    }


    fun isDayAdjusting(): Boolean {
        val act = mActivity
        var adjusting = false

        if (act is ComposingStickDetailTabActivity) {
            adjusting = act.isAdjustingDay
            // The toast is shown here, so callers only need to check the return value and stop.
            if (adjusting) {
                Toast.makeText(requireActivity(), "正在加减日时，请保存后再试！", Toast.LENGTH_SHORT).show()
            }
        }

        return adjusting
    }


    fun updateDeLingViews() {
        // 1) 拉取并拆分得令内容
        val deLing = DeLingUtils.getDeLing(model.baZi.diZhiMonth)
        // Kotlin split always returns at least one element, so the switch alone decides visibility
        // below; an empty string yields [""], which the empty-item check then hides.
        val deLingArr = deLing.split("；")

        // 2) 只有开关为 1 且拆分后有内容才显示
        val shouldShowDeLing = model.formatSettingMap.majorWuXing == 1 && deLingArr.isNotEmpty()

        // 3) 兼容可能为 null 的容器
        view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.let {
            it.visibility = if (shouldShowDeLing) View.VISIBLE else View.GONE
        }

        if (!shouldShowDeLing) return

        // 4) 五个可空控件
        val deLingViews = arrayOf(
            view?.findViewById<TextView?>(R.id.tvDeLing1),
            view?.findViewById<TextView?>(R.id.tvDeLing2),
            view?.findViewById<TextView?>(R.id.tvDeLing3),
            view?.findViewById<TextView?>(R.id.tvDeLing4),
            view?.findViewById<TextView?>(R.id.tvDeLing5)
        )

        // 5) 填充：遇到空项则整体隐藏
        var idx = 0
        for (view in deLingViews) {
            // Stops when there are fewer parts than the five views; the unfilled views keep
            // whatever text they had before.
            if (idx >= deLingArr.size) break
            val content = deLingArr[idx]
            idx++

            // content 可能为空串，避免崩溃
            if (content.isEmpty()) {
                // 没内容就直接整体隐藏
                this.view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.visibility = View.GONE
                // The views filled before this point keep their new text, but the whole block is
                // hidden.
                return
            }

            try {
                // The first character selects the colour. It is safe here because empty parts were
                // rejected above.
                val wuxingWord = content.substring(0, 1)
                view?.text = content
                view?.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        BaziUtils.getWuXingResId(wuxingWord)
                    )
                )
            } catch (e: Exception) {
                // 出现异常时整体隐藏
                this.view?.findViewById<LinearLayout?>(R.id.viewDeLing)?.visibility = View.GONE
                // The block is hidden but the loop continues, so later views are still filled
                // while invisible.
                e.printStackTrace()
            }
        }
    }
}
