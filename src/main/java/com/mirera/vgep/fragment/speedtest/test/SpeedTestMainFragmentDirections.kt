/*
 * Builds the navigation action from the speed-test main screen to the result screen, carrying six
 * measurement strings. Callers use the companion factory, which returns the data class typed as
 * NavDirections; the navigation controller then reads actionId and arguments.
 */
package com.mirera.vgep.fragment.speedtest.test

import android.os.Bundle

import androidx.navigation.NavDirections

import com.mirera.vgep.R

class SpeedTestMainFragmentDirections private constructor() {
  data class ActionTestmainFragmentToSpeedTestResultFragment(
    public val download: String,
    public val upload: String,
    public val downloadUnit: String,
    public val uploadUnit: String,
    public val ping: String,
    public val jitter: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_testmainFragment_to_speedTestResultFragment

    /**
     * Builds a fresh Bundle on each read. The keys must match the argument names the result
     * destination reads, so renaming a key breaks retrieval there.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("download", this.download)
        result.putString("upload", this.upload)
        result.putString("downloadUnit", this.downloadUnit)
        result.putString("uploadUnit", this.uploadUnit)
        result.putString("ping", this.ping)
        result.putString("jitter", this.jitter)
        return result
      }
  }

  public companion object {
    public fun actionTestmainFragmentToSpeedTestResultFragment(
      download: String,
      upload: String,
      downloadUnit: String,
      uploadUnit: String,
      ping: String,
      jitter: String,
    ): NavDirections = ActionTestmainFragmentToSpeedTestResultFragment(download, upload, downloadUnit,
        uploadUnit, ping, jitter)
  }
}
