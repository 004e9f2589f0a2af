// Replacement for AndroidPicker (not served by any registry here): the dialog style constants.
package com.github.gzuliyujiang.dialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Default puts cancel, title and ok in one header row; the other styles keep the title on top
 * and move cancel and ok into a footer row.
 */
@IntDef({DialogStyle.Default, DialogStyle.One, DialogStyle.Two, DialogStyle.Three})
@Retention(RetentionPolicy.SOURCE)
public @interface DialogStyle {
    int Default = 0;
    int One = 1;
    int Two = 2;
    int Three = 3;
}
