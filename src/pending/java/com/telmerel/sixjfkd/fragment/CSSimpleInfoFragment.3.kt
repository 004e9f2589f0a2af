package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.blankj.utilcode.util.SpanUtils
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.core.ui.nav.BaseFragment

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    /**
     * Must be assigned before bindCaseInfo runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mModel: CSBasicModel

    // Binds the case, calendar, zodiac and solar-term details of the model to the views.
    fun bindCaseInfo() {
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.let {
            it.text =
                if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name").toString()
                else mModel.baZiUserCase.caseName
        }
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.let {
            it.text = "公历：" + mModel.baZiUserCase.solarCalendar
        }
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.let {
            it.text = "农历：" + mModel.baZiUserCase.lunarDateFormat
        }

        // -1 marks an animal with no zodiac index, so the image is hidden instead of set.
        val animalIndex = BaziUtils.getZodiacIndex(mModel.baZiUserCase.animal)
        if (animalIndex == -1) {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.GONE
            }
        } else {
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.setImageResource(animalIndex)
            }
            (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.let {
                it.visibility = View.VISIBLE
            }
        }

        // 信息相关
        (findCachedViewById(R.id.tvName) as TextView?)?.let {
            it.text =
                "姓名：" + if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName
        }
        (findCachedViewById(R.id.tvSex) as TextView?)?.let {
            it.text =
                "性别：" + BaziUtils.getGenderName(mModel.baZiUserCase.sex)
        }
        (findCachedViewById(R.id.tvLunarDate) as TextView?)?.let {
            it.text =
                "农历：" + mModel.baZiUserCase.lunarDateFormat
        }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.let {
            it.text =
                "生肖：" + mModel.baZiUserCase.animal
        }
        (findCachedViewById(R.id.tvSolarCalendar) as TextView?)?.let {
            it.text =
                "公历：" + mModel.baZiUserCase.solarCalendar
        }
        (findCachedViewById(R.id.tvApparentSolarTime) as TextView?)?.let {
            it.text =
                "真太阳时：" + mModel.baZiUserCase.solarTimeText
        }
        (findCachedViewById(R.id.tvAddress) as TextView?)?.let {
            it.text =
                "地区：" + if (mModel.baZiUserCase.address.isEmpty()) "未知地（北京时间）" else  mModel.baZiUserCase.address
        }


        // The description panel is shown and filled only for saved cases; otherwise it stays
        // hidden and bindSaveCaseDesc is not called.
        if (mModel.isSaveCase) {
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.let {
                it.visibility = View.VISIBLE
            }
            bindSaveCaseDesc()
        } else {
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.let {
                it.visibility = View.GONE
            }
        }

        // 信息相关
        val beforeJieQi = SpanUtils()
        val beforeJieQiDesc = SpanUtils()
        beforeJieQi.append("出生节气：")

        // The previous-term part is added only when its name is present. The trailing "，"
        // separates it from the next-term part. For example, with both names present and counts 5
        // and 10, the text reads "出生节气：生于X后5天，Y前10天".
        if (!TextUtils.isEmpty(mModel.beforeJieQiName)) {
            beforeJieQi.append("生于${mModel.beforeJieQiName}后")
            beforeJieQi.append(mModel.beforeJieQiCountDay)
            beforeJieQi.setColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieQi.append("天，")

            // The detail line gets a term only when both its name and time are non-empty.
            if (!TextUtils.isEmpty(mModel.beforeJieQiTime)) {
                beforeJieQiDesc.append("${mModel.beforeJieQiName}：${mModel.beforeJieQiTime}")
                beforeJieQiDesc.flush()
            }
        }

        if (!TextUtils.isEmpty(mModel.afterJieQiName)) {
            beforeJieQi.append("${mModel.afterJieQiName}前")
            beforeJieQi.append(mModel.afterJieQiCountDay)
            beforeJieQi.setColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieQi.append("天")
            if (!TextUtils.isEmpty(mModel.afterJieQiTime)) {
                beforeJieQiDesc.append("${mModel.afterJieQiName}：${mModel.afterJieQiTime}")
            }
        }

        val beforeJieQiDisplay = beforeJieQi.build()
        (findCachedViewById(R.id.tvSolarTerms) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieQiDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvSolarTerms) as TextView?)?.let {
            it.text = beforeJieQiDisplay
        }

        // With no name and time pair added, this text is empty and the view is hidden.
        val beforeJieQiDescDisplay = beforeJieQiDesc.build()
        (findCachedViewById(R.id.tvSolarTermsDesc) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieQiDescDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvSolarTermsDesc) as TextView?)?.let {
            it.text = beforeJieQiDescDisplay
        }


        val beforeJieRi = SpanUtils()
        beforeJieRi.append("最近的节日：")

        // The festival text follows the same layout as the solar-term text: the past festival
        // first, then the one still ahead.
        if (!TextUtils.isEmpty(mModel.beforeJieRiName)) {
            beforeJieRi.append("${mModel.beforeJieRiName}已过")
            beforeJieRi.append(mModel.beforeJieRiCountDay)
            beforeJieRi.setColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieRi.append("天，")
        }

        if (!TextUtils.isEmpty(mModel.afterJieRiName)) {
            beforeJieRi.append("${mModel.afterJieRiName}剩余")
            beforeJieRi.append(mModel.afterJieRiCountDay)
            beforeJieRi.setColor(ContextCompat.getColor(mContext, 2131099730))
            beforeJieRi.append("天")
        }

        val beforeJieRiDisplay = beforeJieRi.build()
        (findCachedViewById(R.id.tvFestival) as TextView?)?.let {
            it.visibility =
                if (TextUtils.isEmpty(beforeJieRiDisplay.toString())) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.tvFestival) as TextView?)?.let {
            it.text = beforeJieRiDisplay
        }

        (findCachedViewById(R.id.tvConstellation) as TextView?)?.let {
            it.text =
                "星座：" + mModel.xinZuo
        }

        (findCachedViewById(R.id.tvTaiYuan) as TextView?)?.let {
            it.text =
                "胎元：" + mModel.baZi.taiYuan
        }

        (findCachedViewById(R.id.tvTaiXi) as TextView?)?.let {
            it.text =
                "胎息：" + mModel.baZi.taiXi
        }

        (findCachedViewById(R.id.tvMingGong) as TextView?)?.let {
            it.text =
                "命宫：" + mModel.baZi.mingGong
        }

        (findCachedViewById(R.id.tvShenGong) as TextView?)?.let {
            it.text =
                "身宫：" + mModel.baZi.shenGong
        }

        (findCachedViewById(R.id.tvKongWang) as TextView?)?.let {
            it.text =
                "空亡：" + mModel.baZi.xunKongYear + ' ' + mModel.baZi.xunKongMonth + ' ' + mModel.baZi.xunKongDay + ' ' + mModel.baZi.xunKongHour
        }

        (findCachedViewById(R.id.tvRunYueDesc) as TextView?)?.let {
            // A leap-month note is shown only when the lunar month text contains "闰".
            it.visibility = if (mModel.baZi.nongLiMonth.contains("闰"))
                View.VISIBLE
            else
                View.GONE
        }
    }

}
