package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.ui.nav.BaseFragment as CoreFragment
import app.core.ui.nav.BaseFragment
import app.almanac.lunar.DeLingUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.WuXingConfirmDialog
import com.telmerel.sixjfkd.dialog.WuXingCustomizeDialog
import com.telmerel.sixjfkd.entity.CSBasicModel

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    companion object {
        fun newInstance(name : String,sex : String,isBaZiLibrary : Boolean = false) : CoreFragment {
            val bundle = Bundle()
            bundle.putString("key_name", name)
            bundle.putString("key_sex", sex)
            bundle.putBoolean("key_is_ba_zi_library", isBaZiLibrary)
            return CSSimpleInfoFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Must be assigned before showCustomizeDialog or showDeLing runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mModel: CSBasicModel

    // Layout resource of this screen
    override fun getLayoutId() = 2131493114

    fun showCustomizeDialog(){
        // Only saved cases may change the shown unfavourable element
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(mContext, 3, mModel.baZiOpinion.ji,mModel.baZiOpinion.noteJi) { result ->
            val confirmDialog = WuXingConfirmDialog(mContext, "更换忌用神后，此次展示忌用神为："+ (if(result.isEmpty()) mModel.baZiOpinion.ji else result) + "，重新排盘后将会按照系统计算进行忌用神展示，断事笔记也会根据您的选择修改。请确认是否修改？",
                object : WuXingConfirmDialog.SelectedCallback {
                    override fun setCbWithWhite() {

                    }

                    override fun confirm() {
                        // The unfavourable element is stored only on confirm, and is passed as
                        // picked even when empty. Dismissing either dialog changes nothing.
                        BaZiLibraryManager.setJiValue(mModel.baZi, result, mModel.isInBaZiLibrary)
                    }
                }
            )
            confirmDialog.show()
        }
            .show()
    }

    fun showDeLing(){
        val deLing =  DeLingUtils.getDeLing(mModel.baZi.diZhiMonth).split("；")
        if(deLing.isEmpty()){
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
        }else{
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.VISIBLE
            // Call only while the view exists: a null view makes the cast to the non-null TextView
            // throw. Slots beyond the split count get empty strings, and entries past the fifth
            // are not shown.
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing1) as TextView,deLing.getOrNull(0).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing2) as TextView,deLing.getOrNull(1).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing3) as TextView,deLing.getOrNull(2).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing4) as TextView,deLing.getOrNull(3).orEmpty())
            setWuXingBackground(view?.findViewById<View>(R.id.tvDeLing5) as TextView,deLing.getOrNull(4).orEmpty())
        }
    }
}
