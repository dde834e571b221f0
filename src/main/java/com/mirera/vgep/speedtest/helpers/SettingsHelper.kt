package com.mirera.vgep.speedtest.helpers

import android.app.Application

/** Speed-test settings of the start screen, read against the application. */
class SettingsHelper(val application: Application)
