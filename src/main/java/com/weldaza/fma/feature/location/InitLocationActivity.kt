package com.weldaza.fma.feature.location

import android.os.Bundle
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R

/** The full location picker on a screen of its own: the client picks the studio location the app works with. */
class InitLocationActivity : BmaAppCompatActivity() {
    /**
     * The picker lives in activity_init_location; this activity adds no logic of its own.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_location)
    }
}
