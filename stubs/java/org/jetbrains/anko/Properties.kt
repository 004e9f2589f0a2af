// Replacement for Anko commons (not served by any registry here): view properties that write
// straight through to the view's setters.
@file:JvmName("Sdk27PropertiesKt")

package org.jetbrains.anko

import android.view.View
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundResource: Int
    get() = AnkoInternals.noGetter()
    set(value) = setBackgroundResource(value)
