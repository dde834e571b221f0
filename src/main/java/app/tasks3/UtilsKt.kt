/*
 * Small standalone helpers. They cover a FIPS check that asks Conscrypt through reflection only
 * when CryptoSupport requires FIPS, tables that map small integer codes to values or token names,
 * hash combiners, string joiners that place ints, longs and strings in fixed orders, and a closer
 * that releases several resource types. The functions share no state; some append into a caller's
 * StringBuilder and others build a new one.
 */
package app.tasks3

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import app.sqlite.SqlStatement
import qe.CryptoSupport
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Returns true exactly when CryptoSupport does not require FIPS.
 */
fun isNotConscrypt(port: Int): Boolean = !CryptoSupport.fipsRequired()

/**
 * When FIPS is not required the answer is true at once; otherwise the static isBoringSslFIPSBuild
 * method on Conscrypt is called by reflection, so Conscrypt is needed only at run time.
 */
fun isFipsCompliant(port: Int): Boolean {
    if (!CryptoSupport.fipsRequired()) {
        return true
    }
    val fipsCompliant = try {
        Class.forName("org.conscrypt.Conscrypt")
            .getMethod("isBoringSslFIPSBuild")
            .invoke(null) as Boolean
    } catch (e: Exception) {
        // Any failure is logged and counted as not compliant, whether the class or method is
        // absent, the call throws, or the result is not a Boolean.
        CryptoSupport.logger.info("Conscrypt is not available or does not support checking for FIPS build.")
        false
    }
    return fipsCompliant
}

/**
 * Codes 1 to 4 come back unchanged; any other value, such as 0 or 5, throws NullPointerException
 * rather than returning a default.
 */
fun toOrdinalCode(hashCode: Int): Int {
    val value = when (hashCode) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        else -> throw NullPointerException()
    }
    return value
}

/**
 * Each level from 1 to 5 is 1024 times smaller than the one before, ending at 1 for level 5; codes
 * outside 1 to 5 throw NullPointerException.
 */
fun sizeForLevel(hashCode: Int): Long {
    val value = when (hashCode) {
        1 -> 1099511627776L
        2 -> 1073741824L
        3 -> 1048576L
        4 -> 1024L
        5 -> 1L
        else -> throw NullPointerException()
    }
    return value
}

fun combineHash(hashCode: Int, codec: Int, reginfo: String): Int {
    // Int arithmetic wraps on overflow. For example, if reginfo hashes to 10, hashCode is 5 and
    // codec is 31, the result is (10 + 5) * 31 = 465.
    return (reginfo.hashCode() + hashCode) * codec
}

fun combineHashFlag(hashCode: Int, codec: Int, flag: Boolean): Int {
    // A Boolean hashes to 1231 for true and 1237 for false, so hashCode 2, codec 31 and flag true
    // give (1231 + 2) * 31 = 38223.
    return (flag.hashCode() + hashCode) * codec
}

/**
 * The string comes first and the number after it, so (7, "id") gives "id7".
 */
fun concatWithInt(reginfo: Int, extra: String): String = StringBuilder(extra)
    .append(reginfo)
    .toString()

fun concatFour(reginfo: Int, id: String, start: String, end: String): String = StringBuilder(id)
    .append(reginfo)
    .append(start)
    .append(end)
    .toString()

/**
 * Unlike concatFour, the number is placed fourth: (7, "a", "b", "c", "d") gives "abc7d".
 */
fun concatFive(reginfo: Int, id: String, start: String, end: String, isOrphan: String): String = StringBuilder(id)
    .append(start)
    .append(end)
    .append(reginfo)
    .append(isOrphan)
    .toString()

/**
 * Builds a fresh random UUID string on each call.
 */
fun randomUuid(reginfo: String): String = UUID.randomUUID().toString()

fun formatArgs(reginfo: String, format: String, end: Int, args: Array<Any>): String {
    // reginfo is the format string. Only the first end arguments are passed, and copyOf pads with
    // nulls when end exceeds the array, so args (a, b) with end 3 format as (a, b, null). A
    // negative end throws NegativeArraySizeException.
    return java.lang.String.format(reginfo, *args.copyOf(end))
}

