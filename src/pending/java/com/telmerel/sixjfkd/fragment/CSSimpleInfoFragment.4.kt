package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseFragment
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    @JvmField
    var isBaZiLibrary: Boolean = false

    lateinit var mModel: CSBasicModel

    override fun initKotlinWidget() {
        isBaZiLibrary = arguments?.getBoolean("key_is_ba_zi_library") ?: false
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO thread. When nothing is stored, the empty default makes Gson return
            // null, so the views keep their layout values.
            val modelStr = SharedPrefsHelper(getContext3(this@CSSimpleInfoFragment), "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            val gson = Gson()
            val model: CSBasicModel? = gson.fromJson(modelStr, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // Show the model read from the preferences
                if (model != null) {
                    mModel = model
                    refreshOpinionViews(true)
                    view?.findViewById<TextView>(R.id.tvCaseName)?.text = model.getBaZiUserCase().caseName
                }
            }
        }
        // Listeners are bound before the model finishes loading.
        bindClickListeners()
    }

    override fun refreshOpinionViews(isRefresh: Boolean) {
        if (isRefresh) {
            // The model loads asynchronously, so this can be called before mModel is set; the
            // guard skips the refresh until then.
            if (::mModel.isInitialized) {
                Log.d("tvShuaiWangValue1", "onEvent: ${mModel.getBaZiOpinion() .getNoteWangSuai() }")
                // A user note takes precedence; the computed value shows only when the note is
                // empty. The same rule applies to the three fields below.
                view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.text =  mModel.getBaZiOpinion().getNoteWangSuai().ifEmpty {  mModel.getBaZiOpinion().getWangSuai()  }
                view?.findViewById<TextView>(R.id.tvGeJuValue)?.text =  mModel.getBaZiOpinion().getNoteGeJu().ifEmpty {  mModel.getBaZiOpinion().getGeJu()  }
                view?.findViewById<TextView>(R.id.tvXiValue)?.text =  mModel.getBaZiOpinion().getNoteXi().ifEmpty {  mModel.getBaZiOpinion().getXi()  }
                view?.findViewById<TextView>(R.id.tvJiValue)?.text =  mModel.getBaZiOpinion().getNoteJi().ifEmpty {  mModel.getBaZiOpinion().getJi()  }
            }
        }
    }

    // ── 编辑案例名称 ──────────────────────────────────────────
    fun editCaseName() {
        val caseId = mModel.getBaZiUserCase().getId()
        // Only a case with a positive id can be renamed.
        if (caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        val currentName = view?.findViewById<TextView>(R.id.tvCaseName)?.text?.toString() ?: ""
        EditNameBottomDialog(mActivity, "修改案例名称", currentName) { newName ->
            val activity = getActivity3(this@CSSimpleInfoFragment)
            if (activity is ComposingStickDetailTabActivity) {
                // Renaming is handed to the host activity; this callback does not update
                // tvCaseName.
                activity.renameCase(caseId, newName)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }
}
