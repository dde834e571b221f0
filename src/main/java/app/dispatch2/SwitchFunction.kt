package app.dispatch2

import com.mirera.vgep.activity.AdMobTestActivity
import com.mirera.vgep.fragment.bypass.AppBypassFragment
import com.mirera.vgep.fragment.vpn.VpnConnectionFragment
import com.bumptech.glide.f_2
import app.ads.ConsentManager
import context.ContextElement
import core.AppInfo
import coroutines.CoroutineScope
import coroutines.Job
import coroutines.JobHandle
import coroutines.JobImpl
import coroutines.JobKey
import flow.CollectorBlock
import kotlin.jvm.functions.Function2 as CoroutineAction
import ranges.StepProgression
import scopes.ScopeElement

/**
 * Dispatches on caseId, with the receiver and both arguments cast to the types each case expects;
 * a mismatched type throws ClassCastException.
 */
class SwitchFunction(val receiver: Any, val caseId: Int) : CoroutineAction {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseId) {
        0 -> {
            // Position of the first matching delimiter character, paired with its length of 1
            val chars = receiver as CharArray
            val sequence = arg1 as CharSequence
            val startIndex = arg2 as Int
            TextUtilities.indexOfAny(sequence, chars, startIndex, false)
                .takeIf { it >= 0 }
                ?.let { AppInfo(it, 1) }
        }
        1 -> {
            // Position of the first matching delimiter string, paired with the length of that delimiter
            val strings = receiver as List<String>
            val sequence = arg1 as CharSequence
            val startIndex = arg2 as Int
            // A single delimiter takes the direct indexOf path; otherwise every delimiter is tried
            // at each position.
            when (strings.size) {
                1 -> strings.single().let { delimiter ->
                    TextUtilities.indexOf(sequence, delimiter, startIndex, ignoreCase = false)
                        .takeIf { it >= 0 }
                        ?.let { AppInfo(it, delimiter) }
                }
                else -> {
                    // A negative start index is clamped to 0 before scanning.
                    val start = maxOf(startIndex, 0)
                    // The earliest position wins, and at that position the first delimiter in list
                    // order wins: with ["ab", "a"] in "xab" the result is (1, 2).
                    StepProgression(start, sequence.length, 1)
                        .mapNotNull { index ->
                            when (sequence) {
                                is String -> strings
                                    .firstOrNull { name -> TextUtilities.regionMatchesAt(0, index, name.length, name, sequence, ignoreCase = false) }
                                    ?.let { AppInfo(index, it) }
                                else -> strings
                                    .firstOrNull { name -> TextUtilities.regionMatchesIn(name, 0, sequence, index, name.length, ignoreCase = false) }
                                    ?.let { AppInfo(index, it) }
                            }
                        }
                        .firstOrNull()
                }
            }?.let { match -> AppInfo(match.first, (match.second as String).length) }
        }
        2 -> {
            val packageName = arg1 as String
            val enabled = arg2 as Boolean
            (receiver as AppBypassFragment).onBypassAppToggled(packageName, enabled)
        }
        3 -> {
            val serverName = arg1 as String
            val serverDetail = arg2 as String
            (receiver as VpnConnectionFragment).logServerSelected(serverName, serverDetail)
        }
        4 -> {
            // Counts context elements shared with the collector's context and checks that
            // emissions come from the collector's own job, skipping over scope coroutines
            val collector = receiver as CollectorBlock
            var count = arg1 as Int
            val element = arg2 as ContextElement
            val key = element.key
            val collectElement = collector.context[key]
            if (key === JobKey) {
                val collectJob = collectElement as Job?
                var job: Job? = element as Job
                var emissionJob: Job? = null
                // Walks up the parent chain past scope coroutines. It stops at the collector's
                // job, at the first job that is not a ScopeElement, or at the root (null).
                while (job != null) {
                    if (job === collectJob || job !is ScopeElement) {
                        emissionJob = job
                        break
                    }
                    val handle = JobImpl.parentHandle.get(job) as JobHandle?
                    job = handle?.parent
                }
                // When neither context has a job, both sides are null and no error is thrown.
                if (emissionJob !== collectJob) {
                    throw IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ${emissionJob}, expected child of ${collectJob}.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                }
                // The job counts as a shared element only when the collector's context has one.
                if (collectJob != null) {
                    count++
                }
            } else if (element !== collectElement) {
                // Drives the running count far below any real element count, so one mismatch keeps
                // the total negative.
                count = Int.MIN_VALUE
            } else {
                count++
            }
            count
        }
        5 -> {
            val amount = arg1 as Int
            val type = arg2 as String
            (receiver as AdMobTestActivity).showMessage("Reward earned: $amount $type")
        }
        else -> {
            val consentGiven = arg1 as Boolean
            val privacyOptionsRequired = arg2 as Boolean
            val scope = receiver as CoroutineScope
            f_2.logDebug(scope, "Consent status updated - Consent given: $consentGiven, Privacy options required: $privacyOptionsRequired")
            f_2.logDebug(scope, "Ad status - Can request ads: ${ConsentManager.canRequestAds()}, Can show personalized: ${ConsentManager.canShowPersonalizedAds()}")
            ConsentManager.canRequestAds()
            Unit
        }
    }
}