fun concatThree(reginfo: String, end: String, start: String): String = StringBuilder(reginfo)
    .append(end)
    .append(start)
    .toString()

/**
 * Appends to the caller's builder in place and returns its whole content, including any text it
 * already held.
 */
fun appendLongAndString(section: StringBuilder, end: Long, start: String): String {
    section.append(end)
    section.append(start)
    return section.toString()
}

/**
 * Starts a new builder from extra and appends the builder's text after it; section itself is left
 * unchanged.
 */
fun appendBuilder(section: StringBuilder, extra: String): String = StringBuilder(extra)
    .append(section as Any?)
    .toString()

/**
 * Mutates section in place, in the order id, end, end1, start, and returns everything it now
 * holds.
 */
fun appendFour(section: StringBuilder, id: String, end: String, end1: String, start: String): String {
    section.append(id)
    section.append(end)
    section.append(end1)
    section.append(start)
    return section.toString()
}

/**
 * Lowercases option using the contains locale, so the result depends on it; a Turkish locale, for
 * example, turns "I" into a dotless i.
 */
fun toLowerLocale(reginfo: Locale, format: String, option: String, contains: Locale, replace: String): String {
    val resultIndex = option.lowercase(contains)
    return resultIndex
}

/**
 * Returns the builder rather than a String so callers can keep appending; the order is extra,
 * number, replace.
 */
fun newBuilderWithInt(reginfo: Int, extra: String, replace: String): StringBuilder = StringBuilder(extra)
    .append(reginfo)
    .append(replace)

fun newBuilderTwo(reginfo: String, end: String): StringBuilder = StringBuilder()
    .append(reginfo)
    .append(end)

/**
 * Only start is compiled; an invalid expression throws PatternSyntaxException.
 */
fun compilePattern(reginfo: String, format: String, start: String, option: String, isOrphan: String): Pattern {
    val result8 = Pattern.compile(start)
    return result8
}

/**
 * Appends in place and returns nothing, so the caller reads the result from section.
 */
fun appendThree(section: StringBuilder, id: String, end: Long, start: String) {
    section.append(id)
    section.append(end)
    section.append(start)
}

/**
 * Dispatches on the runtime type. AutoCloseable is tested first, so an object that is also an
 * executor is closed rather than shut down.
 */
fun closeResource(reginfo: SqlStatement) {
    when (reginfo) {
        is AutoCloseable -> reginfo.close()
        is ExecutorService -> {
            // The common ForkJoinPool is shared across the process and ignores shutdown, so it is
            // left alone.
            if (reginfo === ForkJoinPool.commonPool()) {
            } else if (!reginfo.isTerminated) {
                reginfo.shutdown()
                var terminated = false
                var interrupted = false
                // Waits in one-day steps until termination. The first interrupt escalates to
                // shutdownNow, and later interrupts only retry the wait.
                while (!terminated) {
                    try {
                        terminated = reginfo.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            reginfo.shutdownNow()
                            interrupted = true
                        }
                    }
                }

                // Restores the interrupt flag that the catch block swallowed, so callers still see
                // the interruption.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        is TypedArray -> reginfo.recycle()
        is MediaMetadataRetriever -> reginfo.release()
        else -> {
            // Anything not matched above must be a MediaDrm; any other type throws
            // IllegalArgumentException.
            val resource: Any = reginfo
            if (resource !is MediaDrm) {
                throw IllegalArgumentException()
            }
            resource.release()
        }
    }
}

/**
 * Values 1 to 7 map to token names; any other value returns the four-letter string "null", not a
 * null reference.
 */
fun tokenTypeName(response: Int): String {
    val value = when (response) {
        0x1 -> "Doctype"
        0x2 -> "StartTag"
        0x3 -> "EndTag"
        0x4 -> "Comment"
        0x5 -> "Character"
        0x6 -> "XmlDecl"
        0x7 -> "EOF"
        else -> "null"
    }
    return value
}
