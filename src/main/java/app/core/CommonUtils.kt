/*
 * Gathers shared Android helpers behind an abstract base whose subclasses supply a distance and a
 * bounding rectangle between two points. The companion object holds the helpers: a search for a
 * NavController through fragments, views and dialogs; turning a motion easing theme attribute into
 * an interpolator, which parses cubic-bezier or path strings through matchesFunction and
 * parseControlPoint; bundle and layout-suppression shims that branch on API level; and argument,
 * state and range checks that throw on failure. The mutable shared state is layoutSuppressEnabled,
 * which turns false for good after the first failed suppression call, plus two static manager
 * fields.
 */
package app.core

import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import androidx.camera.core.e_2
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.b1_2
import app.ads.OpenAppAdManager
import app.ads2.AdMobMediationManager
import app.credentials.async.KillSwitchBinding
import java.math.RoundingMode
import java.util.Locale
import common.CheckFailedException
import common.Logger
import compat.BundleApi
import flows.BlockWrapper
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import geometry.Point
import graphics.PathNode
import helpers.CloseableUtils
import jobs.DevModeState
import jobs.DialogShowListener
import jobs.Tracer
import navcore.NavController
import navhost.NavControllerOwner
import parcels.SavedParcel
import util.DebugLog
import viewutils.LayoutSuppression

/**
 * Subclasses must implement both geometry methods; description and tag return null unless
 * overridden.
 */
abstract class CommonUtils {
    open val description: String?
        get() {
            return null
        }

    open val tag: String?
        get() {
            return null
        }

    abstract fun measureDistance(startPoint: Point?, startPoint1: Point?): Float

    abstract fun computeBounds(startPoint: Point?, startPoint1: Point?): Rect?

    companion object {
        // Starts true and is only ever cleared, by setLayoutSuppressed when the call throws
        // NoSuchMethodError below API 29, so later calls on such devices skip the attempt.
        @JvmField
        var layoutSuppressEnabled: Boolean = true
        const val STATE_ACTIVE = 0
        const val STATE_DONE = 0
        const val STATE_IDLE = 0
        // Both static managers start as null and nothing in this class assigns them, so readers
        // must handle null.
        @JvmField
        var sharedCache: OpenAppAdManager? = null
        @JvmField
        var sharedConverter: AdMobMediationManager? = null

        /**
         * Looks for a NavController on the fragment and its parents, then on the fragment's view,
         * then on the decor view of a dialog fragment's dialog.
         */
        fun findNavController(fragment: Fragment): NavController {
            // Walks from the fragment up through getParentFragment, so the nearest owner wins; a
            // fragment that is itself a NavControllerOwner beats any ancestor.
            var target: Fragment? = fragment
            while (target != null) {
                if (target is NavControllerOwner) {
                    return (target as NavControllerOwner).getNavController()
                }
                // At each level the value z of the fragment's parent fragment manager is checked
                // too, before moving one level up.
                val par = target.parentFragmentManager.z
                if (par is NavControllerOwner) {
                    return (par as NavControllerOwner).getNavController()
                }
                target = target.getParentFragment()
            }
            // Reached only when no fragment in the chain owns a controller; the fragment's own
            // view is searched next.
            val view = fragment.getView()
            if (view != null) {
                return CloseableUtils.findNavController(view)
            }
            // A fragment without a view can still find one through its dialog's decor view; a
            // non-dialog fragment, a missing dialog or a missing window all end in the exception
            // below.
            val dialogFragment = fragment as? DialogFragment
            var dialogView: View? = null
            val dialog = dialogFragment?.getDialog()
            if (dialog != null) {
                val window = dialog.getWindow()
                if (window != null) {
                    dialogView = window.getDecorView()
                }
            }
            return if (dialogView != null) {
                CloseableUtils.findNavController(dialogView)
            } else {
                throw IllegalStateException(Logger.describe("Fragment ", fragment, " does not have a NavController set"))
            }
        }

        // True when value has the form name(...), e.g. value "cubic-bezier(0.4,0,0.2,1)" with name
        // "cubic-bezier"; "path" does not match "pathx(1)" because the opening parenthesis must
        // follow the name directly.
        fun matchesFunction(value: String, functionName: String): Boolean {
            return value.startsWith("$functionName(") && value.endsWith(")")
        }

        fun getAndroidId(context: Context): String {
            val androidId =
                Settings.Secure.getString(context.getContentResolver(), "android_id")
            return androidId
        }

        fun wrapBlock(block: Function2<Any?, Any?, Any?>): BlockWrapper {
            return BlockWrapper(block)
        }

        // Converts one control point and rejects anything outside the closed range 0 to 1, so "1"
        // passes and "1.2" throws; text that is not a number fails in toFloat before the range
        // check.
        fun parseControlPoint(valueIndex: Int, controlPoints: Array<String>): Float {
            val localValue = controlPoints[valueIndex].toFloat()
            if (localValue < 0.0f || localValue > 1.0f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: "
                            + localValue
                )
            }
            return localValue
        }

