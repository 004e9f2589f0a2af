// Replacement for Anko commons (not served by any registry here): shows a short toast.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

inline fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
