package app.delegate

import accessibility.ViewCommand
import adrender.RewardedAdRenderer
import android.app.Application
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.View
import android.webkit.WebView
import android.widget.EditText

import androidx.camera.core.b1_2
import androidx.camera.core.c1_2
import androidx.camera.core.i1_2
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.recyclerview.widget.z0_2
import androidx.viewpager2.widget.ViewPager2

import billing.BackgroundTask
import billing.ProductParams

import bitmatrix.BitGrid
import bitmatrix.CharsetEci

import bundles.ProviderBundle

import cameraconfig.CaptureConfig
import cameraconfig.CaptureType
import cameraconfig.ConfigBuilder
import cameraconfig.ConfigOptions
import cameraconfig.ConfigStore
import cameraconfig.ConfigUtils
import cameraconfig.ConfigWrapper

import cameraprocessing.ProcessedImage

import cameratarget.ConfigKeys

import codec.ErrorCorrector
import codec.QuirkHolder

import com.mirera.domain.model.auth.LoggerBridge
import com.mirera.vpn.DeviceQuirks
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.material.appbar.AppBarLayout
import com.google.android.play.core.splitinstall.SplitInstallRequest

import common.DataValidator
import common.InstallException
import common.InstallState

import coroutines.CoroutineScopes

import db.BitReader

import defaults.Defaults

import enums.EnumHelper

import exif.ExifInputStream

import factory.InstanceFactory

import formatting.FormatterHolder

import futures.ResultCallback

import galois.CorrectionFailure
import galois.GaloisField

import holders.PagerHost
import holders.PortHolder

import imagemeta.ExifData

import imageutil.EncodeException

import io.InvocationAdapter

import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.nio.Buffer
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.UUID

import logging.AppLogTask

import mediation.RewardedAdAdapter

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.jsoup.helper.i
import org.xmlpull.v1.XmlPullParserException

import providers.EntryHandler
import providers.ProviderImpl

import purchases.BillingParams

import qrdecoder.BitStreamParser
import qrdecoder.DataBlock
import qrdecoder.DataMaskUtil
import qrdecoder.DecodeMode
import qrdecoder.MirroredMetadata

import qrerrors.QrChecksumException
import qrerrors.QrFormatException

import app.repository.AuthenticatedSubscriptionCall
import app.repository.FirestoreLogRepository
import app.repository.UserRepositoryImpl

import sources.ValueSource

import splitinstall.DecodedResult
import splitinstall.ProgressReporter
import splitinstall.StateUpdater
import splitinstall.XmlTask

import tunnel.TunnelException

import app.domain.UserRepository

import viewcompat.InsetsSnapshot
import viewcompat.WindowInsetsListener

import webmessage.MessageListener
import webmessage.WebMessageHolder

import widgets.EditTextHelper
import widgets.TaggedCallback

import workdata.ValuesBundle

/**
 * Multi-purpose delegate: [kind] selects which behaviour a call takes and [target] holds the
 * object that behaviour acts on.
 */