        /**
         * @param context
         * @param attrResId    having an integer type.
         * @param defaultValue to return when attrResId could not be resolved.
         * @return attrResId's integer value, or defaultValue if attrResId could not be resolved.
         */
        fun resolveIntegerAttr(context: Context, attrResId: Int, defaultValue: Int): Int {
            // Only a decimal integer value is returned; an unresolved attribute or one of any
            // other type, including a hex integer, yields defaultValue.
            val value = CloseableUtils.resolveAttr(attrResId, context)
            return if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
                value.data
            } else {
                defaultValue
            }
        }

        /**
         * Resolves a motion easing theme attribute to an interpolator, or returns
         * defaultInterpolator when the attribute is not set.
         */
        fun resolveInterpolator(
            context: Context, attrResId: Int, defaultInterpolator: TimeInterpolator,
        ): TimeInterpolator {
            val value = TypedValue()
            // References are resolved too, so an unset attribute is the only case that falls back
            // to defaultInterpolator; every later failure throws instead.
            if (!context.theme.resolveAttribute(attrResId, value, true)) {
                return defaultInterpolator
            }
            // With references resolved, an @interpolator resource also arrives as a string holding
            // its file path, so both supported forms pass here and are told apart by the prefix
            // checks below.
            if (value.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for "
                            + "?attr/motionEasing*Interpolator attributes or a string for "
                            + "?attr/motionEasing* attributes."
                )
            }
            val easingString: String = (value.string as CharSequence?).toString()

            if (matchesFunction(easingString, "cubic-bezier") || matchesFunction(
                    easingString,
                    "path"
                )
            ) {
                if (matchesFunction(easingString, "cubic-bezier")) {
                    // Strips the "cubic-bezier(" prefix and the final parenthesis, then splits on
                    // commas; dropLastWhile removes trailing empty pieces, so
                    // "cubic-bezier(0.4,0,0.2,1,)" still yields four points.
                    val controlPoints = easingString.substring(
                        "cubic-bezier(".length,
                        easingString.length - 1
                    )
                        .split(",").dropLastWhile { it.isEmpty() }.toTypedArray<String>()
                    // Fewer or more than four pieces, such as "cubic-bezier(0.4,0,1)" giving
                    // three, throw here before any value is parsed.
                    if (controlPoints.size != 4) {
                        throw IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                                    + controlPoints.size
                        )
                    }
                    val x1 = parseControlPoint(0, controlPoints)
                    val y1 = parseControlPoint(1, controlPoints)
                    val x2 = parseControlPoint(2, controlPoints)
                    val y2 = parseControlPoint(3, controlPoints)
                    // For "cubic-bezier(0.4,0,0.2,1)" this builds PathInterpolator(0.4f, 0f, 0.2f,
                    // 1f), a curve from (0,0) to (1,1) with those two control points.
                    return PathInterpolator(x1, y1, x2, y2)
                } else if (matchesFunction(easingString, "path")) {
                    val path = easingString.substring("path(".length, easingString.length - 1)
                    val parsedPath = Path()
                    // The text inside path( ) is turned into nodes and drawn into parsedPath; a
                    // RuntimeException while applying them is rethrown with the path text so the
                    // bad attribute can be identified.
                    val nodes: Array<PathNode> = DebugLog.parsePathNodes(path)
                    try {
                        PathNode.applyTo(nodes, parsedPath)
                    } catch (e: RuntimeException) {
                        throw RuntimeException("Error in parsing $path", e)
                    }
                    return PathInterpolator(parsedPath)
                } else {
                    throw IllegalArgumentException("Invalid motion easing type: $easingString")
                }
            } else {
                // Any other string is taken as an interpolator resource and loaded by its resource
                // id.
                return AnimationUtils.loadInterpolator(context, value.resourceId)
            }
        }

        /** Reads a parcelable of the expected type from the bundle, or null if it has another type. */
        @Suppress("DEPRECATION")
        fun getParcelableCompat(bundle: Bundle, key: String): Any? {
            // From API 34 the typed lookup in BundleApi is used; older releases read the value
            // untyped and keep it only if it is a SavedParcel, so a missing key or a value of
            // another class gives null.
            if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            ) {
                return BundleApi.getParcelable(
                    bundle,
                    key
                )
            } else {
                val parcelable = bundle.getParcelable<Parcelable>(key)
                if (SavedParcel::class.java.isInstance(parcelable)) {
                    return parcelable
                }
                return null
            }
        }

        fun setLayoutSuppressed(viewGroup: ViewGroup, suppressed: Boolean) {
            // API 29 and later call suppressLayout directly; older releases try the same call only
            // while layoutSuppressEnabled is still true.
            if (Build.VERSION.SDK_INT
                >= 29
            ) {
                LayoutSuppression.suppressLayout(viewGroup, suppressed)
            } else {
                if (layoutSuppressEnabled) {
                    try {
                        LayoutSuppression.suppressLayout(viewGroup, suppressed)
                    } catch (e: NoSuchMethodError) {
                        // After the first NoSuchMethodError the flag stays false for the whole
                        // process, so the call is never tried again and suppression then does
                        // nothing.
                        layoutSuppressEnabled = false
                    }
                }
            }
        }

        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        fun checkArgumentWithMessage(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                // A null errorMessage becomes the text "null" through toString rather than a
                // missing message.
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        // Both bounds are inclusive and checked in order; with min 0, max 10 and name "x", value
        // 11 reports "x is out of range of [0, 10] (too high)". Locale.US keeps the digits in
        // ASCII form whatever the device locale.
        fun checkInRange(value: Int, min: Int, max: Int, name: String?) {
            if (value < min) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too low)",
                        name,
                        min,
                        max
                    )
                )
            }
            if (value > max) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too high)", name, min, max
                    )
                )
            }
        }

        fun checkNonNegative(x: Int) {
            if (x < 0) {
                throw IllegalArgumentException()
            }
        }

        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                // As in checkArgumentWithMessage, a null errorMessage turns into the text "null".
                throw NullPointerException(errorMessage.toString())
            }
        }

        fun checkState(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                // Unlike the other message checks, a null errorMessage is passed through
                // unchanged, giving an exception with no message.
                throw IllegalStateException(errorMessage)
            }
        }

        // Divides and rounds any inexact result away from zero: 7/2 gives 4 and -7/2 gives -4,
        // while 6/2 stays 3. A zero divisor throws ArithmeticException.
        fun divideRoundingUp(p: Int, q: Int): Int {
            // mode is fixed to UP, so only the UP arm of the when below is taken and sign is 1
            // whenever a remainder is left.
            val mode = RoundingMode.UP
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Truncating division plus remainder: for p = -7, q = 2 this gives div -3 and rem -1,
            // so the early return below is skipped.
            val div = p / q
            val rem = p - q * div
            if (rem == 0) {
                return div
            }

            /*
     * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
     * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
     * p / q.
     *
     * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
     */
            val signum = 1 or ((p xor q) shr Int.Companion.SIZE_BITS - 1)
            val sign = when (mode) {
                RoundingMode.UNNECESSARY, RoundingMode.DOWN -> 0
                RoundingMode.UP -> 1
                RoundingMode.CEILING -> if (signum > 0) 1 else 0
                RoundingMode.FLOOR -> if (signum < 0) 1 else 0
                RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                    val absRem: Int = Math.abs(rem)
                    val cmpRemToHalfDivisor: Int = absRem - (Math.abs(q) - absRem)
                    if (cmpRemToHalfDivisor == 0) { // exactly half
                        0
                    } else if (cmpRemToHalfDivisor > 0) { // closer to the UP value
                        1
                    } else { // closer to the DOWN value
                        0
                    }
                }

                else -> throw AssertionError()
            }
            // Moves one step in the direction of the quotient's sign: for p = -7, q = 2, signum is
            // -1 and the result is -3 + 1 * -1 = -4.
            return div + sign * signum
        }

        // Inputs 0 to 14 and 16 map to one more than themselves, e.g. 4 gives 5 and 16 gives 17;
        // every other input, negative ones included, gives 0.
        fun mapOrdinal(ordinal: Int): Int {
            when (ordinal) {
                0 -> return 1
                1 -> return 2
                2 -> return 3
                3 -> return 4
                4 -> return 5
                5 -> return 6
                6 -> return 7
                7 -> return 8
                8 -> return 9
                9 -> return 10
                10 -> return 11
                11 -> return 12
                12 -> return 13
                13 -> return 14
                14 -> return 15
                16 -> return 17
            }
            return 0
        }

        fun traceFuture(
            tracer: Tracer,
            label: String,
            executor: KillSwitchBinding,
            block: Function0,
        ): Tracer {
            val defaultState: DevModeState = Tracer.defaultState
            val state = b1_2(defaultState)
            val future = com.bumptech.glide.d_2.k(
                DialogShowListener(
                    executor,
                    tracer,
                    label,
                    block,
                    state,
                )
            )
            return Tracer()
        }

        // The message is built from template and errorMessageArg only when the check fails, so
        // passing checks pay no formatting cost.
        fun checkArgumentFormatted(expression: Boolean, template: String?, errorMessageArg: Any?) {
            if (!expression) {
                throw CheckFailedException(e_2.i(template, errorMessageArg))
            }
        }
    }
}
