/*
 * Shows the subscription guide, then hands over to SubscriptionActivity with "GUIDE SCREEN" as its
 * "from" extra and finishes itself, so back does not return here.
 */
package com.mirera.vgep.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.mirera.vgep.R

/** How subscribing works, for a user without a plan; continue opens the paywall. */
class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<Button>(R.id.btnGuideContinue)!!.setOnClickListener {
            startActivity(Intent(this, SubscriptionActivity::class.java).putExtra("from", "GUIDE SCREEN"))
            finish()
        }
    }
}
