/*
 * Loads Typefaces from the app's assets by path and keeps each one in a map, so later requests
 * reuse it. One shared instance is handed out through getInstance.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Typeface

class FontManager private constructor(context: Context) {
    private val appContext: Context = context.applicationContext
    private val fontCache = HashMap<String, Typeface>()

    fun getTypeface(fontPath: String): Typeface {
        // A failed load returns the default typeface without caching it, so the same path is
        // retried on the next call.
        if (!fontCache.containsKey(fontPath)) {
            try {
                val font = Typeface.createFromAsset(appContext.assets, fontPath)
                fontCache[fontPath] = font
            } catch (e: Exception) {
                return Typeface.DEFAULT
            }

        }
        return fontCache[fontPath] ?: Typeface.DEFAULT
    }

    companion object {
        @Volatile private var instance: FontManager? = null
        /**
         * Double-checked locking: the volatile field is rechecked inside the lock, so two racing
         * callers cannot create two instances.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: FontManager(context.applicationContext).also { instance = it }
        }
    }
}
