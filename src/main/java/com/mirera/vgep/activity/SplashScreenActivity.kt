package com.mirera.vgep.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.tasks.DispatchRunnable

/**
 * Launcher: shows the system splash screen and hands over to CompanySplashActivity with the
 * launching intent's extras.
 */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        DispatchRunnable(this, 27).run()
    }
}
