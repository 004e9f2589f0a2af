/*
 * Shows a list of options with one checked row, plus an on/off switch, and keeps both in shared
 * preferences. The init method sets up the back button, fills the list through initRecyclerView,
 * then reads the saved id and switch state and marks the matching row. A row tap or a switch tap
 * saves the new value and posts an EventBusBean tagged TAG_SWITCH_SI_LING on the default EventBus.
 * initRecyclerView has to run before getCheckedPosition, because that lookup searches the
 * adapter's loaded data.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

import app.ui.adapter.CommonSelectAdapter2
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.lastClickTime
import app.almanac.lunar.ganzhi.data.LunarFestivals

import kotlinx.android.synthetic.main.qw_activity_sling_set_list.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SiLingSetListActivity : AdActivity() {
    private val prefs = SharedPrefsHelper(App.getInstance(), "sp_name_constant")
    private lateinit var mAdapterSiLingSet: CommonSelectAdapter2
    /**
     * Holds the id of the chosen CommonModel, not its row index. It starts at 1 and is replaced in
     * init by the saved value.
     */
    private var selectedId = 1

    companion object {
        fun start(context: Context) {
            // Users who are not logged in are sent to LoginIndexActivity, and this screen is not
            // opened.
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SiLingSetListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.qw_activity_sling_set_list

    override fun init() {
        topBar.setTitle("人元司令分野")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated taps within 400 ms
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        initRecyclerView()

        // This read comes after initRecyclerView so that the saved id can be matched against rows
        // already in the adapter. It falls back to 1 when nothing has been saved.
        selectedId = prefs.getInt2("key_si_ling_set_id", 1)
        val open = prefs.getBoolean2("key_switch_si_ling_set", true)
        ivSwitchCheck.isSelected = open
        val checkedPosition = getCheckedPosition()
        mAdapterSiLingSet.updateCheckPosition(checkedPosition)
        val switchButton = ivSwitchCheck
        switchButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated taps within 400 ms
            if (currentTimeMillis - switchButton.lastClickTime > 400L || switchButton is Checkable) {
                switchButton.lastClickTime = currentTimeMillis
                // The view's selected flag is the switch state, so it is flipped first and then
                // saved as is.
                ivSwitchCheck.isSelected = !ivSwitchCheck.isSelected
                prefs.putBoolean2("key_switch_si_ling_set", ivSwitchCheck.isSelected)
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_SI_LING))
            }
        }
    }

    /**
     * Scans the rows in order and returns the first index whose id equals selectedId. If no row
     * matches, for example when the saved id is 7 and no row has it, the result is 0, so row 0 is
     * shown as checked while selectedId stays 7.
     */
    fun getCheckedPosition(): Int {
        var checkedPosition = 0
        for (i in 0 until mAdapterSiLingSet.data.size) {
            // Every adapter item is cast to CommonModel here.
            val calendarEventBean = mAdapterSiLingSet.data[i] as CommonModel
            if (selectedId == calendarEventBean.id) {
                checkedPosition = i
                break
            }
        }
        return checkedPosition
    }

    fun initRecyclerView() {
        mAdapterSiLingSet = CommonSelectAdapter2()
        rvSiLingBook.layoutManager = LinearLayoutManager(mContext)
        rvSiLingBook.addItemDecoration(ListItemDecoration(mContext))
        rvSiLingBook.adapter = mAdapterSiLingSet
        mAdapterSiLingSet.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(
                baseQuickAdapter,
                view,
                position
            )
        }
        // The adapter's rows come from LunarFestivals.festivals.
        mAdapterSiLingSet.setList(LunarFestivals.festivals)
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapterSiLingSet.getItem(position)
        val commonModel = item as CommonModel
        val isUpdate = mAdapterSiLingSet.updateCheckPosition(position)
        // The id is saved and the event posted only when the adapter reports true from
        // updateCheckPosition.
        if (isUpdate) {
            selectedId = commonModel.id
            prefs.putInt2("key_si_ling_set_id", selectedId)
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_SI_LING))
        }
    }
}
