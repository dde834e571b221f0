package app.fraud

import android.os.Binder
import com.mirera.vgep.service.AiVpnTimerService

/** Hands bound clients the running [AiVpnTimerService]. */
class AiVpnTimerBinder(val service: AiVpnTimerService) : Binder()
