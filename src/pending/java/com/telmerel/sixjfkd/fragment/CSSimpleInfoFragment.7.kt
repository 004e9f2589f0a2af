package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.calendar.Factory.LunarCalendar
import app.almanac.lunar.DeLingUtils
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.WuXingConfirmDialog
import com.telmerel.sixjfkd.dialog.WuXingCustomizeDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    lateinit var mModel: CSBasicModel

    fun setXiValue() {
        // Only saved cases can change the xi value; for any other case no dialog opens.
        if (!mModel.isSaveCase) return

        val dialog = WuXingCustomizeDialog(
            context = mContext,
            selectedCount = 2,
            initialSelectedWuXing = mModel.baZiOpinion.xi,
            note = mModel.baZiOpinion.noteXi
        ) { xiContent ->
            val confirmDialog = WuXingConfirmDialog(
                context = mContext,
                message = "更换喜用神后，此次展示喜用神为：${xiContent.ifEmpty { mModel.baZiOpinion.xi }}，重新排盘后将会按照系统计算进行喜用神展示，断事笔记也会根据您的选择修改。请确认是否修改？",
                confirmListener = {
                    xiContent?.apply {
                        // The choice is stored both as the custom value and as the displayed xi.
                        mModel.customedXiWuXing = this
                    }?.run {
                        mModel.baZiOpinion.xi = this
                    }

                    mModel.baZiOpinion.updateAttr(xiContent = xiContent)

                    var note = ""
                    if (xiContent.startsWith("火")) {
                        // The note is picked by the first character of the choice; if it starts
                        // with none of the five elements, the stored note is cleared to empty.
                        note =
                            "八字中火能量最具有蓬勃向上的能量，有独立的欲望、出因果、重精神，情绪浓度很重，不过缺点是易有急躁、剧烈、多情、变化大、烦躁、固执、冲动情绪。"
                    } else if (xiContent.startsWith("土")) {
                        note =
                            "八字中土能量具有包容、内敛、压抑、踏实不惹事、深沉、易情绪深陷、情绪没有发泄口，内心焦虑不安、性格执拗又细腻，操作好也容易暴饮暴食。"
                    } else if (xiContent.startsWith("金")) {
                        note =
                            "八字中金能量具有清白正义、深邃拼搏、敢闯敢冲、颇具魅力、专注、缺点就是带点高冷，易圈子小，不易与人交往，比较孤独，管理不好容易自负。"
                    } else if (xiContent.startsWith("水")) {
                        note =
                            "八字中水具有聪慧、佛性、顿悟、随缘、随意、无所畏惧、有胆气、从容不迫的能量特点，看似随意，无所畏惧，实则管理不好容易做事没有章法，恐惧心重、无安全感。安静深邃，可以压制情绪。"
                    } else if (xiContent.startsWith("木")) {
                        note =
                            "八字中木具有顽强、自立更生、固执、不拘小节、性格自由奔放、想法自由奔放、不给人强硬压力、发展敢闯敢冲、含蓄这一能量特点，管理不好就缺乏安全感，总想着安排人、控制人，想的天马行空，容易看起来清高，却虚无没实力，想象力也不足。"
                    }
                    mModel.baZiOpinion.noteXi = note
                    mModel.baZiOpinion.year = mModel.baZi.year
                    mModel.baZiOpinion.updateTime = System.currentTimeMillis()
                    mModel.baZiOpinion.updateAttr()
                    Thread {
                        // The opinion and the user case are saved on a background thread, so the
                        // sections reload without waiting for the save.
                        TaroViewModel.getInstance().updateBaziOpinion(mModel.baZiOpinion)
                        TaroViewModel.getInstance().updateUserCase(mModel.baZiUserCase)
                    }.start()
                    headerFragment.reloadSection(3)
                    headerFragment.reloadSection(4)
                }
            )
            confirmDialog.show()
        }
        dialog.show()
    }

    fun updateChengGuSection() {
        // All pillars are required, and a month of "*" counts as unknown; in that case the section
        // is hidden and nothing is computed.
        if (TextUtils.isEmpty(mModel.baZi.tianGanYear) ||
            TextUtils.isEmpty(mModel.baZi.diZhiYear) ||
            TextUtils.isEmpty(mModel.baZi.nongLiMonth) || TextUtils.equals(
                mModel.baZi.nongLiMonth,
                "*"
            ) ||
            TextUtils.isEmpty(mModel.baZi.nongLiDay) ||
            TextUtils.isEmpty(mModel.baZi.nongLiHour)
        ) {
            (findCachedViewById(R.id.viewGuZhong) as ConstraintLayout?)?.visibility = View.GONE

            return
        }
        // Any exception, such as a non-numeric year in toInt, is only logged, and the section
        // keeps its previous visibility.
        try {
            // Falls back to 2026 when no solar birth year is stored
            val year = if (TextUtils.isEmpty(mModel.baZi.year)) 2026 else mModel.baZi.year.toInt()
            val date = LunarCalendar(
                year,
                mModel.baZi.month,
                mModel.baZi.day
            ).toLunarDate()
            val xiu28: Int = date.xiu
            // Stem and branch are concatenated, for example "甲" + "子" gives "甲子".
            val gz = mModel.baZi.tianGanYear + mModel.baZi.diZhiYear
            val delingInfo: Map<String, String> = DeLingUtils.getDeLingInfo(
                gz,
                mModel.baZi.nongLiMonth,
                mModel.baZi.nongLiDay,
                mModel.baZi.nongLiHour,
                true,
                mModel.baZiUserCase.sex,
                xiu28
            )
            // A missing key gives null, which the string concatenation below prints as the text
            // "null".
            val zhong: String? = delingInfo.get("zhong")
            val desc: String? = delingInfo.get("desc")
            (findCachedViewById(R.id.tvChengGuContent) as TextView?)?.text =
                "重量  " + zhong + "\n" + desc
            (findCachedViewById(R.id.viewGuZhong) as ConstraintLayout?)?.visibility =
                View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateSectionVisibility() {
        // One switch hides all four advanced views, while the 28-star and 64-trigram rows have
        // their own switches, each enabled by default.
        val hideAdvancedBazi = !FuncSwitchUtils.isShowFunc
        (findCachedViewById(R.id.viewWuXingTitle) as LinearLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewWuXingContent) as ConstraintLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.tvSiLing) as TextView?)?.visibility =
            if (hideAdvancedBazi) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.view28Star) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_XING_XIU, defaultEnabled = true)) View.VISIBLE else View.GONE
        (findCachedViewById(R.id.view64Trigram) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_LIU_SHI_SI_GUA, defaultEnabled = true)) View.VISIBLE else View.GONE

        // These refreshes run only when the wu xing switch is on, whatever the separate switches
        // say.
        if (!hideAdvancedBazi) {
            updateWuXingDetail()
            updateProgressBars(0)
            updateXingXiu()
            updateLiuShiSiGua()
            updateBirthCelestial()
        }
    }

}
