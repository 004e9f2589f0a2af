// Replacement for AndroidPicker (not served by any registry here): global dialog style setting.
package com.github.gzuliyujiang.dialog;

/**
 * Holds the style used by dialogs built after it is set.
 */
public final class DialogConfig {
    private static int dialogStyle = DialogStyle.Default;

    private DialogConfig() {
    }

    public static void setDialogStyle(@DialogStyle int style) {
        dialogStyle = style;
    }

    @DialogStyle
    public static int getDialogStyle() {
        return dialogStyle;
    }
}
