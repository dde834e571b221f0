package com.mirera.vgep.fragment.speedtest.start

import android.app.Application
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirera.vgep.speedtest.ServersProvider
import com.mirera.vgep.speedtest.helpers.SettingsHelper

/**
 * The speed-test start screen's view model (built by SpeedTestGoFragmentViewModel_Factory). Its
 * download, upload and ping values are created on first read (DataMapper kinds 5 to 7 wrap the
 * same initializers).
 */
class SpeedTestGoFragmentViewModel(
    val mConnectivityManager: ConnectivityManager,
    val mContext: Application,
    val mSettings: SettingsHelper,
    val serversProvider: ServersProvider,
) : ViewModel() {

    val download: MutableLiveData<Double> by lazy { downloadInitializer() }

    val upload: MutableLiveData<Double> by lazy { uploadInitializer() }

    val ping: MutableLiveData<Double> by lazy { pingInitializer() }

    companion object {
        @JvmStatic fun downloadInitializer(): MutableLiveData<Double> = MutableLiveData()

        @JvmStatic fun uploadInitializer(): MutableLiveData<Double> = MutableLiveData()

        @JvmStatic fun pingInitializer(): MutableLiveData<Double> = MutableLiveData()
    }
}
