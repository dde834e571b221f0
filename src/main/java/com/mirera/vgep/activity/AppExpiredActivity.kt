/*
 * Shows the expired-install screen with the time-bomb config's title and message, and blocks the
 * way back into the app. open() starts it with NEW_TASK and CLEAR_TASK, so it works from any
 * Context and leaves no other activity of the task below it. Back then calls finishAffinity,
 * closing this task.
 */
package com.mirera.vgep.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.mirera.vgep.Application
import com.mirera.vgep.R

/**
 * Shown once the install's grace period has run out (the time-bomb check): the TimeBomb config's
 * title and message, and no way on into the app; back leaves the app.
 */
class AppExpiredActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_expired)
        val config = (application as Application).configManager().timeBombConfig
        findViewById<TextView>(R.id.tvExpiredTitle)!!.text = config.title
        findViewById<TextView>(R.id.tvExpiredMessage)!!.text = config.message
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // finishAffinity finishes this activity and every activity below it in the task with
            // the same affinity, so there is nothing to return to.
            override fun handleOnBackPressed() = finishAffinity()
        })
    }

    companion object {
        /** Opens the screen in place of every other one of the app. */
        fun open(context: Context) = context.startActivity(
            Intent(context, AppExpiredActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
