package com.mirera.vgep.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.AdMobTestActivity
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.activity.StringDecoder
import com.mirera.vgep.activity.StringHelper
import com.mirera.vgep.analytics.LogAnalytics
import com.mirera.vgep.databinding.FragmentSettingsBinding
import com.mirera.vgep.util.RateUsHelper
import com.mirera.vgep.util.log
import com.mirera.vgep.util.performHapticFeedbackOnClick
import com.mirera.vgep.util.safeReturn
import com.mirera.vgep.util.shareApp
import com.google.android.material.snackbar.Snackbar
import com.unity3d.services.core.properties.ClientProperties

class SettingsFragment : Fragment() {

    /* ---------- View Binding ---------- */
    private var binding: FragmentSettingsBinding? = null

    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    private var logAnalytics: LogAnalytics? = null
    private var rateUsHelper: RateUsHelper? = null

    // ----------------------------------------------------
    // LIFECYCLE METHODS
    // ----------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // Nothing is set up here; all initialization happens in onCreateView, because it depends
        // on the binding and the attached context.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Bind this fragment's view to the binding variable
        binding = FragmentSettingsBinding.bind(view)

        // Initialize defaults after binding is available so methods that rely on binding work.
        initializeSharedPreferenceManager()
        initializeLogAnalytics()

        // Call setupGeneralList and setupAboutList to initialize the UI lists
        setupGeneralList()
        setupAboutList()

        // Hide the Go PRO banner for matching subscription products
        handleGoProPromotionBanner()

        // Runs last so the version label is filled in after the lists and banner are configured.
        setAppVersion()

        // Return the root view of this fragment
        return binding!!.root
    }

    private fun handleGoProPromotionBanner() {
        // Hides the promotion banner only when the stored active product matches one of the two
        // compared product ids; any other value, including null, leaves it visible.
        if (sharedPreferenceManager.activeSubscriptionProductId == StringUnpacker.unpack(encodedData, 23, 24, 1589)) {
            log(StringHelper.build(encodedData, 47, 30, 1463) + sharedPreferenceManager.activeSubscriptionProductId)
            binding?.cardGoProContainerLayoutSettings?.visibility = View.GONE
        }
        // Checked independently of the first comparison; either match alone is enough to hide the
        // banner, and matching both just hides it twice.
        if (sharedPreferenceManager.activeSubscriptionProductId == StringHelper.build(encodedData, 77, 30, 560)) {
            log(StringUnpacker.unpack(encodedData, 107, 37, 1196) + sharedPreferenceManager.activeSubscriptionProductId)
            binding?.cardGoProContainerLayoutSettings?.visibility = View.GONE
        }
    }

private fun initializeLogAnalytics() {
    // Left null when there is no context; every analytics call below is guarded with a safe call,
    // so clicks still work without analytics.
    context?.let { this.logAnalytics = LogAnalytics.getInstance(it) }
}

private fun initializeSharedPreferenceManager() {
    // Falls back to the application context when the fragment is not attached, so the lateinit
    // field is always assigned before any later read.
    this.sharedPreferenceManager = SharedPreferenceManager.getInstance(context ?: ClientProperties.getApplicationContext())
}

/**
 * Safely navigate to the passed fragment from the current fragment.
 *
 * @param fragmentId The fragment ID to navigate to.
 */
private fun safeNavigateTo(fragmentId: Int) {
    // Pops back to an existing copy of the destination before navigating, so repeated calls never
    // stack a second copy on top of the back stack.
    val navController = findNavController()
    val isReturnedToFragment = navController.popBackStack(fragmentId, false)
    if (!isReturnedToFragment) {
        // Navigates only when the pop found no copy and the destination is not already current;
        // navigating to the current destination would push a duplicate of it.
        if (navController.currentDestination?.id != fragmentId) {
            navController.navigate(
                fragmentId,
                null,
                null
            )
        }
    }

}

