/*
 * Shows one YunQiModel in a text page: four basic values go into text views, and the six-Qi data
 * goes to viewLiuQi together with a date key. New data can arrive through a direct call to
 * onYunQiChanged or through an EventBus event handled on the main thread, and both paths end in
 * showYunQi. newInstance puts the selected date into the fragment arguments under "key_date".
 */
package app.core.ui.fragment

import android.os.Bundle
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.YunQiModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import kotlinx.android.synthetic.main.fragment_text_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class YunQiFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_text_page

    override fun initView() {

    }

    /**
     * The views are reached through synthetic properties, so call this only while the fragment's
     * view exists.
     */
    fun showYunQi(yunQi: YunQiModel, dateKey: String) {
        tvSuiYunValue.text = yunQi.basic.annualFortune
        tvSiTianValue.text = yunQi.basic.astrologer
        tvZaiQuanValue.text = yunQi.basic.atTheSpring
        tvJieQiValue.text = yunQi.basic.solarTerm
        viewLiuQi.setData(yunQi.sixQi, dateKey)
    }

    fun onYunQiChanged(model: YunQiModel, selectDate: String) {
        showYunQi(model, selectDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with any other tag pass through with no effect.
        when (event.tag) {
            // Event carrying a YunQiModel and the selected date
            EventTagConfig.TAG_WU_YUN_LIU_QI_DATA_UPDATE -> {
                // Both payloads are cast unchecked, so a wrong type in object1 or object2 throws
                // ClassCastException here.
                val yunQi = event.object1 as YunQiModel
                val dateKey = event.object2 as String
                onYunQiChanged(yunQi, dateKey)
            }
        }
    }

    companion object {
        fun newInstance(selectDate: String): YunQiFragment {
            val args = Bundle()
            args.putString("key_date", selectDate)
            val fragment = YunQiFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
