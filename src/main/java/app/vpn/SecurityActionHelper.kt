/*
 * Carries out an emergency contact action from a SecuritySettings value by sending an SMS, placing
 * a call, or both, and by opening the messaging app or dialer when sending or calling is not
 * allowed. triggerEmergency is the entry point: it checks runtime permissions and routes to
 * sendEmergencySms, makeEmergencyCall, openSmsApp or openEmergencyDialer. Before a direct call is
 * started, setPreferredSim picks a SIM by trying, in order, the single-SIM shortcut, telecom phone
 * account handles, and finally slot-index extras written by putSimExtras. Every system lookup goes
 * through getContext, so the fragment must be attached whenever these methods run.
 */
package app.vpn

import com.bumptech.glide.f_2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.mirera.domain.model.ContactType
import com.mirera.domain.model.SecuritySettings

class SecurityActionHelper(
    val fragment: Fragment
) {
    /**
     * Set only by initCustomSmsManager; reading it before that succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customSmsManager: SmsSender
    
    /**
     * Any exception from the SmsSender constructor is caught and logged here, so a failure leaves
     * customSmsManager unset instead of reaching the caller.
     */
    fun initCustomSmsManager() {
        try {
            customSmsManager = SmsSender(getContext())
            f_2.logDebug(this, "SecurityActionHelper CustomSmsManager initialized successfully")
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to initialize CustomSmsManager: ${e.message}")
        }
    }
    
    /**
     * A null settings value does nothing; otherwise the permissions needed for the contact type
     * are collected first and then decide, per action, between the direct action and the app that
     * lets the user finish it.
     */
    fun triggerEmergency(settings: SecuritySettings?) {
        if (settings == null) return
        
        // The SMS sender is created lazily on the first trigger; if it stays unset, the read
        // inside sendEmergencySms throws, is caught there, and the SMS app is opened instead.
        if (!::customSmsManager.isInitialized) {
            try {
                initCustomSmsManager()
            } catch (e: Exception) {
                f_2.logDebug(this, "SecurityActionHelper Could not initialize CustomSmsManager: ${e.message}")
                return
            }
        }
        
        val requiredPermissions = ArrayList<String>()
        
        when (settings.contactType) {
            ContactType.SMS -> {
                requiredPermissions.add(Manifest.permission.SEND_SMS)
            }
            ContactType.CALL -> {
                requiredPermissions.add(Manifest.permission.CALL_PHONE)
            }
            ContactType.BOTH -> {
                requiredPermissions.add(Manifest.permission.SEND_SMS)
                requiredPermissions.add(Manifest.permission.CALL_PHONE)
            }
        }
        
        // all over an empty list would be true, but every contact type adds at least one
        // permission, so this is true only when each one listed is granted.
        val hasAllPermissions = requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(
                getContext(), 
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        
        when (settings.contactType) {
            ContactType.SMS -> {
                if (hasAllPermissions) {
                    sendEmergencySms(settings)
                } else {
                    openSmsApp(settings)
                }
            }
            ContactType.CALL -> {
                if (hasAllPermissions) {
                    makeEmergencyCall(settings)
                } else {
                    openEmergencyDialer(settings)
                }
            }
            // Each permission is checked on its own here, so with only SEND_SMS granted the SMS is
            // sent directly while the call still falls back to the dialer; the SMS step always
            // runs before the call step.
            ContactType.BOTH -> {
                val hasSmsPermission = requiredPermissions.contains(Manifest.permission.SEND_SMS) && 
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) == 
                    PackageManager.PERMISSION_GRANTED
                
                if (hasSmsPermission) {
                    sendEmergencySms(settings)
                } else {
                    openSmsApp(settings)
                }
                
                val hasCallPermission = requiredPermissions.contains(Manifest.permission.CALL_PHONE) && 
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == 
                    PackageManager.PERMISSION_GRANTED
                
                if (hasCallPermission) {
                    makeEmergencyCall(settings)
                } else {
                    openEmergencyDialer(settings)
                }
            }
        }
    }
    
    /**
     * ACTION_CALL places the call without user confirmation and needs CALL_PHONE, which
     * triggerEmergency checks before calling this; a failure is only logged and does not fall back
     * to the dialer.
     */
    fun makeEmergencyCall(settings: SecuritySettings) {
        val phoneNumber = settings.phoneNumber
        
        if (phoneNumber.isEmpty()) {
            f_2.logDebug(this, "SecurityActionHelper Cannot make emergency call: phone number is empty")
            return
        }
        
        try {
            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = "tel:$phoneNumber".toUri()
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            // SIM extras and the phone account handle must be on the intent before it is started,
            // because the dialer reads them when the activity launches.
            setPreferredSim(callIntent)
            
            fragment.startActivity(callIntent)
            f_2.logDebug(this, "SecurityActionHelper Emergency call initiated to $phoneNumber")
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to make emergency call: ${e.message}")
        }
    }
    
    /**
     * Both the number and the message must be non-empty; a SecurityException or a false result
     * from sendSms falls back to openSmsApp so the user can still send the text by hand.
     */
    fun sendEmergencySms(settings: SecuritySettings) {
        val phoneNumber = settings.phoneNumber
        val message = settings.message
        
        if (phoneNumber.isEmpty() || message.isEmpty()) {
            f_2.logDebug(this, "SecurityActionHelper Cannot send emergency SMS: phone number or message is empty")
            return
        }
        
        try {
            val success = try {
                customSmsManager.sendSms(phoneNumber, message)
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Security exception when sending SMS: ${e.message}")
                // The return leaves sendEmergencySms directly, so the success check below is
                // skipped after the SMS app is opened.
                openSmsApp(settings)
                return
            } catch (e: Exception) {
                f_2.logDebug(this, "SecurityActionHelper Exception when sending SMS: ${e.message}")
                false
            }
            
            if (success) {
                f_2.logDebug(this, "SecurityActionHelper Emergency SMS sent successfully to $phoneNumber")
            } else {
                f_2.logDebug(this, "SecurityActionHelper Failed to send emergency SMS: No active SIM")
                openSmsApp(settings)
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to send emergency SMS: ${e.message}")
            openSmsApp(settings)
        }
    }
    
    /**
     * ACTION_DIAL only fills in the number, so it needs no CALL_PHONE permission and the user
     * still has to press call.
     */
    fun openEmergencyDialer(settings: SecuritySettings) {
        val phoneNumber = settings.phoneNumber
        
        if (phoneNumber.isEmpty()) {
            f_2.logDebug(this, "SecurityActionHelper Cannot make emergency call: phone number is empty")
            return
        }
        
        try {
            val dialIntent = Intent(Intent.ACTION_DIAL).apply {
                data = "tel:$phoneNumber".toUri()
            }
            fragment.startActivity(dialIntent)
            f_2.logDebug(this, "SecurityActionHelper Emergency dial initiated to $phoneNumber")
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to open dialer: ${e.message}")
        }
    }
    
    /**
     * Only the number is required here; an empty message still opens the composer, with an empty
     * body.
     */
    fun openSmsApp(settings: SecuritySettings) {
        val phoneNumber = settings.phoneNumber
        val message = settings.message
        
        if (phoneNumber.isEmpty()) {
            f_2.logDebug(this, "SecurityActionHelper Cannot send emergency SMS: phone number is empty")
            return
        }
        
        try {
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, and
            // the sms_body extra prefills the text without sending it.
            val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = "smsto:$phoneNumber".toUri()
                putExtra("sms_body", message)
            }
            fragment.startActivity(smsIntent)
            f_2.logDebug(this, "SecurityActionHelper SMS app opened with emergency message for $phoneNumber")
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to open SMS app: ${e.message}")
        }
    }
    
    /**
     * Unlike openSmsApp, no empty-number check or message body is applied; the number goes into
     * the URI as given.
     */
    fun openMessagingApp(phoneNumber: String) {
        try {
            val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = "smsto:$phoneNumber".toUri()
            }
            fragment.startActivity(smsIntent)
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to open messaging app for $phoneNumber: ${e.message}")
        }
    }
    
    fun openDialer(phoneNumber: String) {
        try {
            val dialIntent = Intent(Intent.ACTION_DIAL).apply {
                data = "tel:$phoneNumber".toUri()
            }
            fragment.startActivity(dialIntent)
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Failed to open dialer for $phoneNumber: ${e.message}")
        }
    }
    
    /**
     * Gates every read of active subscriptions and of the user-selected outgoing account in this
     * class.
     */
    fun hasPhoneStatePermission(): Boolean {
        try {
            return ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        } catch (e: SecurityException) {
            f_2.logDebug(this, "SecurityActionHelper Security exception checking READ_PHONE_STATE permission: ${e.message}")
            return false
        }
    }
    
    /**
     * requireContext throws IllegalStateException when the fragment is not attached to a host.
     */
    fun getContext(): Context = fragment.requireContext()
    
    /**
     * Each branch that finishes here leaves the intent with either a phone account handle or
     * slot-index extras; any unexpected exception falls back to slot 0.
     */
    fun setPreferredSim(callIntent: Intent) {
        try {
            val telecomManager = try {
                getContext().getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Security exception accessing telecom service: ${e.message}")
                null
            }
            
            val subscriptionManager = try {
                getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Security exception accessing subscription service: ${e.message}")
                null
            }
            
            // A null subscription manager also counts as single-SIM, so this path writes slot 0
            // extras and skips the telecom lookup.
            if (isSingleSimDevice(subscriptionManager)) {
                putSimExtras(0, callIntent)
                f_2.logDebug(this, "SecurityActionHelper Using the only SIM available (single SIM device)")
                return
            }
            
            if (telecomManager != null) {
                // trySetPreferredSim returns false only when the account list is empty or cannot
                // be read, and in that case selectPhoneAccount gets a second attempt using the
                // active subscriptions.
                if (trySetPreferredSim(callIntent, telecomManager)) {
                    return
                }
            
                if (hasPhoneStatePermission() && subscriptionManager != null) {
                    try {
                        var subscriptions: List<SubscriptionInfo>? = null
                        try {
                            subscriptions = subscriptionManager.activeSubscriptionInfoList
                        } catch (e: SecurityException) {
                            f_2.logDebug(this, "SecurityActionHelper Permission denied accessing SIM info")
                        }
                        // A null list here, from a denied read, falls through to the slot 0 extras
                        // below.
                        if (subscriptions != null) {
                            selectPhoneAccount(callIntent, telecomManager, subscriptions)
                            return
                        }
                    } catch (e: Exception) {
                        f_2.logDebug(this, "SecurityActionHelper Error accessing SIM info: ${e.message}")
                    }
                } 
            }
            
            val simSlot = 0
            putSimExtras(simSlot, callIntent)
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Could not set preferred SIM: ${e.message}")
            putSimExtras(0, callIntent)
        }
    }
    
    /**
     * Picks a phone account handle for the call from several choices: the only handle, then the
     * user's default outgoing account on Android 10 and later, then the first handle.
     */
    fun selectPhoneAccount(
        callIntent: Intent,
        telecomManager: TelecomManager,
        subscriptions: List<SubscriptionInfo>
    ) {
        try {
            // With no active subscriptions nothing is written to the intent, and setPreferredSim
            // still returns right after this call.
            if (subscriptions.isEmpty()) {
                f_2.logDebug(this, "SecurityActionHelper No SIM cards found")
                return
            }
            
            val phoneAccountHandles = try {
                telecomManager.callCapablePhoneAccounts
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Permission denied accessing phone accounts: ${e.message}")
                null
            }
            
            if (phoneAccountHandles == null || phoneAccountHandles.isEmpty()) {
                // subscriptions is known to be non-empty at this point, so this always yields slot
                // 0.
                val simSlot = if (subscriptions.isNotEmpty()) 0 else -1
                putSimExtras(simSlot, callIntent)
                return
            }
            
            if (phoneAccountHandles.size == 1) {
                callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandles[0])
                f_2.logDebug(this, "SecurityActionHelper Using the only available SIM")
                return
            }
            
            // getUserSelectedOutgoingPhoneAccount is a public API only from Android 10 (API 29),
            // so older devices go straight to the first handle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasPhoneStatePermission()) {
                try {
                    val defaultSim = telecomManager.userSelectedOutgoingPhoneAccount
                    if (defaultSim != null) {
                        callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, defaultSim)
                        f_2.logDebug(this, "SecurityActionHelper Using default SIM for calls")
                        return
                    }
                } catch (e: SecurityException) {
                    f_2.logDebug(this, "SecurityActionHelper Permission issue getting default SIM: ${e.message}")
                }
            }
            
            callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandles[0])
            f_2.logDebug(this, "SecurityActionHelper Using first available SIM")
        } catch (e: SecurityException) {
            f_2.logDebug(this, "SecurityActionHelper Permission error selecting SIM: ${e.message}")
            putSimExtras(0, callIntent)
        } catch (e: Exception) {
            f_2.logDebug(this, "SecurityActionHelper Error selecting SIM: ${e.message}")
            putSimExtras(0, callIntent)
        }
    }
    
    /**
     * Writes the slot index under many extra keys, then replaces those values with the
     * subscription id when it can be read; a negative slot writes nothing, and the intent's flags
     * are left unchanged.
     */
    fun putSimExtras(simSlot: Int, callIntent: Intent) {
        if (simSlot < 0) return
        
        // Vendor-specific extras that different dialers read to pick the SIM slot
        val simExtraKeys = arrayOf(
            "extra_asus_dial_use_dualsim",
            "com.android.phone.extra.slot",
            "slot",
            "simslot", 
            "sim_slot",
            "subscription",
            "Subscription",
            "phone",
            "com.android.phone.DialingMode",
            "simSlot",
            "slot_id",
            "simId",
            "simnum",
            "phone_type",
            "slotId",
            "slotIdx"
        )
        
        // putExtra replaces the value of an existing key, so the subscription id written below
        // overwrites these slot values.
        for (key in simExtraKeys) {
            callIntent.putExtra(key, simSlot)
        }
        
        callIntent.putExtra("com.android.phone.force.slot", true)
        callIntent.putExtra("Cdma_Supp", true)
        
        try {
            val subscriptionManager = try {
                getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Security exception accessing subscription service: ${e.message}")
                null
            }
            
            if (subscriptionManager != null && hasPhoneStatePermission()) {
                var subscriptions: List<SubscriptionInfo>? = null
                try {
                    subscriptions = subscriptionManager.activeSubscriptionInfoList
                } catch (e: SecurityException) {
                    f_2.logDebug(this, "SecurityActionHelper Permission denied accessing SIM info in addCommonSimSelectionExtras: ${e.message}")
                }
                
                // Example: slot 0 with active subscriptions whose ids are 3 and 5 writes 3 under
                // every key in the list; slot 2 with those same two subscriptions is out of range
                // and leaves the slot values in place.
                if (subscriptions != null && subscriptions.isNotEmpty() && simSlot < subscriptions.size) {
                    val subId = subscriptions[simSlot].subscriptionId
                    for (key in simExtraKeys) {
                        callIntent.putExtra(key, subId)
                    }
                    callIntent.putExtra("android.telephony.extra.SUBSCRIPTION_ID", subId)
                    callIntent.putExtra("subscription_id", subId)
                    callIntent.putExtra("subscriptionId", subId)
                }
            }
        } catch (e: Exception) {
        }
        
        // These flags launch the call in a new task, keep it out of the recents screen and mark
        // the launch as not started by the user.
        callIntent.flags = callIntent.flags or 
                          Intent.FLAG_ACTIVITY_NEW_TASK or 
                          Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        
        callIntent.putExtra("com.samsung.android.app.telephony.currentSim", simSlot)
        // "simId" is also one of the listed keys, so this line sets it back to the slot index even
        // after a subscription id was written above.
        callIntent.putExtra("simId", simSlot)
        callIntent.putExtra("simid", simSlot)
        callIntent.putExtra("simSlotIndex", simSlot)
        callIntent.putExtra("sub_id", simSlot)
        callIntent.putExtra("call_sim_id", simSlot)
        callIntent.putExtra("default_sim", simSlot)
        callIntent.putExtra("pre_sim_id", simSlot)
        callIntent.putExtra("SimId", simSlot)
        
        // The log shows the slot one-based, so slot 0 appears as SIM 1.
        f_2.logDebug(this, "SecurityActionHelper Using SIM ${simSlot + 1} (fallback method)")
    }
    
    /**
     * Any doubt counts as single-SIM: a null manager, a null list, a failed lookup or an exception
     * all return true, so setPreferredSim then uses slot 0.
     */
    fun isSingleSimDevice(subscriptionManager: SubscriptionManager?): Boolean {
        if (subscriptionManager == null) return true
        
        try {
            if (hasPhoneStatePermission()) {
                try {
                    val subscriptions = subscriptionManager.activeSubscriptionInfoList
                    // This counts active subscriptions, not slots, so a dual-slot phone with one
                    // inserted SIM returns true; two active subscriptions return false.
                    return subscriptions == null || subscriptions.size <= 1
                } catch (e: SecurityException) {
                    f_2.logDebug(this, "SecurityActionHelper Permission denied accessing SIM info: ${e.message}")
                }
            }
            
            // Reached without READ_PHONE_STATE or after a denied read; phoneCount reports the
            // number of phone slots, so a value of 2 returns false.
            val telephonyManager = try {
                getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Security exception accessing telephony service: ${e.message}")
                null
            }
            
            if (telephonyManager != null) {
                val phoneCount = telephonyManager.phoneCount
                return phoneCount <= 1
            }
            
            return true
        } catch (e: Exception) {
        }
        
        return true
    }
    
    /**
     * Returns true as soon as a handle is put on the intent; that happens whenever at least one
     * call-capable account can be read, so false means an empty list, a denied read or another
     * exception.
     */
    fun trySetPreferredSim(callIntent: Intent, telecomManager: TelecomManager): Boolean {
        try {
            val phoneAccountHandles = try {
                telecomManager.callCapablePhoneAccounts
            } catch (e: SecurityException) {
                f_2.logDebug(this, "SecurityActionHelper Permission denied accessing phone accounts")
                return false
            }
            
            if (phoneAccountHandles.isEmpty()) {
                return false
            }
            
            if (phoneAccountHandles.size == 1) {
                callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandles[0])
                f_2.logDebug(this, "SecurityActionHelper Using the only available SIM (advanced method)")
                return true
            }
            
            // A SecurityException while reading the default account is ignored, so the code moves
            // on to use the first handle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasPhoneStatePermission()) {
                try {
                    val defaultSim = telecomManager.userSelectedOutgoingPhoneAccount
                    if (defaultSim != null) {
                        callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, defaultSim)
                        f_2.logDebug(this, "SecurityActionHelper Using default SIM for calls (advanced method)")
                        return true
                    }
                } catch (e: SecurityException) {
                }
            }
            
            callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandles[0])
            f_2.logDebug(this, "SecurityActionHelper Using first available SIM (advanced method)")
            return true
        } catch (e: Exception) {
        }
        
        return false
    }

    /**
     * True when the silent alarm is on and [text] is its keyword (case and surrounding spaces
     * ignored), so the chat treats the input as an alarm instead of a question.
     */
    fun isSilentAlarmTrigger(text: String, settings: SecuritySettings?): Boolean {
        // A blank keyword never matches, so blank input cannot trigger the alarm; for example,
        // input "  Help " with keyword "help" returns true.
        if (settings == null || !settings.isSilentAlarmEnabled || settings.keyword.isBlank()) return false
        return text.trim().equals(settings.keyword.trim(), ignoreCase = true)
    }
}
