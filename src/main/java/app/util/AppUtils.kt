/*
 * Groups mostly unrelated static helpers in a companion object: file moving, null checks, network
 * request building, camera id resolution and rotation math, encoding and decoding of resource
 * paths, unsigned decimal parsing, theme color lookup, and conversion of allowed authenticators to
 * and from a Bundle. The only shared state is the volatile mainHandler cache, which getMainHandler
 * fills lazily under a class lock. encodePath and decodePath use the same escape scheme, and
 * toBundle and fromBundle use the same Bundle key. resolveCameraIds calls selectCameraId to pick
 * one id to leave out before the selector filters the rest. Subclasses supply only the abstract
 * write method.
 */
package app.util

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import androidx.camera.core.k1_2
import androidx.camera.core.t_2
import androidx.camera.core.u_2
import androidx.camera.core.w_2
import com.google.android.gms.ads.AdError
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import firestore.proto.CursorUtil
import query.QueryConfig
import query.QueryRequest
import credentials.BiometricPromptData
import tasks.CoroutineScopes
import tasks.RetryCallback
import camera.CollectorBlock
import primitives.ChildVoiceBindingRunnable
import primitives.Tunnel
import primitives.UnitValue
import channels.DoneState
import channels.EventChannel
import channels.VolumeChangeJob
import channels.VolumeResult
import coroutines.EmptyContext
import logging.Logger
import camera2.CameraAccessFailure
import camera2.CharacteristicsSource
import cameracore.CameraInfoHolder
import model.DecodedPath
import model.EncodedPath
import network.NetworkRequestWrapper
import concurrent.PendingFuture
import compat.ColorCompat
import media.ImageInput
import media.MediaInput
import media.OtherInput
import errors.MissingBranchException
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

abstract class AppUtils {
  /**
   * Subclasses write length bytes of buffer starting at offset, and may report failure with
   * IOException.
   */
  @Throws(IOException::class)
  abstract fun write(buffer: ByteArray?, offset: Int, length: Int)

