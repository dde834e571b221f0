package com.mirera.vgep.fragment.settings

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * Shows a list of app languages, keeps the chosen code in shared preferences, applies it as the
 * process and resource locale, and then recreates the activity so the new language takes effect.
 * The fragment owns a nested adapter that tracks the selected code itself and reports clicks back
 * through a callback to changeAppLanguage.
 */
@AndroidEntryPoint
class LanguageSettingsFragment : Hilt_LanguageSettingsFragment() {

    @Inject
    lateinit var logAnalytics: AnalyticsTracker
    private val TAG = "Mirera/LanguageSettingsFragment"
    private var rvLanguageSettingsList: RecyclerView? = null
    private var ivLanguageSettingBack: ImageFilterView? = null
    /**
     * Assigned in onViewCreated before setupRecyclerView reads appLanguage, so that call order
     * must be kept.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    private var languageAdapter: LanguageAdapter? = null

    data class Language(val name: String, val code: String, val flagResId: Int)

    /**
     * Full catalog, also used to find the display name for the toast, even for codes that are not
     * listed on screen.
     */
    private val supportedLanguages = listOf(
        Language("English", "en", R.drawable.ic_flag_en),
        Language("Español", "es", R.drawable.ic_flag_es),
        Language("Svenska", "sv", R.drawable.ic_flag_sv),
        Language("中文", "zh", R.drawable.ic_flag_zh),
        Language("हिन्दी", "hi", R.drawable.ic_flag_hi),
        Language("اردو", "ur", R.drawable.ic_flag_ur),
        Language("العربية", "ar", R.drawable.ic_flag_ar),
        Language("日本語", "ja", R.drawable.ic_flag_ja),
        Language("Русский", "ru", R.drawable.ic_flag_ru)
    )
    /**
     * Filters the catalog while keeping catalog order, so the list shows two rows: English, then
     * اردو.
     */
    private val displayedLanguageCodes = setOf("en", "ur")

    /**
     * The adapter keeps its own copy of the selected code and changes it on click, so the
     * checkmark updates without reading preferences again.
     */
    inner class LanguageAdapter(
        private var languages: List<Language>,
        private var selectedLanguageCode: String,
        private val onLanguageSelected: (Language) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The non-null assertions make a holder fail as soon as it is built if item_language
             * lacks any of these ids.
             */
            private val tvLanguageName: TextView = itemView.findViewById(R.id.tvLanguageName)!!
            private val ivLanguageFlag: ImageFilterView = itemView.findViewById(R.id.ivLanguageFlag)!!
            private val ivCheckIcon: ImageView = itemView.findViewById(R.id.ivCheckIcon)!!
            private val clLanguageItemRoot: View = itemView.findViewById(R.id.clLanguageItemRoot)!!

            fun bind(language: Language) {
                tvLanguageName.text = language.name
                ivLanguageFlag.setImageResource(language.flagResId)


                // Direction comes from each row's own language code, not from the current app
                // locale; for example, the "ur" row lays out RTL even while English is active.
                val rtlLanguages = listOf("ar", "ur", "he", "fa")
                val isItemRtl = rtlLanguages.contains(language.code)

                val itemLayoutDirection = if (isItemRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
                clLanguageItemRoot.layoutDirection = itemLayoutDirection
                tvLanguageName.layoutDirection = itemLayoutDirection
                // Locale text direction plus view-start alignment makes the name follow the row
                // direction just set above.
                tvLanguageName.textDirection = View.TEXT_DIRECTION_LOCALE
                tvLanguageName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

                // Show checkmark only if it's the selected language
                if (language.code == selectedLanguageCode) {
                    ivCheckIcon.visibility = View.VISIBLE
                } else {
                    ivCheckIcon.visibility = View.GONE
                }

                // The listener is set again on every bind because holders are recycled, so each
                // click captures the language currently bound.
                itemView.setOnClickListener {
                    f_2.performHapticClick(it)
                    // Only handle click if the selected language is different
                    if (selectedLanguageCode != language.code) {
                        // The selection is updated before the callback so the rebind below draws
                        // the checkmark on the new row.
                        selectedLanguageCode = language.code
                        onLanguageSelected(language) // Pass the Language object on click
                        notifyDataSetChanged() // Re-bind all items to update checkmark's visibility
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language, parent, false)
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            holder.bind(languages[position])
        }

        override fun getItemCount(): Int = languages.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_language_settings, container, false)
    }

    /**
     * initializeViews must run first because the later steps use the view fields, and the
     * preference manager must exist before setupRecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        initializeSharedPreferenceManager()
        initializeClickListener()
        setupRecyclerView()

        rvLanguageSettingsList?.apply {
            setHasFixedSize(true)
            // With clipToPadding off, rows can scroll into the bottom padding that the inset pass
            // adds for the navigation bar.
            clipToPadding = false
            val initialPaddingBottom = paddingBottom
            // Kept on the list for applyBottomInsets, which each inset pass runs.
            tag = initialPaddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(this, WindowInsetsListener(this, 0))
        }


        logAnalytics.track("language_settings", mapOf("screen" to "displayed"), EventCategory.USER_LIFECYCLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cleanupResources()
    }

    /**
     * Detaches the adapter and drops the view references once the view is destroyed; any exception
     * is logged rather than thrown.
     */
    private fun cleanupResources() {
        try {

            rvLanguageSettingsList?.adapter = null
            rvLanguageSettingsList = null
            ivLanguageSettingBack = null
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error during cleanup: ${e.message}")
        }
    }

    private fun initializeSharedPreferenceManager() {
        sharedPreferenceManager = SharedPreferenceManager.getInstance(requireContext())
    }


    private fun initializeViews(view: View) {
        rvLanguageSettingsList = view.findViewById(R.id.rv_language_settings_list)
        ivLanguageSettingBack = view.findViewById(R.id.iv_language_setting_back)
    }

    private fun initializeClickListener() {
        ivLanguageSettingBack?.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().popBackStack()
        }
    }


