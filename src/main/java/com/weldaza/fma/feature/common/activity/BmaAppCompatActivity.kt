package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.theme.applyLanguage

/**
 * The app's screens: each shows in the language chosen in the settings.
 */
open class BmaAppCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Applied before the activity reads any resource, as attachBaseContext runs before
        // onCreate.
        super.attachBaseContext(newBase.applyLanguage())
    }
}
