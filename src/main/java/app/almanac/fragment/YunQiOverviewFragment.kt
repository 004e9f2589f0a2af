/*
 * Shows a YunQiModel as a text overview, with nine basic values and four analysis paragraphs.
 * doEvent casts the event payload and calls bindModel, which passes it on to renderAnnualFortune.
 * That method writes the basic fields into TextViews and builds each paragraph with SpanUtils,
 * with a green label before each value. No model is kept, so each event redraws everything from
 * its own payload. requireView() and requireContext() mean rendering must happen while the
 * fragment's view is attached.
 */
package app.almanac.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.YunQiModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.blankj.utilcode.util.SpanUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class YunQiOverviewFragment : BaseFragment() {


    companion object {
        fun newInstance(): YunQiOverviewFragment {
            return YunQiOverviewFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_yun_qi_overview
    }

    override fun initView() {

    }
    /**
     * Fills TextViews straight from the model fields, with no null or empty checks of its own, so
     * an empty field shows as empty text.
     */
    fun renderAnnualFortune(model: YunQiModel) {
        // 基础信息
        requireView().findViewById<TextView>(R.id.tvSuiYunValue).text = model.basic.annualFortune // 岁运
        requireView().findViewById<TextView>(R.id.tvSiTianValue).text = model.basic.astrologer // 司天
        requireView().findViewById<TextView>(R.id.tvZaiQuanValue).text = model.basic.atTheSpring // 在泉
        requireView().findViewById<TextView>(R.id.tvJieQiValue).text = model.basic.solarTerm // 节气
        requireView().findViewById<TextView>(R.id.tvZhuYunValue).text = model.basic.majorLuckPeriod // 主运
        requireView().findViewById<TextView>(R.id.tvZhuQiValue).text = model.basic.zhuQi // 主气
        requireView().findViewById<TextView>(R.id.tvKeYunValue).text = model.basic.passengerTransport // 客运
        requireView().findViewById<TextView>(R.id.tvKeQiValue).text = model.basic.keQi // 客气
        requireView().findViewById<TextView>(R.id.tvKeZhuJiaLinValue).text = model.basic.keZhuJiaLin // 客主加临

        // 年运气/岁运/司天/在泉分析
        run {
            // 年运气分析
            val sb = SpanUtils();
            // SpanUtils styles the most recently appended segment, so only the label is coloured
            // and the value after it keeps the TextView's default colour. Each later line appends
            // "\n\n" before its label, so the colour never covers the separators.
            sb.append("运气特征：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuckAnalysis.luckTraits)
            sb.append("\n\n").append("运气判断：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuckAnalysis.luckAssessment)
            sb.append("\n\n").append("气候特征：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuckAnalysis.climaticCharacteristics)
            sb.append("\n\n").append("司化特征：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuckAnalysis.characteristicsSintering)

            // create() turns the segments appended so far into one styled text; each run block
            // uses a fresh SpanUtils, so paragraphs do not share segments.
            requireView().findViewById<TextView>(R.id.tvYearYunQi).text = sb.create();
        }

        // Five labelled entries taken from annualLuck, built the same way as the block above.
        run {
            val sb = SpanUtils();
            sb.append("三气之纪：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuck.threeOutrages)
            sb.append("\n\n").append("胜：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuck.competitiveSpirit)
            sb.append("\n\n").append("复：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuck.restoreVitality)
            sb.append("\n\n").append("郁发：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuck.frustrated)
            sb.append("\n\n").append("岁运影响：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.annualLuck.ofAnnualLuck)

            requireView().findViewById<TextView>(R.id.tvSuiYunAnalysis).text = sb.create()
        }
        // The sitianAnalysis and springAnalysis paragraphs below share the same two labels, 淫胜 and
        // 治则, and differ only in their source object and target TextView.
        run {
            val sb = SpanUtils();
            sb.append("淫胜：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.sitianAnalysis.yinsheng)
            sb.append("\n\n").append("治则：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.sitianAnalysis.zhize)
            requireView().findViewById<TextView>(R.id.tvSiTianAnalysis).text = sb.create()
        }
        run {
            val sb = SpanUtils();
            sb.append("淫胜：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.springAnalysis.yinsheng)
            sb.append("\n\n").append("治则：").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.color_2FAB00)).append(model.springAnalysis.zhize)
            requireView().findViewById<TextView>(R.id.tvZaiQuanAnalysis).text = sb.create()
        }
    }

    /**
     * 绑定运气数据到页面
     */
    fun bindModel(model: YunQiModel) {
        renderAnnualFortune(model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_WU_YUN_LIU_QI_DATA_UPDATE -> {
                // The cast throws if object1 is not a YunQiModel; ThreadMode.MAIN makes the view
                // writes run on the main thread.
                val model = event.object1 as YunQiModel
                bindModel(model)
            }
        }
    }



    /**
     * Only calls the superclass; this fragment holds no model or state of its own to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
