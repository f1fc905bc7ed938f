/*
 * Hosts the booking screen by inflating activity_book and reporting each start and stop to the New
 * Relic ApplicationStateMonitor singleton, always after the superclass call.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.spineandextremetiescenter.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class BookActivity : AppCompatActivity(), TraceFieldInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)
    }

    /**
     * Paired with onStop, so the monitor gets one started call and one stopped call for each
     * visible period.
     */
    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
