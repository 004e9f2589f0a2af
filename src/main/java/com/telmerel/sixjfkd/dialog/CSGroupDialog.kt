/*
 * A dialog where the user turns saving on or off and picks one group from a three-column grid,
 * then hands the choice to the listener. The grid first shows only the default group and is
 * refilled when the request to groupUrl succeeds. setGroups re-selects the passed-in group after
 * each fill.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.nav.DimenUtils
import app.core.util.UserManager
import app.ui.adapter.GroupTypeAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GroupSource
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.TypeResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/**
 * 案例保存设置：是否保存，以及保存到哪个分组（默认分组 + 服务端的全部分组）；确定后回调所选分组与是否保存
 */
open class CSGroupDialog(
    context: Context,
    private val group: TypeModel?,
    private val isSave: Boolean,
    private val mListener: OnSelListener?,
    private val groupUrl: String = GroupSource.BA_ZI.getGroupAll
) : Dialog(context, R.style.MyAlertDialog) {

    interface OnSelListener {
        fun onSel(typeModel: TypeModel, isOk: Boolean)
    }

    private val mAdapter = GroupTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cs_group)
        window?.attributes = window?.attributes?.apply {
            // Width is 85% of the screen; for example, 918 px on a 1080 px screen.
            width = (DimenUtils.getScreenWidth(context) * 0.85).toInt()
        }
        val switchSave = findViewById<SwitchCompat>(R.id.switchSave)
        val rvGroup = findViewById<RecyclerView>(R.id.rvGroup)
        switchSave.isChecked = isSave
        rvGroup.visibility = if (isSave) View.VISIBLE else View.GONE
        // 关闭保存时不用选分组
        switchSave.setOnCheckedChangeListener { _, checked ->
            rvGroup.visibility = if (checked) View.VISIBLE else View.GONE
        }
        rvGroup.layoutManager = GridLayoutManager(context, 3)
        rvGroup.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position -> mAdapter.updateCheckPosition(position) }
        // Filled before the request, so one entry is already checked while the network call is
        // pending.
        setGroups(arrayListOf(TypeModel.getDefaultGroup()))
        loadGroups()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Falls back to the default group if nothing is checked. The switch state is sent even
            // when the grid is hidden.
            val selected = mAdapter.checkData() ?: TypeModel.getDefaultGroup()
            mListener?.onSel(selected, switchSave.isChecked)
            dismiss()
        }
    }

    /** 列表第一项为默认分组，选中传入的分组（没有则默认分组） */
    private fun setGroups(list: List<TypeModel>) {
        mAdapter.setList(list)
        // A null group searches for id 0. For a group with id 7 at index 3, index 3 is checked; an
        // id not in the list checks index 0.
        val index = list.indexOfFirst { it.id == (group?.id ?: 0L) }
        mAdapter.updateCheckPosition(if (index >= 0) index else 0)
    }

    private fun loadGroups() {
        RxHttp.postForm(groupUrl)
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asClass(TypeResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp.code == 200) {
                    val list = arrayListOf(TypeModel.getDefaultGroup())
                    // Server entries with id 0 are dropped. A response code other than 200, or any
                    // error, keeps the default-only list.
                    list.addAll(resp.data.filter { it.id != 0L })
                    // Runs the selection again, so a tap made before the response arrives is
                    // replaced by the passed-in group.
                    setGroups(list)
                }
            }, { })
    }
}
