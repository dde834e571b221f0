package util

import android.content.Context
import com.bumptech.glide.f_2

/** The device id under which this device's voices are enrolled and identified (ANDROID_ID). */
fun getOwnerId(context: Context): String = f_2.getAndroidId(context)
