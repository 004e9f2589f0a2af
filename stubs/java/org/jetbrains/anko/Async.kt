// Replacement for Anko commons (not served by any registry here): runs a block on the main
// thread, at once when already there, otherwise posted to the main looper.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

private object MainHandler {
    val handler = Handler(Looper.getMainLooper())
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else MainHandler.handler.post { f() }
}
