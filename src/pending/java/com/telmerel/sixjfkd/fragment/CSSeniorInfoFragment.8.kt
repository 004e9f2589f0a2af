package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel

import app.core.ui.nav.BaseFragment
import app.ui.adapter.BaZiMajorAdapter
import app.ui.adapter.BaZiBasicAdapter as BasicAdapter
import iOtwZu10diOtwZu424u10d.iiFSwu11ciiFSwua5au11c.LDX7ŕLDX7ઓŕ

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {


    lateinit var mModel: CSBasicModel

    lateinit var mAdapterBasic1: BasicAdapter
    lateinit var mAdapterBasic2: BaZiMajorAdapter

    var cachedBaZiList: List<BaZiListOnSiZhuModel>? = null

    var checkedLiuNianPosition = -1

    fun refreshComposingStickLists() {
        // 组合数据源
        val displayList = mutableListOf<BaZiListOnSiZhuModel>()

        val switchTms = findCachedViewById(R.id.switchTms) as SwitchCompat?
        if (switchTms?.isChecked == true) {


            // 开启时缓存当前列表，关闭时恢复
            cachedBaZiList = mAdapterBasic1.data.LDX7ŕLDX7ઓŕ()
            displayList.add(0, createBaZiTitleModel())

            if (mModel.formatSettingMap.formatWholeSort == 1) {
                displayList.addAll(mModel.taiMingShengList)
                mAdapterBasic1.headerCount = mModel.taiMingShengList.size
                displayList.addAll(mModel.baZiListOnSiZhu)
            } else {
                displayList.addAll(mModel.baZiListOnSiZhu)
                // headerCount is the size of whichever list comes first, not counting the title at
                // index 0.
                mAdapterBasic1.headerCount = mModel.baZiListOnSiZhu.size
                displayList.addAll(mModel.taiMingShengList)
            }


        } else {
            // Switching off restores the checked position, -1 if none, as the header count.
            mAdapterBasic1.headerCount = checkedLiuNianPosition
            // Falls back to the base list when nothing was cached.
            displayList.addAll(cachedBaZiList ?: mModel.baZiListOnSiZhu)
        }


        //替换 rv的布局管理
        (findCachedViewById(R.id.rvComposingStick1) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)

        mAdapterBasic1.setList(displayList)

        refreshCaseList()

        (findCachedViewById(R.id.rvComposingStick2) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, displayList.size)
        mAdapterBasic2.setList(displayList)

    }


    fun editCaseName() {

        // Captured before the dialog so the callback renames the case opened at that time.
        val originCaseId = mModel.baZiUserCase.id

        // Ids of zero or below mark unsaved cases.
        if (originCaseId <= 0) {
            Toast.makeText(
                requireActivity(),
                "非保存案例，不支持修改名字",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val originName = (findCachedViewById(R.id.tvCaseName) as TextView?)?.text?.toString() ?: ""
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            originName,
            { newName ->
                when (val act = mActivity) {
                    is ComposingStickDetailTabActivity -> act.renameCase(originCaseId, newName)
                    else -> {
                        Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }).show()
    }


}
