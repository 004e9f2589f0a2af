/*
 * Binds one row per luck period: age, stem and branch with their label texts, the star-fortune
 * text, an optional minor-luck text, and three markers read from the prompt text. Display options
 * come from formatSetting and the highlighted row from the inherited baseCheckPosition. convert
 * reads both on every bind, and neither one triggers a refresh, so visible rows change only after
 * they are bound again.
 */
package app.ui.adapter

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import app.bazi.core.helper.WuXingUtils

class DaYunAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(2131493173) {
    @JvmField
    var formatSetting = SwitchSettingModel()

    init {
        // -1 leaves every row on the unselected background at first.
        baseCheckPosition = -1
    }

    fun setFormatSetting(formatSetting: SwitchSettingModel) {
        this.formatSetting = formatSetting
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // The highlight is matched on layoutPosition. For example, with baseCheckPosition 2, only
        // the third row gets the highlight color.
        if (holder.layoutPosition == baseCheckPosition) {
            holder.setBackgroundColor(
                R.id.rl_da_yun_root,
                ContextCompat.getColor(context, 2131099828)
            )
        } else {
            holder.setBackgroundColor(
                R.id.rl_da_yun_root,
                ContextCompat.getColor(context, 2131100031)
            )
        }
        holder.setText(R.id.tv_da_yun_age, item.year) //  ----------------------------大运年龄----------------------------
        holder.setText(R.id.tv_da_yun_tian_gan, item.baZiShenShaVo.tianGan) //  ----------------------------大运天干----------------------------
        holder.setText(R.id.tv_da_yun_tian_gan_shi_shen, item.baZiShenShaVo.zhuXinStr) //  ----------------------------大运流年天干十神----------------------------
        holder.setText(R.id.tv_da_yun_di_zhi, item.baZiShenShaVo.diZhi) //  ----------------------------大运地支----------------------------
        holder.setText(R.id.tv_da_yun_di_zhi_shen_shi, item.baZiShenShaVo.fuXinStr) //  ----------------------------大运流年地支十神----------------------------
        holder.setText(R.id.tv_da_yun_xing_yun, item.baZiShenShaVo.liuYunXinYun) //  ----------------------------大运流年星运----------------------------
        // Any value other than 0 shows the star-fortune block.
        holder.setGone(R.id.layout_da_yun_xing_yun, formatSetting.majorLiuNianXingYun == 0) //  ----------------------------大运流年星运隐藏----------------------------
        // Only the stem field decides visibility. When it is non-empty, the shown text is stem and
        // branch joined directly, so "甲" and "子" give "甲子".
        if (item.xiaoYunTG.isEmpty()) {
            holder.setGone(R.id.tv_da_yun_xiao_yun, true) //  ----------------------------小运隐藏----------------------------
        } else {
            holder.setGone(R.id.tv_da_yun_xiao_yun, false) //  ----------------------------小运显示----------------------------
            holder.setText(
                R.id.tv_da_yun_xiao_yun,
                item.xiaoYunTG + item.xiaoYunDZ
            ) //  ----------------------------小运----------------------------
        }
        // Exactly 1 colors the stem and the branch by their element through WuXingUtils. Every
        // other value uses one fixed color for both.
        if (formatSetting.colorSuiYunWuXing == 1) {
            holder.setTextColor(
                R.id.tv_da_yun_tian_gan,
                ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.tianGan))
            ) //  ----------------------------大运天干五行----------------------------
            holder.setTextColor(
                R.id.tv_da_yun_di_zhi,
                ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.baZiShenShaVo.diZhi))
            ) //  ----------------------------大运地支五行----------------------------
        } else {
            holder.setTextColor(
                R.id.tv_da_yun_tian_gan,
                ContextCompat.getColor(context, 2131099701)
            ) //  ----------------------------大运天干五行----------------------------
            holder.setTextColor(
                R.id.tv_da_yun_di_zhi,
                ContextCompat.getColor(context, 2131099701)
            ) //  ----------------------------大运地支五行----------------------------
        }
        // 流年合冲
        if (!TextUtils.isEmpty(item.prompt)) {
            // Each marker checks its own substring, so one prompt can show several. For example, a
            // prompt holding both 合 and 冲 shows the he-liu-yun and chong-liu-yun views and hides
            // he-sui-yun. 克 and 冲 both drive the same view.
            holder.setGone(R.id.view_he_sui_yun, !item.prompt.contains("并临"))
            holder.setGone(R.id.view_he_liu_yun, !item.prompt.contains("合"))
            holder.setGone(R.id.view_chong_liu_yun, !(item.prompt.contains("克") || item.prompt.contains("冲")))
        } else {
            // A null or empty prompt hides all three markers, so a reused row never keeps markers
            // from an earlier item.
            holder.setGone(R.id.view_he_sui_yun, true)
            holder.setGone(R.id.view_he_liu_yun, true)
            holder.setGone(R.id.view_chong_liu_yun, true)
        }
    }
}