/* --------------------------- general list --------------------------- */
private fun setupGeneralList() {
    // Runs first so both rows are gone before any click listeners are attached to them.
    showWhatIsMyIpOnlyInDebugMode()
    // Only a stored value of exactly true counts as subscribed; false or null both take the
    // promotion branch.
    if (sharedPreferenceManager.getIsSubscriptionActive() == true) {
        // The same row gets different text and a different click handler depending on subscription
        // state, and this is decided once, when the view is created.
        binding?.tvRemoveAdsText?.text = StringHelper.build(encodedData, 246, 20, 2286)
        binding?.clMenuRemoveAdsContainerSettings?.setOnClickListener { view ->
                onRemoveAdsClick(view)
            }
        } else {
            binding?.tvRemoveAdsText?.text = StringUnpacker.unpack(encodedData, 266, 10, 1126)
            binding?.clMenuRemoveAdsContainerSettings?.setOnClickListener { view ->
                onGoProClick(view)
            }
        }
    binding?.cardGoProContainerLayoutSettings?.setOnClickListener { view -> onGoProBannerClick(view) }
    binding?.clMenuKillSwitch?.setOnClickListener { view -> onKillSwitchClick(view) }
    binding?.clFaqContainer?.setOnClickListener { view -> onFaqClick(view) }
    binding?.clTroubleShootContainer?.setOnClickListener { view -> onTroubleShootClick(view) }
    binding?.clHowToUseContainer?.setOnClickListener { view -> onHowToUseClick(view) }
    binding?.clWhatIsMyIpContainer?.setOnClickListener { view -> onWhatIsMyIpClick(view) }
    binding?.clAdmobTestContainer?.setOnClickListener { view -> onAdMobTestClick(view) }
    binding?.clMenuProxySetting?.setOnClickListener { view -> onProxyClick(view) }
}

/* ---------------------------- about list ---------------------------- */
private fun setupAboutList() {
    setupPrivacyPolicy()
    setupTermsOfUse()
    setupRateUs()
    setupShareApp()

}

private fun setupPrivacyPolicy() {
    binding?.clMenuPrivacyPolicyContainerSettings?.setOnClickListener { view ->
        onPrivacyPolicyClick(view)
    }
}

private fun setupRateUs() {
    // The helper keeps the activity it was created with; it is recreated each time the view is
    // created, so it follows a new host activity.
    activity?.let { rateUsHelper = RateUsHelper(it) }
    binding?.clMenuRateUsContainerSettings?.setOnClickListener { view ->
        onRateUsClick(view)
    }
}

private fun setupShareApp() {
    binding?.clMenuShareAppContainerSettings?.setOnClickListener { view ->
        onShareAppClick(view)
    }
}

private fun setupTermsOfUse() {
    binding?.clTermsOfUseContainerSettings?.setOnClickListener { view ->
        onTermsOfUseClick(view)
    }
}

private fun showSnackbar(message: CharSequence) {
    try {
        // Fall back to the binding root when the fragment view is unavailable
        var snackbarView = safeReturn { view }
        if (snackbarView == null) {
            // Throws if the binding has already been cleared; the surrounding catch turns that
            // into a log line instead of a crash.
            snackbarView = binding!!.root
        }
        Snackbar.make(snackbarView, message, Snackbar.LENGTH_LONG).show()
    } catch (e: Exception) {
        log(StringRestorer.restore(encodedData, 1107, 22, 2296) + e.message)
    }
}

/* ------------------------ version TextView ------------------------- */
private fun setAppVersion() {
    // If building the version text throws, a fallback text is shown and the error logged, so the
    // version label is never left empty because of an exception.
    try {
        binding?.tvAppVersion?.text = StringDecoder.decode(encodedData, 144, 30, 3127)
    } catch (e: Exception) {
        binding?.tvAppVersion?.text = StringDecoder.decode(encodedData, 174, 20, 2040)
        log(StringRestorer.restore(encodedData, 194, 29, 1553) + e.message)
    }
}

