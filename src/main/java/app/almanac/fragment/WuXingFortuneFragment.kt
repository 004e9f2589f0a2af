/*
 * Shows a YunQiModel as labelled values plus a five-part figure in a YunQiWuXingView. The data
 * arrives through doEvent, which casts the event payload and calls bindModel. bindModel stores the
 * model and fills four TextViews, then updateWuXingView builds one WuXingImgModel per element with
 * createWuXingImg and passes all five to the view. createWuXingImg decides corner labels, status
 * texts and icons by checking whether each basic field contains the element's name. Every view
 * lookup uses requireView(), so these methods may only run while the fragment's view exists.
 */
package app.almanac.fragment

import android.widget.TextView
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.WuXingImgModel
import com.telmerel.sixjfkd.entity.YunQiModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.view.YunQiWuXingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class WuXingFortuneFragment : BaseFragment() {


    companion object {
        fun newInstance(): WuXingFortuneFragment {
            return WuXingFortuneFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wu_xing_fortune
    }

    /**
     * Last model passed to bindModel; it stays null until the first bind, and while it is null
     * updateWuXingView draws nothing.
     */
    var model: YunQiModel? = null

    override fun initView() {

    }

    /**
     * 绑定运气数据到页面
     */
    fun bindModel(model: YunQiModel) {
        // The field must be set before renderBasicInfo, because that call ends in
        // updateWuXingView, which reads this field rather than the parameter; in the other order
        // the figure would show the previous model.
        this.model = model
        renderBasicInfo(model)

    }

    fun updateWuXingView() {
        model?.let { data ->
            // 创建五个五行图形数据
            val tu = createWuXingImg("土", data)
            val huo = createWuXingImg("火", data)
            val shui = createWuXingImg("水", data)
            val mu = createWuXingImg("木", data)
            val jin = createWuXingImg("金", data)

            // 设置到五行图形控件
            requireView().findViewById<YunQiWuXingView>(R.id.wuXingView).setWuXingData(tu, huo, shui, mu, jin)
        }
    }

    /**
     * 渲染基础信息
     */
    fun renderBasicInfo(model: YunQiModel) {
        // 历法元素
        requireView().findViewById<TextView>(R.id.tvSuiYunValue).text = model.basic.annualFortune // 岁运
        requireView().findViewById<TextView>(R.id.tvSiTianValue).text = model.basic.astrologer // 司天
        requireView().findViewById<TextView>(R.id.tvZaiQuanValue).text = model.basic.atTheSpring // 在泉
        requireView().findViewById<TextView>(R.id.tvJieQiValue).text = model.basic.solarTerm // 节气

        // 更新五行图形
        updateWuXingView()
    }

    /**
     * 根据状态获取图标资源
     */
    fun getStatusIconRes(status: String): Int {
        // The branches are tested in order, so a status that holds both "少" and "太" gets
        // icon_buji, e.g. "太少" → icon_buji. The second branch matches any text containing "太". A
        // result of 0 means no icon.
        return when {
            status.contains("不及") || status.contains("少") -> R.drawable.icon_buji
            status.contains("太过") || status.contains("太") -> R.drawable.icon_taiguo
            else -> 0
        }
    }

    /**
     * 根据五行名称创建对应的WuXingImgModel
     */
    fun createWuXingImg(wuXingName: String, yunQiModel: YunQiModel): WuXingImgModel {
        val wuXingImg = WuXingImgModel()

        // 设置基本信息
        when (wuXingName) {
            "土" -> {
                wuXingImg.centerText = "宫"
                wuXingImg.bgRes = R.drawable.bg_gong
                wuXingImg.wuXing = "土"
            }

            "木" -> {
                wuXingImg.centerText = "角"
                wuXingImg.bgRes = R.drawable.bg_jue
                wuXingImg.wuXing = "木"
            }

            "水" -> {
                wuXingImg.centerText = "羽"
                wuXingImg.bgRes = R.drawable.bg_yu
                wuXingImg.wuXing = "水"
            }

            "火" -> {
                wuXingImg.centerText = "徵"
                wuXingImg.bgRes = R.drawable.bg_zhi
                wuXingImg.wuXing = "火"
            }

            "金" -> {
                wuXingImg.centerText = "商"
                wuXingImg.bgRes = R.drawable.bg_shang
                wuXingImg.wuXing = "金"
            }
        }

        // 设置右上角文字：检查是否为在泉、司天、主气、客气
        val no1List = mutableListOf<String>()
        // Matching is a substring test, so the name counts if it appears anywhere in the field's
        // text.
        if (yunQiModel.basic.atTheSpring.contains(wuXingName)) {
            no1List.add("在泉")
        }
        if (yunQiModel.basic.astrologer.contains(wuXingName)) {
            no1List.add("司天")
        }
        if (yunQiModel.basic.zhuQi.contains(wuXingName)) {
            no1List.add("主气")
        }
        if (yunQiModel.basic.keQi.contains(wuXingName)) {
            no1List.add("客气")
        }
        // At most two labels are kept, in the order 在泉, 司天, 主气, 客气; if all four match, the text is
        // "在泉\n司天".
        if (no1List.size >= 2) {
            wuXingImg.topRightText = no1List[0] + "\n" + no1List[1]
        } else if (no1List.size == 1) {
            wuXingImg.topRightText = no1List[0]
        }

        // 设置运气状态：检查岁运、主运、客运
        val yunQiTexts = mutableListOf<String>() // 第一个运气类型
        val yunQiTexts2 = mutableListOf<String>() // 第二个运气类型
        val annualFortune = yunQiModel.basic.annualFortune
        if (annualFortune.contains(wuXingName)) {
            yunQiTexts.add("岁运")
            // The icon comes from the whole field's text, so the status words tested in
            // getStatusIconRes must appear in that same string.
            wuXingImg.yunQiImg1 = getStatusIconRes(annualFortune)
        }
        val majorLuckPeriod = yunQiModel.basic.majorLuckPeriod
        if (majorLuckPeriod.contains(wuXingName)) {
            if (yunQiTexts.isEmpty()) {
                yunQiTexts.add("主运")
                wuXingImg.yunQiImg1 = getStatusIconRes(majorLuckPeriod)
            } else {
                yunQiTexts2.add("主运")
                wuXingImg.yunQiImg2 = getStatusIconRes(majorLuckPeriod)
            }
        }
        val passengerTransport = yunQiModel.basic.passengerTransport
        if (passengerTransport.contains(wuXingName)) {
            if (yunQiTexts.isEmpty()) {
                yunQiTexts.add("客运")
                wuXingImg.yunQiImg1 = getStatusIconRes(passengerTransport)
            } else if (yunQiTexts2.isEmpty()) {
                yunQiTexts2.add("客运")
                wuXingImg.yunQiImg2 = getStatusIconRes(passengerTransport)
            }
        }
        if (yunQiTexts.isNotEmpty()) {
            wuXingImg.yunQiText1 = yunQiTexts[0]
        }
        if (yunQiTexts2.isNotEmpty()) {
            wuXingImg.yunQiText2 = yunQiTexts2[0]
        }
        return wuXingImg
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_WU_YUN_LIU_QI_DATA_UPDATE -> {
                // The cast throws if object1 is not a YunQiModel; ThreadMode.MAIN delivers this on
                // the main thread, where the view updates in bindModel are allowed.
                val model = event.object1 as YunQiModel
                bindModel(model)
            }
        }
    }



    /**
     * Only calls the superclass; the model field is not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