class TaggedDelegate : WebMessageListenerBoundaryInterface, ResultCallback<Void?>, ConfigBuilder,
        OnUserEarnedRewardListener, StateUpdater, XmlTask, ViewCommand, ProviderFactory,
        WindowInsetsListener, LoggerBridge, InstanceFactory {
    /** Selects which behaviour the delegate methods use. */
    @JvmField
    var kind: Int = 0
    /** Object the selected behaviour acts on. */
    @JvmField
    var target: Any? = null

    /** Only records the kind; the flag is not used. */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(loggingRepository: FirestoreLogRepository) {
        this.kind = 3
        this.target = loggingRepository
    }

    constructor(userRepository: UserRepository) {
        this.kind = 10
        this.target = userRepository
    }

    constructor(repository: AuthenticatedSubscriptionCall) {
        this.kind = 8
        this.target = repository
    }

    /** Keeps an unmodifiable snapshot of the source's map. */
    constructor(source: com.bumptech.glide.h_2) {
        this.kind = 11
        this.target = Collections.unmodifiableMap(HashMap(source.a))
    }

    constructor(quirks: DeviceQuirks) {
        this.kind = 7
        this.target = QuirkHolder(quirks)
    }

    constructor(view: EditText) {
        this.kind = 16
        this.target = EditTextHelper(view)
    }

    /**
     * Kinds 18, 25, 26 and 27 create their own target; any other kind sets up a fresh
     * image-capture option set (kind 6).
     */
    constructor(kind: Int) {
        this.kind = kind
        // Kinds 18, 25, 26 and 27 set their own target; every other kind falls through to the
        // capture-option setup, which overwrites kind with 6.
        if (kind != 18) {
            if (kind == 25) {
                // Error corrector over the QR Galois field.
                this.target = ErrorCorrector(GaloisField.QR_FIELD, 20)
                return
            } else if (kind == 26) {
                this.target = LinkedHashMap<String?, Any?>()
                return
            } else if (kind != 27) {
                initFromConfigOptions(ConfigOptions.create())
                return
            } else {
                this.target = com.bumptech.glide.d_2.f(Looper.getMainLooper())
                return
            }
        }
        this.target = Defaults.instance
    }

    constructor(configOptions: ConfigOptions) {
        initFromConfigOptions(configOptions)
    }

    /** Marks [configOptions] as an image-capture configuration and fills in its target name. */
    private fun initFromConfigOptions(configOptions: ConfigOptions) {
        kind = 6
        target = configOptions
        var m: Class<*>?
        try {
            m = configOptions.retrieve(ConfigKeys.TARGET_CLASS) as Class<*>?
        } catch (e: IllegalArgumentException) {
            m = null
        }
        // A missing target class or b1_2 is accepted; any other class throws.
        if (m == null || m == b1_2::class.java) {
            configOptions.insert(CaptureConfig.CAPTURE_TYPE, CaptureType.IMAGE_CAPTURE)
            configOptions.insert(ConfigKeys.TARGET_CLASS, b1_2::class.java)
            var qName: Any?
            try {
                qName = configOptions.retrieve(ConfigKeys.TARGET_NAME)
            } catch (e2: IllegalArgumentException) {
                qName = null
            }
            // A unique target name is generated only if none was given.
            if (qName == null) {
                configOptions.insert(
                    ConfigKeys.TARGET_NAME,
                    b1_2::class.java.canonicalName + "-" + UUID.randomUUID()
                )
            }
            return
        }
        throw IllegalArgumentException("Invalid target class configuration for $this: $m")
    }

    override fun getConfig(): ConfigStore {
        return target as ConfigOptions
    }

    override fun splitInstallState(state: InstallState?): InstallState {
        val request = target as SplitInstallRequest?
        try {
            // A new request is refused while an earlier session has not reached a terminal status.
            if (state != null && !state.hasTerminalStatus()) {
                throw InstallException(-1)
            }
            return InstallState.create(
                if (state != null)
                    1 + state.sessionId
                else
                    1,
                1,
                0,
                0L,
                0L,
                request!!.getModuleNames(),
                ArrayList<String>()
            )
        } catch (e: RuntimeException) {
            // Runtime exceptions pass through unchanged; only checked ones are wrapped.
            throw e
        } catch (e: Exception) {
            throw TunnelException(
                "TunnelExceptions should always be unwrapped to deal with the checked exception underneath, this message should never be seen if TunnelException is used properly.",
                e
            )
        }
    }

    override fun wrapConfig(): CaptureConfig {
        return ConfigWrapper(ConfigUtils.from(target as ConfigOptions))
    }

    override fun create(): Any {
        val bundle = target as ProviderBundle
        return ProviderImpl(
            bundle.firstSource as ValueSource,
            bundle.secondSource as ValueSource,
            bundle.thirdSource as ValueSource,
            bundle.fourthSource as ValueSource,
            bundle.firstHandler as EntryHandler,
            bundle.secondHandler as EntryHandler,
            bundle.formatter as FormatterHolder
        )
    }

    override fun createWebView(webview: WebView?): WebViewProviderBoundaryInterface {
        return (InvocationAdapter.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface)
                .createWebView(webview)
        )) as WebViewProviderBoundaryInterface
    }

    override fun getFeatureNames(): Array<String>? {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    fun createBillingParams(): BillingParams {
        // Products must have been set by setProducts first.
        return if (target as zzco<*>? == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        } else {
            BillingParams(this)
        }
    }

    /** Builds a values bundle from the collected entries and validates it. */
    fun copyValues(): ValuesBundle {
        @Suppress("UNCHECKED_CAST")
        val entries = ValuesBundle(
            target as LinkedHashMap<String?, Any?>
        )
        DataValidator.validate(entries)
        return entries
    }

    fun decodeMatrix(
        parser: com.google.firebase.messaging.o_2,
        hints: Map<*, *>?
    ): DecodedResult {
        val version = parser.l()
        val ecLevel = parser.k().errorCorrectionLevel
        val formatInfo = parser.k()
        val codewordVersion = parser.l()

        // Remove the data mask
        val dataMask = EnumHelper.valuesOf(8)[formatInfo.dataMask]
        val bitsInner = parser.c as BitGrid
        val dimension = bitsInner.height
        for (i in 0..<dimension) {
            for (j in 0..<dimension) {
                if (DataMaskUtil.isMasked(dataMask, i, j)) {
                    bitsInner.flip(j, i)
                }
            }
        }

        // Mark the function patterns, which hold no codeword bits
        val sizeStep = codewordVersion.versionNumber * 4
        val patternDimension = sizeStep + 17
        val totalCodewords = codewordVersion.totalCodewords
        val functionPattern = BitGrid(patternDimension, patternDimension)
        // Top-left finder pattern plus separator and format info: 9x9 modules. Example: version 1
        // gives sizeStep 4, dimension 21 and farEdge 13.
        functionPattern.setRegion(0, 0, 9, 9)
        val farEdge = sizeStep + 9
        functionPattern.setRegion(farEdge, 0, 8, 9)
        functionPattern.setRegion(0, farEdge, 9, 8)
        val centers = codewordVersion.alignmentPatternCenters
        val max = centers.size
        for (x in 0..<max) {
            val top = centers[x] - 2
            for (y in 0..<max) {
                // Skips the three finder-pattern corners: top-left (first row and column),
                // top-right and bottom-left, where no alignment pattern is placed.
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5)
                }
            }
        }
        // Timing patterns run along row 6 and column 6 between the finder patterns; sizeStep
        // equals their length.
        functionPattern.setRegion(6, 9, 1, sizeStep)
        functionPattern.setRegion(9, 6, sizeStep, 1)
        // Only versions 7 and up carry the two 6x3 version-information blocks.
        if (codewordVersion.versionNumber > 6) {
            val versionEdge = sizeStep + 6
            functionPattern.setRegion(versionEdge, 0, 3, 6)
            functionPattern.setRegion(0, versionEdge, 6, 3)
        }

        // Read the codewords two columns at a time, alternating upwards and downwards
        val codewords = ByteArray(totalCodewords)
        val lastRow = dimension - 1
        var column = lastRow
        var readingUp = 1
        var resultOffset = 0
        var bitsRead = 0
        var currentByte = 0
        // Column 6 is the vertical timing pattern, so it is skipped and the two-column strip
        // shifts left by one.
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0..<dimension) {
                val row = if (readingUp != 0) lastRow - count else count
                for (col in 0..<2) {
                    val x = column - col
                    // Only modules outside function patterns carry data; bits are packed MSB
                    // first, eight per codeword.
                    if (!functionPattern.get(x, row)) {
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (bitsInner.get(x, row)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = currentByte.toByte()
                            resultOffset++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = readingUp xor 1
            column -= 2
        }
        // Every data module must yield exactly the version's codeword count; any other count means
        // the grid or version read is inconsistent.
        if (resultOffset != totalCodewords) {
            throw QrFormatException.instance()
        }

        // Split the interleaved codewords into their data blocks
        val versionNumber = version.versionNumber
        if (totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }
        val ecBlocks = version.ecBlocks[EnumHelper.ordinalOf(ecLevel)]
        @Suppress("UNCHECKED_CAST")
        val blockGroups = ecBlocks.blocks as Array<z0_2>
        val ecCodewordsPerBlock = ecBlocks.codewordsPerBlock
        var totalBlocks = 0
        for (group in blockGroups) {
            totalBlocks += group.b
        }
        val blocks = arrayOfNulls<DataBlock>(totalBlocks)
        var numResultBlocks = 0
        for (group in blockGroups) {
            var i = 0
            while (i < group.b) {
                val numDataCodewords = group.c
                blocks[numResultBlocks] =
                    DataBlock(numDataCodewords, ByteArray(ecCodewordsPerBlock + numDataCodewords))
                i++
                numResultBlocks++
            }
        }
        // Blocks are listed shorter-first, so block 0 has the shortest length; the scan below
        // finds where blocks with one extra data codeword start.
        val shorterBlocksTotalCodewords = blocks[0]!!.codewords.size
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0 &&
            blocks[longerBlocksStartAt]!!.codewords.size != shorterBlocksTotalCodewords
        ) {
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        var shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewordsPerBlock
        var rawCodewordsOffset = 0
        // Codewords are interleaved: byte i of every block in turn, so the raw stream is consumed
        // round-robin across blocks.
        for (i in 0..<shorterBlocksNumDataCodewords) {
            var j = 0
            while (j < numResultBlocks) {
                blocks[j]!!.codewords[i] = codewords[rawCodewordsOffset]
                j++
                rawCodewordsOffset++
            }
        }
        // Only the longer blocks get the extra data codeword at index
        // shorterBlocksNumDataCodewords.
        var longer = longerBlocksStartAt
        while (longer < numResultBlocks) {
            blocks[longer]!!.codewords[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset]
            longer++
            rawCodewordsOffset++
        }
        val maxCodewords = blocks[0]!!.codewords.size
        // Error-correction codewords follow; in longer blocks each lands one slot later, past
        // their extra data codeword.
        while (shorterBlocksNumDataCodewords < maxCodewords) {
            var j = 0
            while (j < numResultBlocks) {
                val iOffset =
                    if (j < longerBlocksStartAt) shorterBlocksNumDataCodewords else shorterBlocksNumDataCodewords + 1
                blocks[j]!!.codewords[iOffset] = codewords[rawCodewordsOffset]
                j++
                rawCodewordsOffset++
            }
            shorterBlocksNumDataCodewords++
        }

        // Error-correct each block and collect its data codewords
        var totalBytes = 0
        for (i in 0..<totalBlocks) {
            totalBytes += blocks[i]!!.numDataCodewords
        }
        val resultBytes = ByteArray(totalBytes)
        var resultBytesOffset = 0
        for (i in 0..<totalBlocks) {
            val dataBlock = blocks[i]!!
            val codewordBytes = dataBlock.codewords
            val numDataCodewords = dataBlock.numDataCodewords
            val numCodewords = codewordBytes.size
            val codewordsInts = IntArray(numCodewords)
            for (k in 0..<numCodewords) {
                codewordsInts[k] = codewordBytes[k].toInt() and 0xff
            }
            try {
                (target as ErrorCorrector).correct(codewordBytes.size - numDataCodewords, codewordsInts)
            } catch (ignored: CorrectionFailure) {
                // A block that cannot be corrected is reported as a checksum failure so the caller
                // can retry mirrored.
                throw QrChecksumException.instance()
            }
            for (k in 0..<numDataCodewords) {
                codewordBytes[k] = codewordsInts[k].toByte()
            }
            var k = 0
            while (k < numDataCodewords) {
                resultBytes[resultBytesOffset] = codewordBytes[k]
                k++
                resultBytesOffset++
            }
        }

        val data = BitReader(resultBytes)
        val result = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var symbolSequence = -1
        var parityData = -1

        try {
            var currentCharacterSetECI: CharsetEci? = null
            var fc1InEffect = false
            var dataMode: DecodeMode
            do {
                // Fewer than four bits left is treated as an implicit terminator instead of a read
                // error.
                if (data.available() < 4) {
                    // Terminator
                    dataMode = DecodeMode.TERMINATOR
                } else {
                    val modeBits = data.readBits(4)
                    dataMode = when (modeBits) {
                        0x0 -> DecodeMode.TERMINATOR
                        0x1 -> DecodeMode.NUMERIC
                        0x2 -> DecodeMode.ALPHANUMERIC
                        0x3 -> DecodeMode.STRUCTURED_APPEND
                        0x4 -> DecodeMode.BYTE
                        0x5 -> DecodeMode.FNC1_FIRST_POSITION
                        0x7 -> DecodeMode.ECI
                        0x8 -> DecodeMode.KANJI
                        0x9 -> DecodeMode.FNC1_SECOND_POSITION
                        0xD -> DecodeMode.HANZI
                        else -> throw IllegalArgumentException()
                    }
                }

                // Character-count field width depends on the version band: 1-9, 10-26, 27-40.
                val countBitsIndex = if (versionNumber <= 9) 0 else if (versionNumber <= 26) 1 else 2

                when (dataMode) {
                    DecodeMode.TERMINATOR -> {}
                    DecodeMode.STRUCTURED_APPEND ->
                        // Read next 8 bits (symbol sequence #) and 8 bits (parity data)
                        if (data.available() >= 16) {
                            symbolSequence = data.readBits(8)
                            parityData = data.readBits(8)
                        } else {
                            throw QrFormatException.instance()
                        }

                    DecodeMode.ECI -> {
                        // Count doesn't apply to ECI
                        val firstByte = data.readBits(8)
                        val value: Int
                        // ECI designator is 1, 2 or 3 bytes, signalled by leading bits 0, 10 or
                        // 110; example: first byte 0x81 then 0x02 gives (0x01 shl 8) or 0x02 =
                        // 258.
                        if ((firstByte and 0x80) == 0) {
                            value = firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 0x80) {
                            value = ((firstByte and 0x3f) shl 8) or data.readBits(8)
                        } else {
                            if ((firstByte and 0xe0) != 0xc0) {
                                throw QrFormatException.instance()
                            }
                            value = ((firstByte and 0x1f) shl 16) or data.readBits(16)
                        }
                        // Values of 900 or more are rejected, as is any value with no known
                        // charset.
                        if (value < 0 || value >= 900) {
                            throw QrFormatException.instance()
                        }
                        currentCharacterSetECI = CharsetEci.byValue[value] as CharsetEci?
                        if (currentCharacterSetECI == null) {
                            throw QrFormatException.instance()
                        }
                    }

                    DecodeMode.FNC1_FIRST_POSITION, DecodeMode.FNC1_SECOND_POSITION -> fc1InEffect = true

                    DecodeMode.HANZI -> {
                        // The subset comes before the count
                        val subset = data.readBits(4)
                        val count = data.readBits(dataMode.characterCountBits[countBitsIndex])
                        // Only subset 1 is decoded; other subsets consume their header but no
                        // characters.
                        if (subset == 1) {
                            BitStreamParser.decodeHanziSegment(data, result, count)
                        }
                    }

                    else -> {
                        val count = data.readBits(dataMode.characterCountBits[countBitsIndex])
                        when (dataMode) {
                            // Read string as numeric
                            DecodeMode.NUMERIC -> BitStreamParser.decodeNumericSegment(data, result, count)
                            // Read string as alphanumeric
                            DecodeMode.ALPHANUMERIC -> BitStreamParser.decodeAlphanumericSegment(
                                data,
                                result,
                                count,
                                fc1InEffect
                            )
                            // Read string as byte
                            DecodeMode.BYTE -> BitStreamParser.decodeByteSegment(
                                data,
                                result,
                                count,
                                currentCharacterSetECI,
                                byteSegments,
                                hints
                            )
                            DecodeMode.KANJI -> BitStreamParser.decodeKanjiSegment(data, result, count)
                            else -> throw QrFormatException.instance()
                        }
                    }
                }
            } while (dataMode != DecodeMode.TERMINATOR)
        } catch (iae: IllegalArgumentException) {
            throw QrFormatException.instance()
        }

        val text = result.toString()

        // raw bytes not needed
        val segments = if (byteSegments.isEmpty()) null else byteSegments

        // Levels 1 to 4 map to L, M, Q, H; any other value throws.
        val ecLevelString: String = when (ecLevel) {
            1 -> "L"
            2 -> "M"
            3 -> "Q"
            4 -> "H"
            else -> throw NullPointerException()
        }

        return DecodedResult(
            resultBytes,
            text,
            segments,
            ecLevelString,
            symbolSequence, parityData
        )
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return InvocationAdapter.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface)
                .getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return InvocationAdapter.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface)
                .getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    fun decodeWithMirrorRetry(
        image: BitGrid,
        hints: Map<*, *>?
    ): DecodedResult {
        val parser = com.google.firebase.messaging.o_2(image)

        var pe: QrFormatException? = null
        var ce: QrChecksumException? = null
        try {
            return decodeMatrix(parser, hints)
        } catch (re: QrFormatException) {
            pe = re
        } catch (re: QrChecksumException) {
            ce = re
        }

        // Second attempt reads the symbol as if mirrored; parser state cached by the first pass is
        // cleared first.
        try {
            // Revert the bit matrix
            parser.m()
            parser.d = null
            parser.e = null
            parser.b = true

            // Parse the version and format again before mirroring
            parser.l()
            parser.k()

            // Mirror the matrix along its diagonal
            val bitMatrix = parser.c as BitGrid
            // Transposes the grid in place by swapping each differing pair across the diagonal.
            for (y in 0..<bitMatrix.width) {
                for (x in y + 1..<bitMatrix.height) {
                    if (bitMatrix.get(y, x) != bitMatrix.get(x, y)) {
                        bitMatrix.flip(x, y)
                        bitMatrix.flip(y, x)
                    }
                }
            }

            val result = decodeMatrix(parser, hints)
            result.metadata = MirroredMetadata()

            return result
        } catch (ex: QrFormatException) {
            if (pe != null) {
                throw pe
            }
            throw ce!!
        } catch (ex: QrChecksumException) {
            if (pe != null) {
                throw pe
            }
            throw ce!!
        }
    }

    suspend fun fetchSessionAsync(application: Application?, value: String?) {
        (target as UserRepositoryImpl).storeSession(application, value)
        (target as UserRepositoryImpl).syncSession(application)
    }

    fun toJpegPacket(request: androidx.camera.core.imagecapture.b_2, format: Int): ProcessedImage {
        val imageProxy = request.a
        val cameraConfig = target as QuirkHolder
        val imageProxy2 = imageProxy.data as i1_2
        val quirk = cameraConfig.quirk as IncorrectJpegMetadataQuirk?
        var start = 0
        var nv21Bytes: ByteArray
        if (quirk != null) {
            // Has quirk: skip leading data up to the real start of the JPEG
            val buffer = imageProxy2.G()[0].e()
            val capacity = buffer.capacity()
            nv21Bytes = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(nv21Bytes)
            var soiSearch = 2
            var markerPos = 2
            while (true) {
                // Walks JPEG marker segments from offset 2, adding each segment's big-endian
                // length plus 2, until start-of-scan (FF DA) is reached.
                if (markerPos + 4 <= capacity && nv21Bytes[markerPos] == (-1).toByte()) {
                    if (nv21Bytes[markerPos + 1] != (-38).toByte()) {
                        markerPos += (((nv21Bytes[markerPos + 2].toInt() and 0xff) shl 8) or
                                (nv21Bytes[markerPos + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Outside a valid marker chain, searches for the first FF D8 start-of-image
                    // pair; if none is found the bytes are kept whole.
                    while (true) {
                        val next = soiSearch + 1
                        if (next > capacity) {
                            start = -1
                            break
                        }
                        if (nv21Bytes[soiSearch] == (-1).toByte() && nv21Bytes[next] == (-40).toByte()) {
                            start = soiSearch
                            break
                        }
                        soiSearch = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Drops any bytes before the found start-of-image.
                nv21Bytes = Arrays.copyOfRange(nv21Bytes, start, buffer.limit())
                break
            }
        } else {
            // No quirk
            val buffer = imageProxy2.G()[0].e()
            nv21Bytes = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(nv21Bytes)
        }

        val exif = Objects.requireNonNull(imageProxy.exif)
        return ProcessedImage(
            nv21Bytes,
            exif,
            format,
            imageProxy.size,
            imageProxy.cropRect,
            imageProxy.rotationDegrees,
            imageProxy.transform,
            imageProxy.captureResult
        )
    }

    fun putValue(value: Any?, key: String) {
        @Suppress("UNCHECKED_CAST")
        val entries = target as LinkedHashMap<String?, Any?>
        // Only the listed scalar, String and boxed-array types are accepted; any other type
        // throws.
        entries[key] = if (value == null) {
            null
        } else {
            val valueType = value::class
            when (valueType) {
                Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class,
                String::class, Array<Boolean>::class, Array<Byte>::class, Array<Int>::class,
                Array<Long>::class, Array<Float>::class, Array<Double>::class, Array<String>::class -> value

                // Primitive arrays are stored as boxed arrays
                BooleanArray::class -> {
                    val values = value as BooleanArray
                    Array(values.size) { values[it] }
                }

                ByteArray::class -> {
                    val values = value as ByteArray
                    Array(values.size) { values[it] }
                }

                IntArray::class -> {
                    val values = value as IntArray
                    Array(values.size) { values[it] }
                }

                LongArray::class -> {
                    val values = value as LongArray
                    Array(values.size) { values[it] }
                }

                FloatArray::class -> {
                    val values = value as FloatArray
                    Array(values.size) { values[it] }
                }

                DoubleArray::class -> {
                    val values = value as DoubleArray
                    Array(values.size) { values[it] }
                }

                else -> throw IllegalArgumentException("Key $key has invalid type $valueType")
            }
        }
    }

    fun putAllValues(values: HashMap<String, Any?>) {
        val it = values.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            putValue(entry.value, entry.key)
        }
    }

    fun setProducts(mProducts: List<ProductParams>?) {
        if (mProducts == null || mProducts.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        } else {
            val productTypeSet = HashSet<String?>()
            for (product in mProducts) {
                val sku = product.productType // product type
                // play_pass_subs products are ignored when checking that all products share one
                // type.
                if ("play_pass_subs" != sku) {
                    productTypeSet.add(sku)
                }
            }
            // Mixing more than one other product type is rejected; the list is stored only after
            // both checks pass.
            if (productTypeSet.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            } else {
                this.target = zzco.zzk(mProducts)
            }
        }
    }

    override fun log(tag: String, message: String) {
        val appLogger = (target as com.mirera.vgep.Application).appLogger
        Log.d(tag, message)
        CoroutineScopes.launch(appLogger.scope, null, null, AppLogTask(appLogger, tag, message, null), 3)
    }

    override fun onFailure(th: Throwable) {
        (target as i1_2).close()
    }

    override fun onPostMessage(
        view: WebView?,
        messagePayload: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        val messageBoundaryInterface = InvocationAdapter.castTo(
            WebMessageBoundaryInterface::class.java,
            messagePayload
        ) as WebMessageBoundaryInterface
        val messageWithPayload: WebMessageHolder?
        val ports = messageBoundaryInterface.ports
        val messagePorts = arrayOfNulls<PortHolder>(ports.size)
        for (i in ports.indices) {
            val mi = ports[i]
            val mii = PortHolder(5, false)
            mii.boundary = InvocationAdapter.castTo(
                WebMessagePortBoundaryInterface::class.java,
                mi
            ) as WebMessagePortBoundaryInterface
            messagePorts[i] = mii
        }
        // With array-buffer support, the payload type chooses string or byte content; an unknown
        // type drops the message.
        if (FeatureFlags.ARRAY_BUFFER_MESSAGES.isSupported()) {
            val webMessagePayload =
                InvocationAdapter.castTo(
                    WebMessagePayloadBoundaryInterface::class.java,
                    messageBoundaryInterface.messagePayload
                ) as WebMessagePayloadBoundaryInterface
            val type = webMessagePayload.type
            // 0 is a string payload, 1 an array buffer
            if (type == 0) {
                val string_data = webMessagePayload.asString
                messageWithPayload = WebMessageHolder(string_data, messagePorts)
            } else if (type == 1) {
                val bytes_data = webMessagePayload.asArrayBuffer
                messageWithPayload = WebMessageHolder(bytes_data, messagePorts)
            } else {
                messageWithPayload = null
            }
        } else {
            messageWithPayload = WebMessageHolder(messageBoundaryInterface.data, messagePorts)
        }

        // The listener is called only when a payload was built.
        if (messageWithPayload != null) {
            val replyProxyInstance: IsomorphicObjectBoundaryInterface = InvocationAdapter.castTo(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            val replyProxyImpl =
                replyProxyInstance.getOrCreatePeer(BackgroundTask(replyProxyInstance, 2)) as ReplyProxy

            (target as MessageListener).onPostMessage(
                view,
                messageWithPayload,
                sourceOrigin,
                isMainFrame,
                replyProxyImpl
            )
        }
    }

    override fun onSuccess(result: Void?) {
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind) {
            9 -> (target as RewardedAdAdapter).callback.onUserEarnedReward()
            else -> (target as RewardedAdRenderer).callback.onUserEarnedReward()
        }
    }

    override fun advancePage(view: View): Boolean {
        val page = view as ViewPager2
        val host = target as PagerHost
        // Moves one page forward, only when paging is enabled.
        val nextItem: Int = page.d + 1
        val recycler = host.viewPager as ViewPager2
        if (recycler.o) {
            recycler.c(nextItem, true)
        }
        return true
    }

    override fun applyWindowInsets(
        v: View?,
        insets: InsetsSnapshot
    ): InsetsSnapshot {
        val boolean = target as AppBarLayout
        // Insets are kept only when the bar fits system windows; a change triggers relayout and
        // redraw setup.
        val newInsets: InsetsSnapshot? =
            if (boolean.fitsSystemWindows) insets else null
        if (!Objects.equals(boolean.g, newInsets)) {
            boolean.g = newInsets
            val newWillNotDraw: Boolean =
                boolean.v != null && boolean.f() > 0
            boolean.setWillNotDraw(!newWillNotDraw)
            boolean.requestLayout()
        }
        return insets
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun reportSplitErrors() {
        val split = target as ProgressReporter
        split.readXml("split-install-errors", TaggedCallback(split, 11))
    }

    companion object {
        @JvmStatic
        @Throws(c1_2::class)
        fun convertYuvToJpeg(request: androidx.camera.core.imagecapture.b_2): ProcessedImage {
            val imageProxy = request.a
            val imageProxyImpl = imageProxy.data as i1_2
            val cropRect = imageProxy.cropRect
            val nv21Bytes: ByteArray

            try {
                nv21Bytes =
                    i.G(imageProxyImpl, cropRect, request.b, imageProxy.rotationDegrees)
            } catch (e: EncodeException) {
                throw c1_2(
                    "Failed to encode the image to JPEG.",
                    e
                )
            }

            val exifData: ExifData

            try {
                exifData = ExifData(
                    ExifInputStream(
                        ByteArrayInputStream(nv21Bytes)
                    )
                )
            } catch (e: IOException) {
                throw c1_2(
                    "Failed to extract Exif from YUV-generated JPEG",
                    e
                )
            }

            // Output size and valid rect are the crop region, since the JPEG holds only cropped
            // pixels.
            val resolution = Size(cropRect.width(), cropRect.height())

            val validPixelsRect = Rect(
                0,
                0,
                cropRect.width(),
                cropRect.height()
            )
            val rotationDegrees = imageProxy.rotationDegrees

            val nv21SensorToOutput = Matrix(imageProxy.transform)
            // The transform is shifted by the crop origin so it maps sensor coordinates into the
            // cropped image.
            nv21SensorToOutput.postTranslate(
                (-cropRect.left).toFloat(), (-cropRect.top).toFloat()
            )

            return ProcessedImage(
                nv21Bytes,
                exifData,
                256, // ImageFormat.JPEG
                resolution,
                validPixelsRect,
                rotationDegrees,
                nv21SensorToOutput,
                imageProxy.captureResult
            )
        }
    }
}