/* ----------------------- IP info and AdMob test entries stay hidden ----------------------- */
private fun showWhatIsMyIpOnlyInDebugMode() {
    // Both rows are always hidden, whatever the build type, even though click handlers for them
    // are still registered below.
    binding?.clWhatIsMyIpContainer?.visibility = View.GONE
    binding?.clAdmobTestContainer?.visibility = View.GONE
}

/* ------------------------ menu click handlers ------------------------ */
/* ---------------------------- general list ---------------------------- */
private fun onRemoveAdsClick(view: View) {
    // Computed before the click feedback and analytics so the same prefix is combined with this
    // app's package name in the intent below.
    val uriPrefix = StringDecoder.packageUriPrefix()
    performHapticFeedbackOnClick(view)
    log(StringRestorer.restore(encodedData, 305, 34, 3216))
    // Analytics are sent before the activity is started, so the event is recorded even if no
    // activity can handle the intent.
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringUnpacker.unpack(encodedData, 339, 6, 702), StringHelper.build(encodedData, 345, 19, 1546))
        }
        logEvent(params, StringRestorer.restore(encodedData, 364, 7, 2411))
    }
    try {
        startActivity(Intent(StringDecoder.decode(encodedData, 371, 26, 3237), Uri.parse(uriPrefix + requireContext().packageName)))
    } catch (e: ActivityNotFoundException) {
        showSnackbar(StringDecoder.decode(encodedData, 397, 16, 832) + e.message)
    }
}

private fun onGoProClick(view: View) {
    performHapticFeedbackOnClick(view)
    // Starts the subscription screen only while attached to an activity; the analytics event below
    // is still sent when detached.
    activity?.let {
        val intent = Intent(it, SubscriptionActivity::class.java)
        val bundle = Bundle().apply {
            // The extra tells the subscription screen where it was opened from; the banner handler
            // below sends a different value under its own key.
            putString(StringUnpacker.unpack(encodedData, 413, 4, 847), StringDecoder.decode(encodedData, 417, 15, 1438))
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringUnpacker.unpack(encodedData, 432, 6, 561), StringUnpacker.unpack(encodedData, 438, 10, 668))
        }
        logEvent(params, StringUnpacker.unpack(encodedData, 448, 24, 1758))
    }
}

private fun onGoProBannerClick(view: View) {
    performHapticFeedbackOnClick(view)
    activity?.let {
        val intent = Intent(it, SubscriptionActivity::class.java)
        val bundle = Bundle().apply {
            putString(StringRestorer.restore(encodedData, 472, 4, 2334), StringHelper.build(encodedData, 476, 15, 724))
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }
}

private fun onKillSwitchClick(view: View) {
    performHapticFeedbackOnClick(view)
    // Kill switch, troubleshooting and how-to-use navigate directly, without the back-stack check
    // used in safeNavigateTo, so repeated taps can push repeated entries.
    findNavController().navigate(R.id.killSwitchFragment, null, null)
}

private fun onFaqClick(view: View) {
    performHapticFeedbackOnClick(view)
    findNavController().navigate(R.id.faqFragment, null, null)
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringUnpacker.unpack(encodedData, 276, 6, 803), StringUnpacker.unpack(encodedData, 282, 5, 2791))
        }
        logEvent(params, StringRestorer.restore(encodedData, 287, 18, 1670))
    }
}

private fun onTroubleShootClick(view: View) {
    performHapticFeedbackOnClick(view)
    findNavController().navigate(R.id.troubleShootFragment, null, null)
}

private fun onHowToUseClick(view: View) {
    performHapticFeedbackOnClick(view)
    findNavController().navigate(R.id.howToUseFragment, null, null)
}

private fun onWhatIsMyIpClick(view: View) {
    performHapticFeedbackOnClick(view)
    findNavController().navigate(R.id.ipInfoFragment, null, null)
}

private fun onAdMobTestClick(view: View) {
    performHapticFeedbackOnClick(view)
    // requireContext throws if the fragment is detached; the row is hidden, so this is normally
    // not reachable by tapping.
    startActivity(Intent(requireContext(), AdMobTestActivity::class.java))
}

