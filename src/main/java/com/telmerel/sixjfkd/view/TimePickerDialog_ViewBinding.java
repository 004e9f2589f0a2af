/*
 * Connects each view field of TimePickerDialog to the view with the matching id and clears them
 * again on unbind. The one-argument constructor searches the dialog itself, which is how
 * ButterKnife.bind(this) in the dialog's onCreate finds its views.
 */
package com.telmerel.sixjfkd.view;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;

import com.aigestudio.wheelpicker.WheelPicker;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.telmerel.sixjfkd.R;

import butterknife.internal.Utils;

public class TimePickerDialog_ViewBinding implements Unbinder {
  private TimePickerDialog target;

  public TimePickerDialog_ViewBinding(TimePickerDialog target) {
    this(target, target);
  }

  public TimePickerDialog_ViewBinding(TimePickerDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the dialog's layout must hold all seven views.
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", QMUIAlphaTextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", QMUIAlphaTextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", RadioButton.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", RadioButton.class);
    target.wp_year = Utils.findRequiredViewAsType(source, R.id.wp_year, "field 'wp_year'", WheelPicker.class);
    target.wp_month = Utils.findRequiredViewAsType(source, R.id.wp_month, "field 'wp_month'", WheelPicker.class);
    target.wp_day = Utils.findRequiredViewAsType(source, R.id.wp_day, "field 'wp_day'", WheelPicker.class);
  }

  @Override
  public void unbind() {
    TimePickerDialog target = this.target;
    // A second unbind is rejected; clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_cancel = null;
    target.btn_confirm = null;
    target.btn_left = null;
    target.btn_right = null;
    target.wp_year = null;
    target.wp_month = null;
    target.wp_day = null;
  }
}
