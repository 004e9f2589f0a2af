package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import app.bazi.helper.SharedPrefsHelper as SharedPrefs
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    /**
     * Must be assigned before any event arrives, since every branch reads it.
     */
    lateinit var model: CSBasicModel
    var isRemarkExpanded = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {

            // ====== VIP解锁成功事件 ======
            99996 -> {
                showVipUnlockViews()
            }

            // ====== 八字结论编辑结果 ======
            100012 -> {
                val map = event.object1 as? HashMap<Int, String>
                // Returns from `doEvent` entirely; `object1` that is null, not a HashMap, or empty
                // changes nothing.
                if (map.isNullOrEmpty()) return

                for (key in map.keys) {
                    when (key) {
                        0 -> {
                            // An empty note is stored as is, and the view then falls back to the
                            // computed value.
                            model.baZiOpinion.noteWangSuai = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvShuaiWangValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteWangSuai.ifEmpty { model.baZiOpinion.wangSuai }
                        }

                        1 -> {
                            model.baZiOpinion.noteGeJu = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvGeJuValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteGeJu.ifEmpty { model.baZiOpinion.geJu }
                        }

                        2 -> {
                            model.baZiOpinion.noteXi = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvXiValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteXi.ifEmpty { model.baZiOpinion.xi }
                        }

                        3 -> {
                            model.baZiOpinion.noteJi = map[key] ?: ""
                            val mTvValue = findCachedViewById(R.id.tvJiValue) as TextView?
                            mTvValue?.text = model.baZiOpinion.noteJi.ifEmpty { model.baZiOpinion.ji }
                        }

                        else -> continue
                    }

                    // Runs once per recognized key and rewrites the whole model each time, so the
                    // stored copy holds every edit applied so far; unknown keys skip this through
                    // `continue`.
                    val mFragmentSp = SharedPrefs(mContext, "sp_name_cs_detail_data")
                    mFragmentSp.putString(
                        "key_composing_stick_model",
                        GsonUtil.toJson(model)
                    )
                }
            }

            100018 -> {
                refreshCaseViews()
            }

            // ====== 案例名称编辑结果 ======
            100036 -> {
                // For this tag `object1` must be a String.
                val mEditValue = event.object1 as String
                model.baZiUserCase.caseName = mEditValue
                val mNameTv = findCachedViewById(R.id.tvCaseName) as TextView
                mNameTv.text = model.baZiUserCase.caseName
                val mTitleTv = findCachedViewById(R.id.tvName) as TextView?
                mTitleTv ?: return
                mTitleTv.text = "姓名：${model.baZiUserCase.caseName}"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Only unlocks; a non-VIP user event leaves the views as they are.
        if (UserManager.getInstance().isVip()) {
            showVipUnlockViews()
        }
    }

    fun updateRemarkViews() {
        val tvRemark = model.baZiUserCase.caseRemark.ifEmpty { "暂无备注" }
        val concludeRemark = "排盘备注：${tvRemark}"
        val tvExpandRemark = findCachedViewById(R.id.tvExpandRemark) as TextView
        // The toggle is hidden when there is no remark, leaving just the placeholder text.
        tvExpandRemark.visibility =
            if (model.baZiUserCase.caseRemark.isNotEmpty()) View.VISIBLE else View.GONE
        val tvValue = if (isRemarkExpanded) "收起备注" else "查看更多"
        val tvExpandRemark1 = findCachedViewById(R.id.tvExpandRemark) as TextView?
        tvExpandRemark1?.text = tvValue
        val tvExpandRemark2 = findCachedViewById(R.id.tvExpandRemark) as TextView
        // OR-ing keeps repeated calls from changing the flags further.
        tvExpandRemark2.paintFlags = tvExpandRemark2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExpandRemark2.paintFlags = tvExpandRemark2.paintFlags or Paint.ANTI_ALIAS_FLAG
        val tvComposingDesc1 = findCachedViewById(R.id.tv_composing_desc) as TextView?
        tvComposingDesc1?.text = concludeRemark
        // Collapsed shows a single line; expanded has no line limit.
        val tvComposingDesc = findCachedViewById(R.id.tv_composing_desc) as TextView?
        tvComposingDesc?.maxLines = if (isRemarkExpanded) Int.MAX_VALUE else 1
    }
}