private fun onProxyClick(view: View) {
    performHapticFeedbackOnClick(view)
    findNavController().navigate(R.id.proxySettingFragment, null, null)
}

/* ---------------------------- about list ---------------------------- */
private fun onPrivacyPolicyClick(view: View) {
    performHapticFeedbackOnClick(view)
    // Any exception while launching the external link, not only a missing handler, is turned into
    // a snackbar message.
    try {
        startActivity(Intent(StringUnpacker.unpack(encodedData, 491, 26, 1783), Uri.parse(StringHelper.build(encodedData, 517, 20, 1472))))
    } catch (e: Exception) {
        showSnackbar(StringHelper.build(encodedData, 537, 51, 512))
    }
    // Logged after the launch attempt, so the event is recorded whether the link opened or failed.
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringUnpacker.unpack(encodedData, 588, 6, 2708), StringDecoder.decode(encodedData, 594, 14, 1008))
        }
        logEvent(params, StringDecoder.decode(encodedData, 608, 22, 2036))
    }
}

private fun onRateUsClick(view: View) {
    performHapticFeedbackOnClick(view)
    // Does nothing when the helper was never created, which happens if the fragment had no
    // activity while the view was being built.
    rateUsHelper?.let { helper ->
        val action = StringUnpacker.unpack(encodedData, 630, 26, 1283)
        // Launches from the helper's own activity rather than from this fragment, so the store
        // intent is started against the host activity.
        val hostActivity = helper.activity
        val storePrefix = StringHelper.build(encodedData, 656, 20, 1924)
        try {
            val packageName = hostActivity.packageName
            val intent = Intent(action)
            intent.data = Uri.parse(storePrefix + packageName)
            // FLAG_ACTIVITY_NO_HISTORY | FLAG_ACTIVITY_NEW_DOCUMENT | FLAG_ACTIVITY_MULTIPLE_TASK
            intent.addFlags(1208483840)
            hostActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val packageName = hostActivity.packageName
            val webPrefix = StringUnpacker.unpack(encodedData, 766, 46, 1615)
            hostActivity.startActivity(Intent(action, Uri.parse(webPrefix + packageName)))
        } catch (e: Exception) {
            Toast.makeText(hostActivity, StringHelper.build(encodedData, 686, 53, 2766), Toast.LENGTH_SHORT).show()
            helper.log(StringRestorer.restore(encodedData, 739, 27, 1283) + e.message)
        }
    }
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringRestorer.restore(encodedData, 812, 6, 3065), StringRestorer.restore(encodedData, 818, 7, 2067))
        }
        logEvent(params, StringRestorer.restore(encodedData, 825, 21, 2418))
    }
}

private fun onShareAppClick(view: View) {
    performHapticFeedbackOnClick(view)
    try {
        // Sharing is skipped silently when there is no context; only exceptions thrown by the
        // share call itself reach the snackbar.
        context?.let { context ->
            shareApp(context)
        }
    } catch (e: Exception) {
        showSnackbar(StringUnpacker.unpack(encodedData, 846, 45, 624))
    }
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringDecoder.decode(encodedData, 891, 6, 1127), StringUnpacker.unpack(encodedData, 897, 9, 3093))
        }
        logEvent(params, StringRestorer.restore(encodedData, 906, 23, 1189))
    }
}

