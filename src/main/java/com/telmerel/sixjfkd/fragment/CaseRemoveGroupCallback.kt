/*
 * Moves one saved case into another group. Invoked with the chosen group id, it closes the
 * function dialog, posts the move to the server and, on success, removes the case from the
 * fragment's list. Results arrive on the main thread and are tied to the fragment's lifecycle
 * through RxLife.
 */
package com.telmerel.sixjfkd.fragment

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.CaseFuncDialog
import com.telmerel.sixjfkd.entity.TypeAllResp
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.functions.Consumer

class CaseRemoveGroupCallback(private val dialog: CaseFuncDialog, private val fragment: ComposingStickCaseListFragment, private val userCaseId: Long, private val position: Int) : (Long) -> Unit {
    override fun invoke(id: Long) {
        dialog.dismiss()
        fragment.showLoading("移动中...")
        // The form sends the app id, the current user id, the target groupId and the case's
        // userCaseId, and the reply is parsed as TypeAllResp.
        RxHttp.postForm("api/baZi/updateCaseOnGroupId").add("appid", "YOUR_APP_ID").add("userId", UserManager.getInstance().userId).add("groupId", java.lang.Long.valueOf(id)).add("userCaseId", java.lang.Long.valueOf((userCaseId))).asClass(TypeAllResp::class.java).to(RxLife.toMain(fragment)).subscribe(object : Consumer<TypeAllResp> {
            override fun accept(resp: TypeAllResp) {
                fragment.dismissLoading()
                // Only code 200 counts as success. Any other code shows the server's msg, and a
                // request or parse error goes to the error consumer below.
                if ((resp.code == 200)) {
                    fragment.showSuccessTip(fragment.view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动成功")
                    // position comes from the constructor, and the row at that index is removed
                    // locally without reloading the list.
                    fragment.mAdapterCase.removeAt(position)
                } else fragment.showInfoTip(fragment.view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动失败：" + resp.msg)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                // Loading is dismissed on both the result path and the error path.
                fragment.dismissLoading()
                fragment.showInfoTip(fragment.view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动失败！")
            }
        })
    }
}