  companion object {
    // Lazily created cache read and filled by getMainHandler; @Volatile makes a value set by one
    // thread visible to threads that read it without the lock.
    @JvmField @Volatile var mainHandler: Handler? = null

    @JvmStatic
    fun toFuture(callback: RetryCallback): PendingFuture<*> {
      return com.bumptech.glide.d_2.k(
        w_2(
          callback, 3
        )
      )
    }
    /** `@return` true if successful, false if failed for any reason  */
    @JvmStatic
    fun moveFile(from: File, toFile: File): Boolean {
      return try {
        // REPLACE_EXISTING overwrites an existing target. Only IOException becomes false; other
        // exceptions from Files.move reach the caller.
        Files.move(from.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
        true
      } catch (e: IOException) {
        false
      }
    }

    @JvmStatic
    fun checkNotNullElements(length: Int, array: Array<Any?>) {
      // Only the first length entries are checked, so 0 checks nothing, and a length larger than
      // the array fails with an index error before any later null is found.
      for (i in 0 until length) {
        if (array[i] == null) {
           throw NullPointerException("at index $i")
        }
      }
    }

    @JvmStatic
    fun createAdError(errorCode: Int, errorMessage: String?): AdError {
      // Every error built here has the same fixed domain string; only the code and message vary.
      return AdError(errorCode, errorMessage, "com.google.ads.mediation.inmobi")
    }

    /**
     * Builds a NetworkRequest that contains all of the provided capabilities.
     */
    @JvmStatic
    fun buildNetworkRequest(
      capabilities: IntArray,
      transports: IntArray
    ): NetworkRequestWrapper {
      val builder = NetworkRequest.Builder()
      for (capability in capabilities) {
        try {
          // addCapability may reject a capability with IllegalArgumentException. That capability
          // is then skipped, so the request is still built from the rest.
          builder.addCapability(capability)
        } catch (e: IllegalArgumentException) {
          val logger = Logger.getInstance()
          // The warning is written only when the shared logger's level is at most 5.
          if (logger.loggingLevel <= 5) {
            Log.w(
              NetworkRequestWrapper.TAG, "Ignoring adding capability '$capability'", e
            )
          }
        }
      }
      for (capability in transports) {
        // Transport types are not guarded, so an IllegalArgumentException here reaches the caller.
        builder.addTransportType(capability)
      }
      return NetworkRequestWrapper(builder.build())
    }

    @JvmStatic
    @Throws(CameraAccessFailure::class)
    fun selectCameraId(
      characteristics: CharacteristicsSource,
      currentRequestedLensFacing: Int?,
      cameraIds: ArrayList<String>
    ): String? {
      // Applies only when a facing is requested and both ids "0" and "1" are available; otherwise
      // the result is null and nothing is left out.
      if (currentRequestedLensFacing != null && cameraIds.contains("0") && cameraIds.contains("1")) {
        if (currentRequestedLensFacing == 1) {
          // If camera "0" already reports facing 1 when facing 1 is requested, id "1" is returned;
          // resolveCameraIds then skips that id. The facing-0 branch does the same with the roles
          // of "0" and "1" swapped.
          if ((characteristics["0"].get(CameraCharacteristics.LENS_FACING) as Int) == 1) {
            return "1"
          }
        } else if (currentRequestedLensFacing == 0) {
          if ((characteristics["1"].get(CameraCharacteristics.LENS_FACING) as Int) == 0) {
            return "0"
          }
        }
      }
      return null
    }

    @JvmStatic
    fun decodePath(encodedPath: String): DecodedPath {
      val len = encodedPath.length
      // A valid encoding always ends with the two-char separator, so anything shorter than 2 is
      // rejected.
      org.jsoup.helper.i.p(len >= 2, "Invalid path \"%s\"", encodedPath)

      var segments: MutableList<String>
      // Length 2 can only be the bare terminator that encodePath writes for a path with no
      // segments, so it decodes to the empty path.
      if (len == 2) {
        org.jsoup.helper.i.p(
          encodedPath[0] == 1.toChar() && encodedPath[1] == 1.toChar(),
          "Non-empty path \"%s\" had length 2",
          encodedPath
        )
        segments = mutableListOf()
      } else {
        segments = mutableListOf()
        val lengthMinusSep = encodedPath.length - 2
        val current = StringBuilder()
        var i = 0
        while (i < len) {
          // Find next separator.
          val nextIndex = encodedPath.indexOf(1.toChar(), i)
          // Each escape is two chars, so a marker must have a char after it; a marker past len-2,
          // or none at all, means the string is truncated.
          if (nextIndex < 0 || nextIndex > lengthMinusSep) {
            throw IllegalArgumentException("Invalid encoded resource path: \"$encodedPath\"")
          }

          // Common case: segment doesn't have any special characters, return the substring.
          val nextChar = encodedPath[nextIndex + 1]
          when (nextChar) {
            1.toChar() -> {
              // Segment separator, check if we have a cached partial segment.
              val segment = encodedPath.substring(i, nextIndex)
              val nextSegment: String
              if (current.isEmpty()) {
                // No cached partial segment, use the substring as a whole segment.
                nextSegment = segment
              } else {
                // Append segment to cached partial segment. This resets the StringBuilder while
                // returning its old contents for constructing the next segment.
                current.append(segment)
                nextSegment = current.toString()
                current.setLength(0)
              }
              segments.add(nextSegment)
            }
            16.toChar() -> {
              // Append decoded null character to segment builder, will cache the partial segment once
              // it hits the next real separator.
              current.append(encodedPath.substring(i, nextIndex))
              current.append(0.toChar())
            }
            17.toChar() -> {
              // Append decoded escape character to segment builder, will cache the partial segment once it
              // hits the next real separator.
              current.append(encodedPath.substring(i, nextIndex + 1))
            }
            else -> {
              throw IllegalArgumentException("Invalid encoded resource path: \"$encodedPath\"")
            }
          }
          // Skips the marker and the char that follows it.
          i = nextIndex + 2
        }
      }
      return if (segments.isEmpty()) {
        DecodedPath.EMPTY
      } else DecodedPath(segments)
    }
    @JvmStatic
    fun encodePath(ep: EncodedPath): String {
      val builder = StringBuilder()
      for (x in 0 until ep.segments.size) {
        // A separator goes in only between segments that follow non-empty output, and a final
        // separator is appended after the loop.
        if (builder.length > 0) {
          // Path delimiter.
          builder.append(1.toChar()).append(1.toChar())
        }
        val segment = ep.get(x)
        for (y in segment.indices) {
          val c = segment[y]
          when (c) {
            0.toChar() -> builder.append(1.toChar()).append(16.toChar())
            1.toChar() -> builder.append(1.toChar()).append(17.toChar())
            else -> builder.append(c)
          }
        }
      }
      return builder.append(1.toChar()).append(1.toChar()).toString()
    }

    @JvmStatic
    fun fromBundle(bundle: Bundle): BiometricPromptData? {
      return try {
        // A missing key throws here, and the catch below logs it and returns null. Any other
        // exception, for example from the constructor, is handled the same way.
        if (!bundle.containsKey("androidx.credentials.provider.BUNDLE_HINT_ALLOWED_AUTHENTICATORS")
        ) {
          throw IllegalArgumentException("Bundle lacks allowed authenticator key.")
        }
        if (Build.VERSION.SDK_INT >= 35) {
          BiometricPromptData(bundle.getInt("androidx.credentials.provider.BUNDLE_HINT_ALLOWED_AUTHENTICATORS"))
        } else {
          BiometricPromptData(bundle.getInt("androidx.credentials.provider.BUNDLE_HINT_ALLOWED_AUTHENTICATORS"))
        }
      } catch (e: Exception) {
        Log.i(
          "BiometricPromptData", "fromSlice failed with: " + e.message
        )
        null
      }
    }

    @JvmStatic
    fun toConfig(p: QueryRequest): QueryConfig {
      return QueryConfig(
        p.query,
        p.options
      )
    }

    @JvmStatic
    fun getMainHandler(): Handler? {
      val result = mainHandler
      if (result != null) return result
      // Double-checked locking: the unlocked read above handles the common case, and the second
      // read under the lock makes sure only one value is created and stored.
      synchronized(AppUtils::class.java) {
        var result = mainHandler
        if (result == null) {
          result = com.bumptech.glide.d_2.f(Looper.getMainLooper())
          mainHandler = result
        }
        return result
      }
    }


    /**
     * Returns the number of degrees to RELATIVELY rotate the image before display (or other use).
     *
     * @param destRotationDegrees The desired rotation in degrees for display or use.
     * @param sourceRotationDegrees The current rotation in degrees the image is in.
     * @param isOppositeFacing Whether destRotationDegrees and sourceRotationDegrees are in
     * opposite facings of each other. That is, one is front camera and the other is back.
     * @return The number of degrees to ROTATE the original image to match the desired angle as
     * specified by [destRotationDegrees].
     */
    @JvmStatic
    fun getRelativeImageRotation(
      destRotationDegrees: Int,
      sourceRotationDegrees: Int,
      isOppositeFacing: Boolean
    ): Int {
      val result: Int
      if (isOppositeFacing) {
        // Opposite facings subtract the angles, and +360 keeps the result non-negative for inputs
        // in 0..359. Example: source 90, dest 270 gives (90-270+360)%360 = 180. With the same
        // facing they add: 90+270 gives 0.
        result = (sourceRotationDegrees - destRotationDegrees + 360) % 360
      } else {
        result = (sourceRotationDegrees + destRotationDegrees) % 360
      }
      if (CursorUtil.isLoggable(2, "CameraOrientationUtil")) {
        CursorUtil.log(
          "CameraOrientationUtil",
          "getRelativeImageRotation: destRotationDegrees="
              + destRotationDegrees
              + ", sourceRotationDegrees="
              + sourceRotationDegrees
              + ", isOppositeFacing="
              + isOppositeFacing
              + ", result="
              + result
        )
      }
      return result
    }

    /**
     * Resolve camera id list from Camera2 given bind to lifecycle use case, available camera ids
     * and the intended lens facing configuration.
     *
     */
    @JvmStatic
    @Throws(k1_2::class)
    fun resolveCameraIds(
      cameraXCameraInfo: CameraInfoHolder,
      cameraSelector: t_2?,
      availableCameraIds: ArrayList<String>
    ): ArrayList<String> {
      try {
        val resultIdList = ArrayList<String>()
        when (cameraSelector) {
          null -> {
            // When there is no camera selector, don't do any explicit filtering, just bind
            // directly to the provided camera system camera ids.
            resultIdList.addAll(availableCameraIds)
          }
          else -> {
            // Convert the cameraInfo list from CameraSelector to Camera2 camera id list
            val enforcedCameraId =
              try {
                // An IllegalStateException from this lookup or from selectCameraId means no id is
                // left out.
                val currentRequestedLensFacing = cameraSelector.b()
                selectCameraId(
                  cameraXCameraInfo.characteristics,
                  currentRequestedLensFacing,
                  availableCameraIds
                )
              } catch (e: IllegalStateException) {
                null
              }
            val cameraFilterSet = mutableListOf<String>()
            // Every available id except the one selectCameraId returned is passed through
            // resolveId before the selector filters the list.
            for (cameraFilter in availableCameraIds) {
              if (cameraFilter == enforcedCameraId) {
                continue
              }
              cameraFilterSet.add(cameraXCameraInfo.resolveId(cameraFilter))
            }

            val filteredCameraIds = cameraSelector.a(cameraFilterSet)
            for (cameraInfo in filteredCameraIds) {
              // Each filtered entry is cast to CollectorBlock, and its output id is added in the
              // order the selector returned.
              resultIdList.add((cameraInfo as CollectorBlock).getOutputId())
            }
          }
        }
        return resultIdList
      } catch (e: CameraAccessFailure) {
        throw k1_2(u_2(e))
      } catch (e: u_2) {
        throw k1_2(e)
      }
    }

    @JvmStatic
    fun resolveThemeColor(colorAttr: Int, context: Context): Int {
      val typedValue = TypedValue()
      // Resolve the colorAttr's reference with resolveRefs=true.
      context.theme.resolveAttribute(colorAttr, typedValue, true)

      // Now, check if the typedValue contains a resource id (a color state list id)
      val colorResId = typedValue.resourceId
      // A non-zero resourceId points to a color resource, which is read through ColorCompat;
      // otherwise data already holds the packed color.
      if (colorResId != 0) {
        return ColorCompat.getColor(context, colorResId)
      }
      // Otherwise, the typedValue.data is the actual color value
      return typedValue.data
    }

    @JvmStatic
    fun getMimeType(input: MediaInput): String? {
      if (input is ImageInput) {
        return "image/*"
      } else if (input is OtherInput) {
        return null
      }
      // Inputs that are neither ImageInput nor OtherInput throw instead of returning a default.
      throw MissingBranchException()
    }

    @JvmStatic
    fun surfaceRotationToDegrees(rotation: Int): Int {
      val degrees: Int
      when (rotation) {
        Surface.ROTATION_0 -> degrees = 0
        Surface.ROTATION_90 -> degrees = 90
        Surface.ROTATION_180 -> degrees = 180
        Surface.ROTATION_270 -> degrees = 270
        else ->
          // This would only get hit if Surface adds a new rotation value. Otherwise, all
          // possibilities are covered above.
          throw IllegalArgumentException("Unsupported surface rotation: $rotation")
      }
      return degrees
    }
  @JvmStatic
    fun toBundle(biometricPromptData: BiometricPromptData): Bundle {
      return if (Build.VERSION.SDK_INT >= 35) {
        val snapshot = Bundle()
        // Stores the value under the key that fromBundle requires, so the two methods round-trip
        // allowedAuthenticators.
        snapshot.putInt("androidx.credentials.provider.BUNDLE_HINT_ALLOWED_AUTHENTICATORS", biometricPromptData.allowedAuthenticators)
        snapshot
      } else {
        val snapshot = Bundle()
        snapshot.putInt("androidx.credentials.provider.BUNDLE_HINT_ALLOWED_AUTHENTICATORS", biometricPromptData.allowedAuthenticators)
        snapshot
      }
    }
    @JvmStatic
    fun parseUnsignedInt(string: String): Tunnel? {
      com.bumptech.glide.f_2.checkRadix(10)
      val length = string.length
      if (length == 0) {
        return null
      }
      // Fast-path bound: while value stays at or below it, value*10+9 fits easily. The first time
      // value is larger, max widens once to unsigned 0xFFFFFFFF/10 and is checked again; a second
      // overshoot returns null.
      var max = 119304647
      var value = 0
      var i = 0
      // A sign char is allowed only as a single leading '+'. A lone "+", or any other char that
      // sorts below '0', gives null, as does an empty string.
      if (string[0] < '0') {
        i = 1
        if (length == 1 || string[0] != '+') {
          return null
        }
      }
      while (i < length) {
        val d: Int = Character.digit(string[i], 10)
        if (d < 0) {
          return null
        }
        if (Integer.compareUnsigned(value, max) > 0) {
          if (max != 119304647) {
            return null
          }
          max = Integer.divideUnsigned(-1, 10)
          if (Integer.compareUnsigned(value, max) > 0) {
            return null
          }
        }
        val prev = value * 10
        value = prev + d
        // Catches wraparound on the last digit. For "4294967296", prev is 4294967290 unsigned and
        // adding 6 wraps to 0, which is smaller, so the result is null. "4294967295" gives all
        // bits set, which is -1 as a signed Int.
        if (Integer.compareUnsigned(value, prev) < 0) {
          return null
        }
        i++
      }
      return Tunnel(value)
    }

    @JvmStatic
    fun parseUnsignedLong(string: String): ChildVoiceBindingRunnable? {
      com.bumptech.glide.f_2.checkRadix(10)
      val length = string.length
      if (length == 0) {
        return null
      }
      // Same scheme as parseUnsignedInt on 64 bits: a fast-path bound first, then one widening to
      // unsigned Long max/10, then the wraparound check after each digit.
      var max =
        512409557603043100L

      var value: Long = 0
      var i = 0
      if (string[0] < '0') {
        i = 1
        if (length == 1 || string[0] != '+') {
          return null
        }
      }
      while (i < length) {
        val d: Int = Character.digit(string[i], 10)
        if (d < 0) {
          return null
        }
        if (java.lang.Long.compareUnsigned(value, max) > 0) {
          if (max != 512409557603043100L) {
            return null
          }
          max = java.lang.Long.divideUnsigned(-1L, 10L)
          if (java.lang.Long.compareUnsigned(value, max) > 0) {
            return null
          }
        }
        val prev = value * 10
        value = prev + d
        if (java.lang.Long.compareUnsigned(value, prev) < 0) {
          return null
        }
        i++
      }
      return ChildVoiceBindingRunnable(value)
    }

   @JvmStatic
   fun handleVolumeChange(channel: EventChannel, intent: VolumeSettingsChange) {
      // If trySend does not return DoneState, the result is cast to UnitValue and the method
      // returns; a result of any other type throws ClassCastException.
      val d = channel.trySend(intent)
      if (d !is DoneState) {
        d as UnitValue
        return
      }
      // Otherwise the intent is passed to a VolumeChangeJob run through
      // CoroutineScopes.runBlocking, and the value of the result is read but not used.
      val job = VolumeChangeJob(channel, intent, null)
      (CoroutineScopes.runBlocking(EmptyContext.INSTANCE, job) as VolumeResult).value
   }
  }
}