private fun onTermsOfUseClick(view: View) {
    performHapticFeedbackOnClick(view)
    // Same pattern as the privacy link: the failure becomes a snackbar and the analytics event is
    // sent regardless.
    try {
        startActivity(Intent(StringRestorer.restore(encodedData, 929, 26, 2203), Uri.parse(StringHelper.build(encodedData, 955, 51, 2525))))
    } catch (e: Exception) {
        showSnackbar(StringUnpacker.unpack(encodedData, 1006, 51, 661))
    }
    logAnalytics?.run {
        val params = Bundle().apply {
            putString(StringRestorer.restore(encodedData, 1057, 6, 1182), StringRestorer.restore(encodedData, 1063, 12, 1421))
        }
        logEvent(params, StringRestorer.restore(encodedData, 1075, 20, 1741))
    }
}

    /**
     * Method called immediately before the fragment's view hierarchy is torn down,
     * allowing it an opportunity to do any necessary cleanup.
     */
    override fun onDestroyView() {
        // The binding is cleared after the view is destroyed; click handlers that run later see
        // null and skip their binding updates.
        super.onDestroyView()
        // Nullify the instance of the fragment binding class to avoid memory leak.
        binding = null
    }

    companion object {
        /**
         * All user-visible texts, links, keys and event names above come from slices of this
         * table, each given as start offset, length and a fourth number; editing a value shifts
         * nothing else only if its length stays the same.
         */
        private val encodedData = shortArrayOf(2502, 2525, 2516, 2503, 2512, 2513, 2533, 2503, 2512, 2515, 2512, 2503, 2512,
            2523, 2518, 2512, 2552, 2516, 2523, 2516, 2514, 2512, 2503, 1612, 1616, 1620, 1607, 1625, 1612, 1642, 1606,
            1600, 1623, 1606, 1622, 1607, 1628, 1605, 1601, 1628, 1626, 1627, 1642, 1605, 1625, 1620, 1627, 1431, 1518,
            1522, 1526, 1509, 1531, 1518, 1431, 1508, 1506, 1525, 1508, 1524, 1509, 1534, 1511, 1507, 1534, 1528, 1529,
            1431, 1529, 1528, 1431, 1524, 1526, 1509, 1523, 1421, 1431, 594, 581, 605, 576, 597, 578, 541, 607, 598,
            598, 597, 578, 541, 585, 597, 593, 578, 604, 585, 541, 515, 512, 541, 607, 598, 598, 541, 606, 597, 583,
            1164, 1269, 1257, 1261, 1278, 1248, 1269, 1164, 1279, 1273, 1262, 1279, 1263, 1278, 1253, 1276, 1272, 1253,
            1251, 1250, 1164, 1262, 1273, 1249, 1276, 1257, 1278, 1164, 1250, 1251, 1164, 1263, 1261, 1278, 1256, 1174,
            1164, 3190, 3143, 3143, 3095, 3169, 3154, 3141, 3140, 3166, 3160, 3161, 3085, 3095, 3077, 3097, 3073, 3097,
            3076, 3095, 3103, 3189, 3138, 3166, 3163, 3155, 3095, 3077, 3073, 3076, 3102, 1977, 1928, 1928, 2008, 1966,
            1949, 1930, 1931, 1937, 1943, 1942, 1986, 2008, 1965, 1942, 1939, 1942, 1943, 1935, 1942, 1623, 1648, 1656,
            1661, 1652, 1653, 1585, 1637, 1662, 1585, 1655, 1652, 1637, 1650, 1657, 1585, 1648, 1633, 1633, 1585, 1639,
            1652, 1635, 1634, 1656, 1662, 1663, 1579, 1585, 2013, 1990, 1999, 2012, 1995, 1994, 2046, 2012, 1995, 1992,
            1995, 2012, 1995, 1984, 1997, 1995, 2019, 1999, 1984, 1999, 1993, 1995, 2012, 2211, 2191, 2176, 2191, 2185,
            2187, 2254, 2237, 2203, 2188, 2205, 2189, 2204, 2183, 2206, 2202, 2183, 2177, 2176, 2205, 1076, 1027, 1035,
            1033, 1040, 1027, 1094, 1063, 1026, 1045, 833, 854, 855, 855, 844, 845, 2721, 2726, 2742, 2752, 2708, 1781,
            1763, 1778, 1778, 1775, 1768, 1761, 1781, 1753, 1760, 1767, 1783, 1753, 1765, 1770, 1775, 1765, 1773, 3293,
            3313, 3326, 3313, 3319, 3317, 3248, 3299, 3301, 3314, 3299, 3315, 3298, 3321, 3296, 3300, 3321, 3327, 3326,
            3248, 3314, 3301, 3300, 3300, 3327, 3326, 3248, 3315, 3324, 3321, 3315, 3323, 3317, 3316, 732, 715, 714,
            714, 721, 720, 1639, 1643, 1636, 1643, 1645, 1647, 1578, 1657, 1663, 1640, 1657, 1641, 1656, 1635, 1658,
            1662, 1635, 1637, 1636, 2328, 2318, 2335, 2335, 2306, 2309, 2316, 3268, 3275, 3265, 3287, 3274, 3276, 3265,
            3211, 3276, 3275, 3281, 3264, 3275, 3281, 3211, 3268, 3270, 3281, 3276, 3274, 3275, 3211, 3315, 3308, 3296,
            3314, 773, 818, 818, 815, 818, 864, 815, 803, 803, 821, 818, 818, 805, 804, 890, 864, 809, 829, 800, 802,
            1485, 1499, 1482, 1482, 1495, 1488, 1497, 1485, 1470, 1485, 1501, 1484, 1499, 1499, 1488, 595, 580, 581,
            581, 606, 607, 718, 761, 753, 755, 746, 761, 700, 733, 760, 751, 1709, 1723, 1706, 1706, 1719, 1712, 1721,
            1709, 1665, 1708, 1723, 1715, 1713, 1704, 1723, 1727, 1722, 1709, 1665, 1725, 1714, 1719, 1725, 1717, 2424,
            2412, 2417, 2419, 647, 657, 640, 640, 669, 666, 659, 647, 756, 647, 663, 646, 657, 657, 666, 1686, 1689,
            1683, 1669, 1688, 1694, 1683, 1753, 1694, 1689, 1667, 1682, 1689, 1667, 1753, 1686, 1684, 1667, 1694, 1688,
            1689, 1753, 1697, 1726, 1714, 1696, 1448, 1460, 1460, 1456, 1530, 1519, 1519, 1447, 1455, 1518, 1453, 1465,
            1519, 1524, 1434, 1420, 1529, 1456, 1409, 1423, 581, 626, 626, 623, 626, 544, 591, 611, 611, 629, 626, 626,
            613, 612, 570, 544, 590, 623, 544, 577, 624, 624, 544, 577, 630, 609, 617, 620, 609, 610, 620, 613, 544,
            628, 623, 544, 591, 624, 613, 622, 544, 628, 616, 617, 627, 544, 620, 617, 622, 619, 558, 2806, 2785, 2784,
            2784, 2811, 2810, 928, 898, 921, 902, 913, 915, 905, 976, 928, 927, 924, 921, 915, 905, 1927, 1937, 1920,
            1920, 1949, 1946, 1939, 1927, 1963, 1924, 1926, 1949, 1922, 1941, 1943, 1933, 1963, 1943, 1944, 1949, 1943,
            1951, 1378, 1389, 1383, 1393, 1388, 1386, 1383, 1325, 1386, 1389, 1399, 1382, 1389, 1399, 1325, 1378, 1376,
            1399, 1386, 1388, 1389, 1325, 1365, 1354, 1350, 1364, 2025, 2021, 2038, 2031, 2017, 2032, 1982, 1963, 1963,
            2016, 2017, 2032, 2021, 2029, 2024, 2039, 1979, 2029, 2016, 1977, 353, 297, 309, 308, 302, 355, 2762, 2767,
            2778, 2767, 2701, 2721, 2747, 2722, 2730, 2720, 2793, 2746, 2798, 2721, 2750, 2731, 2720, 2798, 2746, 2726,
            2731, 2798, 2718, 2722, 2735, 2743, 2798, 2717, 2746, 2721, 2748, 2731, 2784, 2798, 2718, 2722, 2731, 2735,
            2749, 2731, 2798, 2746, 2748, 2743, 2798, 2735, 2729, 2735, 2727, 2720, 2798, 2722, 2735, 2746, 2731, 2748,
            2784, 1349, 1378, 1386, 1391, 1382, 1383, 1315, 1399, 1388, 1315, 1388, 1395, 1382, 1389, 1315, 1363, 1391,
            1378, 1402, 1315, 1360, 1399, 1388, 1393, 1382, 1337, 1315, 1575, 1595, 1595, 1599, 1596, 1653, 1632, 1632,
            1599, 1571, 1582, 1590, 1633, 1576, 1568, 1568, 1576, 1571, 1578, 1633, 1580, 1568, 1570, 1632, 1596, 1595,
            1568, 1597, 1578, 1632, 1582, 1599, 1599, 1596, 1632, 1579, 1578, 1595, 1582, 1574, 1571, 1596, 1648, 1574,
            1579, 1650, 2971, 2956, 2957, 2957, 2966, 2967, 2113, 2162, 2151, 2166, 2099, 2118, 2144, 2305, 2327, 2310,
            2310, 2331, 2332, 2325, 2305, 2349, 2304, 2323, 2310, 2327, 2311, 2305, 2349, 2321, 2334, 2331, 2321, 2329,
            547, 543, 541, 533, 516, 536, 537, 542, 535, 592, 551, 533, 542, 516, 592, 551, 514, 543, 542, 535, 606,
            592, 544, 540, 533, 529, 515, 533, 592, 548, 514, 521, 592, 561, 535, 529, 537, 542, 592, 572, 529, 516,
            533, 514, 593, 1029, 1042, 1043, 1043, 1032, 1033, 3142, 3197, 3188, 3175, 3184, 3125, 3156, 3173, 3173,
            1238, 1216, 1233, 1233, 1228, 1227, 1218, 1238, 1274, 1238, 1229, 1220, 1239, 1216, 1220, 1237, 1237, 1274,
            1222, 1225, 1228, 1222, 1230, 2298, 2293, 2303, 2281, 2292, 2290, 2303, 2229, 2290, 2293, 2287, 2302, 2293,
            2287, 2229, 2298, 2296, 2287, 2290, 2292, 2293, 2229, 2253, 2258, 2270, 2252, 2485, 2473, 2473, 2477, 2478,
            2535, 2546, 2546, 2477, 2481, 2492, 2468, 2547, 2490, 2482, 2482, 2490, 2481, 2488, 2547, 2494, 2482, 2480,
            2546, 2492, 2495, 2482, 2472, 2473, 2546, 2477, 2481, 2492, 2468, 2544, 2473, 2488, 2479, 2480, 2478, 2546,
            2484, 2483, 2489, 2488, 2469, 2547, 2485, 2473, 2480, 2481, 720, 743, 743, 762, 743, 693, 730, 758, 758,
            736, 743, 743, 752, 753, 687, 693, 731, 762, 693, 724, 741, 741, 693, 724, 739, 756, 764, 761, 756, 759,
            761, 752, 693, 737, 762, 693, 730, 741, 752, 763, 693, 737, 765, 764, 742, 693, 761, 764, 763, 766, 699,
            1276, 1259, 1258, 1258, 1265, 1264, 1497, 1512, 1535, 1504, 1534, 1453, 1474, 1515, 1453, 1496, 1534, 1512,
            1726, 1704, 1721, 1721, 1700, 1699, 1706, 1726, 1682, 1721, 1704, 1727, 1696, 1726, 1682, 1710, 1697, 1700,
            1710, 1702, 483, 481, 496, 470, 491, 491, 496, 428, 426, 426, 426, 429, 2264, 2187, 2198, 2201, 2203, 2195,
            2264, 2202, 2201, 2186, 2264, 2205, 2176, 2203, 2205, 2184, 2188, 2193, 2199, 2198, 2242, 2264, 1395, 1396,
            1404, 1398, 1403, 1390, 1407, 1384, 1435, 1471, 1445, 1445, 1471, 1464, 1457, 1526, 1444, 1459, 1447, 1443,
            1471, 1444, 1459, 1458, 1526, 1440, 1471, 1459, 1441, 1526, 1441, 1471, 1442, 1470, 1526, 1439, 1426, 1516,
            1526)
    }

}
