package com.telmerel.sixjfkd.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import app.core.ui.nav.BaseFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel

/**
 * Suppresses the lint warning for building displayed text by concatenation.
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {
    // Static forwarders that give listeners and callbacks access to the fragment's state and actions.
    companion object Companion {
        @JvmStatic
        fun getContext3(fragment: CSSimpleInfoFragment): Context? {
            // May be null when the fragment is not attached.
            return fragment.mContext
        }

        @JvmStatic
        fun applyText(fragment: CSSimpleInfoFragment, view: View, s: String) {
            fragment.setValueText(view, s)
        }

        @JvmStatic
        fun refreshDisplay(fragment: CSSimpleInfoFragment) {
            fragment.editGeJu()
        }

        @JvmStatic
        fun refreshState(fragment: CSSimpleInfoFragment) {
            fragment.showVipUnlockViews()
        }

        @JvmStatic
        fun getModel(fragment: CSSimpleInfoFragment): CSBasicModel? {
            return fragment.model
        }

        @JvmStatic
        fun getActivity3(fragment: CSSimpleInfoFragment): Activity? {
            return fragment.mActivity
        }

        @JvmStatic
        fun resetAnimations(fragment: CSSimpleInfoFragment) {
            // Forwards to editCaseName().
            fragment.editCaseName()
        }

        @JvmStatic
        fun bindCase(fragment: CSSimpleInfoFragment) {
            fragment.bindCaseInfo()
        }

        @JvmStatic
        fun hideDetails(fragment: CSSimpleInfoFragment) {
            // Forwards to editShuaiWang().
            fragment.editShuaiWang()
        }

        @JvmStatic
        fun applyLabel(fragment: CSSimpleInfoFragment, view: View, s: String) {
            fragment.setLabelText(view, s)
        }

        @JvmStatic
        fun onIconClick(fragment: CSSimpleInfoFragment, view: View) {
            val iconVisible1 = R.id.iconVisible1
            // Reads and inverts the icon's current selected flag, then refreshes dependent state,
            // so updateIconState() always sees the new value. requireView() throws if the fragment
            // has no view yet.
            fragment.requireView().findViewById<QMUIAlphaImageButton>(iconVisible1).setSelected(!fragment.requireView().findViewById<QMUIAlphaImageButton>(iconVisible1).isSelected())
            fragment.updateIconState()
        }

        @JvmStatic
        fun onCustomize(fragment: CSSimpleInfoFragment) {
            fragment.showCustomizeDialog()
        }

        @JvmStatic
        fun updateSelected(fragment: CSSimpleInfoFragment, selected: Boolean) {
            // Sets the flag directly, without the refresh that toggleSelected() may run.
            fragment.selected = selected
        }

        @JvmStatic
        fun onEditComposingDesc(fragment: CSSimpleInfoFragment) {
            fragment.editComposingDesc()
        }

        @JvmStatic
        fun expand(fragment: CSSimpleInfoFragment) {
            // Forwards to collapse(), not to a separate expand method.
            fragment.collapse()
        }

        @JvmStatic
        fun updateProgress(fragment: CSSimpleInfoFragment, i: Int) {
            fragment.updateProgressBars(i)
        }

        @JvmStatic
        fun loadData(fragment: CSSimpleInfoFragment) {
            fragment.fetchData()
        }

        @JvmStatic
        fun showDetails(fragment: CSSimpleInfoFragment) {
            fragment.updateSectionVisibility()
        }

        @JvmStatic
        fun stopAnimations(fragment: CSSimpleInfoFragment) {
            fragment.cancelAnimators()
        }

        @JvmStatic
        fun getSelected(fragment: CSSimpleInfoFragment): Boolean {
            return fragment.selected
        }

        @JvmStatic
        fun onSelectToggle(fragment: CSSimpleInfoFragment) {
            fragment.toggleSelected()
        }

        @JvmStatic
        fun setModel(fragment: CSSimpleInfoFragment, model: CSBasicModel?) {
            fragment.model = model
        }

        @JvmStatic
        fun onDeLing(fragment: CSSimpleInfoFragment) {
            fragment.showDeLing()
        }

        @JvmStatic
        fun onResetSelection(fragment: CSSimpleInfoFragment) {
            fragment.resetSelection()
        }

        @JvmStatic
        fun onCheckedChanged(fragment: CSSimpleInfoFragment, button: CompoundButton?, isChecked: Boolean) {
            // Ignores isChecked and flips the flag on every callback, so programmatic setChecked
            // calls also toggle it.
            fragment.toggleSelected()
        }
    }

    private var expanded = false
    private var loaded = false
    private var model: CSBasicModel? = null
    /**
     * Duration in milliseconds; Long matches ObjectAnimator.setDuration.
     */
    private val animationDuration = 800L
    private val stepDelay = 1000
    private var selected = false
    /**
     * Nullable so each animator starts unset until it is created.
     */
    private var goldAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null
    private var scaleAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var earthAnimator: ObjectAnimator? = null

}