    private fun setupRecyclerView() {
        rvLanguageSettingsList?.layoutManager = LinearLayoutManager(requireContext())

        // Falls back to the device language when no preference is stored, such as on first launch.
        val savedLanguageCode =
            sharedPreferenceManager.appLanguage ?: Locale.getDefault().language
        val languagesToDisplay = supportedLanguages.filter { it.code in displayedLanguageCodes }

        languageAdapter = LanguageAdapter(
            languagesToDisplay,
            savedLanguageCode,
            onLanguageSelected = { language -> changeAppLanguage(language.code) }
        )
        rvLanguageSettingsList?.adapter = languageAdapter
    }

    /**
     * Selecting the language that is already saved does nothing. Otherwise the steps are tracking,
     * persisting, applying the locale, showing the toast, and finally recreating the activity,
     * which tears this fragment down.
     */
    private fun changeAppLanguage(langCode: String) {
        if (sharedPreferenceManager.appLanguage == langCode) {
            return
        }
        logAnalytics.track("language_changed", mapOf("language_code" to langCode),EventCategory.UI_INTERACTION)
        sharedPreferenceManager.appLanguage = langCode
        setLocale(requireContext(), langCode)
        val languageName =
            supportedLanguages.find { it.code == langCode }?.name ?: "Selected"
        Toast.makeText(
            requireContext(),
            getString(R.string.language_changed, languageName),
            Toast.LENGTH_SHORT
        ).show()
        requireActivity().recreate()
    }

    /**
     * Builds a language-only Locale from the code, then sets it as the JVM default and on the
     * given context's resource configuration, starting from a copy of the current configuration.
     */
    private fun setLocale(context: Context, langCode: String) {
        val locale = Locale(langCode)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    companion object {
        @JvmStatic
        fun applyBottomInsets(list: RecyclerView, v: View, insets: WindowInsetsCompat) = run {
            val initialPaddingBottom = list.tag as Int
            // Apply bottom inset for nav bar
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(
                v.paddingLeft, v.paddingTop, v.paddingRight, initialPaddingBottom + navBottom
            )
            // run returns this last expression, so the insets are passed back unchanged.
            insets
        }
    }
}
