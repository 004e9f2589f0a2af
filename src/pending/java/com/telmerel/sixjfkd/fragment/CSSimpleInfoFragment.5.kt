package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.core.ui.nav.BaseFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.EditComposingRemarkDialog
import com.telmerel.sixjfkd.dialog.WuXingConfirmDialog
import com.telmerel.sixjfkd.dialog.WuXingCustomizeDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    lateinit var mModel: CSBasicModel

    /**
     * Does nothing for an unsaved case. The change is applied only after the second, confirming
     * dialog returns true. Cancelling either dialog leaves wangSuai untouched.
     */
    fun editShuaiWang() {
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(
            mContext,
            0,
            mModel.baZiOpinion.wangSuai,
            mModel.baZiOpinion.noteWangSuai
        ) { result ->

            WuXingConfirmDialog(
                mContext,
                "更换衰旺后，此次展示衰旺为：${result.ifEmpty { mModel.baZiOpinion.wangSuai }}，重新排盘后将会按照系统计算进行衰旺展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ) { isConfirm ->
                if (isConfirm) {
                    mModel.baZiOpinion.wangSuai = result
                }
            }.show()
        }.show()

    }

    fun bindClickListeners() {

        // OR-ing into the existing paintFlags keeps any flags already set while adding underline
        // and anti-aliasing. Assigning only the new flags would drop them.
        requireView().findViewById<TextView>(R.id.tvSearch28Star).paintFlags = requireView()
            .findViewById<TextView>(R.id.tvSearch28Star).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        requireView().findViewById<TextView>(R.id.tvSearch28Star).setOnClickListener {
        }

        requireView().findViewById<TextView>(R.id.tvSearch64).paintFlags = requireView()
            .findViewById<TextView>(R.id.tvSearch64).paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        requireView().findViewById<TextView>(R.id.tvSearch64).setOnClickListener {
        }

        requireView().findViewById<TextView>(R.id.tvZodiac).setOnClickListener {
            QMUITipDialog.Builder(requireContext())
                .setTipWord(
                    "十二地支代表 年、月、日、时，还代表着十二生肖，历书中会出现的“黄道黑道”属于十二神学说，和八字学关系不大。\n\n例如，1990年暗含 年支马，火元素，其他地支类同。"
                )
                .create().show()
        }
        requireView().findViewById<TextView>(R.id.tvSex).setOnClickListener {
            QMUITipDialog.Builder(requireContext())
                .setTipWord(
                    "当成命造六亲、五行生克关系，均是基于命主的性别进行分析。因此，性别对命局分析十分重要。"
                )
                .create().show()
        }
        requireView().findViewById<TextView>(R.id.tvApparentSolarTime).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(requireContext())
                .setTitle("什么是真太阳时")
                .setMessage("真太阳时是以当地经度和时差对原生时辰进行修正后的时间，修正后时辰可能跟原时辰不同。使用真太阳时进行排盘，往往更加精确。")
                .addAction(
                    "关闭"
                ) { dialog: QMUIDialog, index: Int -> dialog.dismiss() }.show()
        }
        requireView().findViewById<TextView>(R.id.tvRunYueDesc).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(requireContext())
                .setTitle("什么是闰月")
                .setMessage("闰月是根据农历制定特殊规则，某个时间段的月时干支会使用上个月的干支进行排盘，称为闰月")
                .addAction(
                    "关闭"
                ) { dialog: QMUIDialog, index: Int -> dialog.dismiss() }.show()
        }
        // The switch delegates to onCheckedChanged with this fragment, so handling lives outside
        // the listener lambda.
        requireView().findViewById<SwitchCompat>(R.id.switchRunYue)
            .setOnCheckedChangeListener { button, isChecked -> onCheckedChanged(this, button, isChecked) }


        requireView().findViewById<TextView>(R.id.tvWuXingTitle)
            .setOnClickListener {
            }
        requireView().findViewById<ImageView>(R.id.icon_tip_wu_xing)
            .setOnClickListener {
            }

        requireView().findViewById<TextView>(R.id.tvShuaiWangValue)
            .setOnClickListener {
                editShuaiWang()
            }


        requireView().findViewById<TextView>(R.id.tvGeJuValue).setOnClickListener {
            editGeJu()
        }

        requireView().findViewById<TextView>(R.id.tvXiValue).setOnClickListener {
        }

        requireView().findViewById<TextView>(R.id.tvJiValue).setOnClickListener {
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            .setOnClickListener { view -> onIconVisible1Click(this, view) }

        // iconVisible1 starts in the selected state. This runs after its click listener is
        // attached.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected = true

        requireView().findViewById<TextView>(R.id.tvSiLing).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(requireContext())
                .setTitle("司令神")
                .setMessage(
                    "司令神是指月令的本气天干。月令分三段，分别为初气司、中气司和本气司。\n\n比如寅月属土，初气是戊，中气是丙，本气是甲。以此类推\n\n子月之寅，戊丙守寅不用甲\n\n丑月之寅，戊丙甲正好用之\n\n寅月之寅，甲透天干戊丙休\n\n卯月之寅，甲戊遁藏丙用不透\n\n辰月之寅，戊甲本藏丙用不较\n\n巳月之寅，丙透戊甲守寅\n\n午月之寅，几度丙透甲戊休\n\n未月之寅，戊藏甲透不用丙\n\n申月之寅，甲透戊蔵丙不用\n\n酉月之寅，甲戊遁藏丙用不较\n\n戌月之寅，几度戊丙透不缺\n\n亥月之寅，甲藏丙出戊不用"
                ).addAction(
                    "关闭"
                ) { dialog: QMUIDialog, index: Int ->
                    dialog.dismiss()
                }.show()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditComposingDesc)
            .setOnClickListener {
                editComposingDesc()
            }
        requireView().findViewById<TextView>(R.id.tvExpandRemark).setOnClickListener {
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).setOnClickListener {
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditAddress).setOnClickListener {
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditLunarDate).setOnClickListener {
        }
    }

    /**
     * The callback updates the model first, so refreshCaseInfo and the posted event both see the
     * new remark. The remark section is collapsed before the refresh.
     */
    fun editComposingDesc() {
        val builder = EditComposingRemarkDialog(
            mActivity, mModel.baZiUserCase.id, mModel.baZiUserCase.caseName,
            mModel.baZiUserCase.caseRemark.ifEmpty { "" }
        ) { remark ->
            mModel.baZiUserCase.caseRemark = remark
            setRemarkExpanded(false)
            refreshCaseInfo()
            // Subscribers receive the whole baZiUserCase, not just the remark, under event code
            // 100013.
            EventBus.getDefault().post(
                EventBusBean(
                    100013, mModel.baZiUserCase
                )
            )
        }
        builder.show()
    }

    /**
     * Empty input hides viewDeLing and leaves tv unchanged. Otherwise the background colour comes
     * from the first character only, e.g. a value whose first character maps to a wu-xing colour
     * gets that colour whatever follows. A null tv makes both calls no-ops without hiding
     * viewDeLing.
     */
    fun setWuXingBackground(tv: TextView?, wuXing: String) {
        if (wuXing.isEmpty()) {
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            return
        }

        // substring and the colour lookup can throw. The text is already set by then, so a failure
        // leaves the text shown and hides viewDeLing instead.
        try {
            tv?.text = wuXing
            tv?.setBackgroundColor(
                ContextCompat.getColor(
                    mContext, BaziUtils.getWuXingResId(wuXing.substring(0, 1))
                )
            )
        } catch (e: Exception) {
            view?.findViewById<View>(R.id.viewDeLing)?.visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * Same two-step flow as editShuaiWang, but it passes 1 instead of 0 and works on the geJu
     * fields.
     */
    fun editGeJu() {
        if (!mModel.isSaveCase) return
        WuXingCustomizeDialog(
            mContext,
            1,
            mModel.baZiOpinion.geJu,
            mModel.baZiOpinion.noteGeJu
        ) { result ->
            WuXingConfirmDialog(
                mContext,
                "更换格局后，此次展示格局为：${result.ifEmpty { mModel.baZiOpinion.geJu }}，重新排盘后将会按照系统计算进行格局展示，断事笔记也会根据您的选择修改。请确认是否修改？"
            ){ isConfirm ->
                if (isConfirm) {
                    mModel.baZiOpinion.geJu = result
                }
            }.show()
        }.show()
    }

}
