/*
 * Shows one stem or branch entry and its shensha names as tappable chips in a FlexboxLayout.
 * Tapping a chip looks the name up through NounParaphraseDao. It then opens HtmlParaphraseDialog
 * with the text found or a fixed fallback message.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.helper.NounParaphraseDao
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.SeniorShenShaChildModel

class SeniorShenShaChildAdapter : CheckableAdapter<SeniorShenShaChildModel, BaseViewHolder>(R.layout.senior_item_shensha_child) {
    override fun convert(helper: BaseViewHolder, item: SeniorShenShaChildModel) {
        helper.setText(R.id.senior_shensha_txt_tgdz, item.tianGanDiZhi)
        var flexboxLayout = helper.getView<FlexboxLayout>(R.id.senior_shensha_flow_tgdz);
        // The holder is reused across rows, so the previous binding's chips must be dropped before
        // this item's are added, or they would pile up.
        flexboxLayout.removeAllViews();
        item.shenShaVoList.forEach { model ->
            var flowLayoutItem = LayoutInflater.from(context).inflate(R.layout.senior_flow_item_shensha_child, null, false)
            var textTxt = flowLayoutItem.findViewById<TextView>(R.id.senior_flow_shensha_child_txt);
            textTxt.setText(model.shenShaName)
            textTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var now = System.currentTimeMillis();
                    // Ignore repeated clicks within 400 ms
                    if (now - ClickUtils.getLastClickTime(textTxt) > 400 || textTxt is Checkable) {
                        // Records this click time on the chip, so the next tap on the same chip is
                        // measured from now; a tap that fails the check leaves the stored time
                        // unchanged.
                        ClickUtils.setLastClickTime(textTxt, now);
                        val clickText = textTxt as TextView
                        val shenshaText = model.shenShaName
                        val result = NounParaphraseDao.queryParaphrase(shenshaText)
                        val dialog =
                            HtmlParaphraseDialog(
                                context,
                                shenshaText,
                                result?.paraphrase ?: "暂无更多解释"
                            )
                        dialog.show()
                    }
                }
            });
            flexboxLayout.addView(flowLayoutItem);
        }
    }
}
