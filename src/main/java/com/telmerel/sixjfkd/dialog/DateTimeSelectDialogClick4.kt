/*
 * Validates a birth time typed as digits in yyyyMMddHHmm form, then reports it to the dialog's
 * listener and closes the dialog. The input passes three gates in order: it must be non-empty, it
 * must parse as a Long within a numeric range picked by dialog.mType, and the reformatted date
 * must pass DateUtils2.isWithinRange. Each failure shows a Toast and returns, leaving the dialog
 * open. Any exception along the way, including non-numeric input, lands in the catch and shows a
 * format hint.
 */
package com.telmerel.sixjfkd.dialog

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils.getLastClickTime
import app.net.oss.upload.util.ClickUtils.setLastClickTime
import com.telmerel.sixjfkd.R

/**
 * 校验手动输入的出生时间（yyyyMMddHHmm）并回调选择结果
 */
class DateTimeSelectDialogClick4(
    private val target: View,
    private val time: Long,
    private val dialog: DateTimeSelectDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            (target as TextView).let {
                val input = dialog.findViewById<EditText>(R.id.etBirthday).text.toString()
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(
                        dialog.context, "请输入出生年月日时分",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    try {
                        // For twelve-digit input, numeric order matches date order, so the bounds
                        // below act as date limits. For example, 199901090600 lies between
                        // 192401020000 and 209012312359 under mType 1. A shorter input such as
                        // 1999 falls below the lower bound and gets that toast.
                        val inputNumber = input.toLong()
                        // mType 1 allows 1924-01-02 00:00 to 2090-12-31 23:59, and mType 2 allows
                        // 1941-01-01 00:00 to 2050-12-30 23:59. Any other mType closes the dialog
                        // without calling the listener.
                        when (dialog.mType) {
                            1 -> {
                                if (inputNumber < 192401020000) {
                                    Toast.makeText(
                                        dialog.context, "出生年月日时分不能小于1924-01-02 00:00",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                } else if (inputNumber > 209012312359) {
                                    Toast.makeText(
                                        dialog.context, "出生年月日时分不能超过2090-12-31 23:59",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                            }
                            2 -> {
                                if (inputNumber < 194101010000) {
                                    Toast.makeText(
                                        dialog.context, "出生年月日时分不能小于1941-01-01 00:00",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                } else if (inputNumber > 205012302359) {
                                    Toast.makeText(
                                        dialog.context, "出生年月日时分不能超过2050-12-30 23:59",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                            }
                            else -> {
                                dialog.dismiss()
                                return
                            }
                        }
                        // date uses the yyyy-MM-dd HH:mm form, which is passed to the range check
                        // and the listener. dateToShow holds the same moment with Chinese year,
                        // month and day markers, for display.
                        var date =
                            DateUtils2.convertFormat(input, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm")
                        var dateToShow =
                            DateUtils2.convertFormat(input, "yyyyMMddHHmm", "yyyy年MM月dd日 HH:mm")
                        var isBetween: Boolean
                        // Only mType 1 and 2 reach this point. Type 2 takes the else branch here,
                        // so each type is checked against the same bounds as in the numeric check
                        // above.
                        when (dialog.mType) {
                            1 -> {
                                isBetween = DateUtils2.isWithinRange(
                                    date,
                                    "1924-01-02 00:00",
                                    "2090-12-31 23:59"
                                )
                            }
                            else -> {
                                isBetween = DateUtils2.isWithinRange(
                                    date,
                                    "1941-01-01 00:00",
                                    "2050-12-30 23:59"
                                )
                            }
                        }

                        if (!isBetween) {
                            Toast.makeText(
                                dialog.context,
                                "请输入正确的出生年月日时分",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // The first argument is always 0 on this manual-entry path. The checked
                        // state of switchDST is read at the moment of confirmation.
                        dialog.mListener?.onDateSelect(
                            0,
                            date,
                            dateToShow,
                            dialog.findViewById<SwitchCompat>(R.id.switchDST).isChecked
                        )
                        // Dismissal follows the callback, so the listener runs while the dialog is
                        // still showing.
                        dialog.dismiss()
                    } catch (e: Exception) {
                        // Reached when toLong fails on non-digit input or when a later call
                        // throws. The hint shows the expected twelve-digit form.
                        Toast.makeText(
                            dialog.context,
                            "请按照格式输入，如：199901090600",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
