/*
 * Installs the system splash screen before super.onCreate, as the splash-screen library requires.
 * It then starts CompanySplashActivity with a copy of the launch extras and finishes, so back
 * never returns here.
 */
package com.mirera.vgep.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * Launcher: shows the system splash screen and hands over to CompanySplashActivity with the
 * launching intent's extras (the body of app/tasks/DispatchRunnable kind 27, a file that stays out
 * of the build).
 */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val intent = Intent(this, CompanySplashActivity::class.java)
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }
}
