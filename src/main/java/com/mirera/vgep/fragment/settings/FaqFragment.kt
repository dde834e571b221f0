/*
 * Shows a searchable list of fifteen FAQ entries built from string resources and filters them by
 * question text as the user types. onViewCreated runs initializeComponents, which loads the data,
 * creates the adapter, wires the search and back listeners and styles the search field for the
 * current night mode. Each query change filters faqDataList into a new list, toggles the search
 * label and no-results views, and passes the list to the adapter. The binding exists only from
 * onCreateView to onDestroyView, so every view access goes through it nullably.
 */
package com.mirera.vgep.fragment.settings

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapters.FaqAdapter
import app.ui.binding.FaqBinding
import com.mirera.domain.model.FaqData
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import java.util.concurrent.CancellationException
import crash.CrashReporter

class FaqFragment : Fragment() {

    companion object {
        private const val TAG = "Mirera/FaqFragment"

        @JvmStatic
        fun onSearchClick(f: FaqFragment, view: View) = with(f) {
            f_2.performHapticClick(view)
            binding?.tvSearchFaq?.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun onSearchOpen(f: FaqFragment, view: View) = with(f) {
            // Setting isIconified to false expands the search view, and requesting focus puts the
            // cursor in its query field.
            binding?.searchView?.isIconified = false
            binding?.searchView?.requestFocus()
        }

        @JvmStatic
        fun onBackClick(f: FaqFragment, view: View) = with(f) {
            f_2.performHapticClick(view)
            navController.navigateUp()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no views after
     * they are destroyed.
     */
    private var binding: FaqBinding? = null

    /**
     * Resolved on first use, which requires the fragment to be hosted in a navigation graph by
     * then.
     */
    private val navController: NavController by lazy { findNavController() }

    /**
     * Assigned in initializeFaqRecyclerViewAdapter; onDestroy checks isInitialized because the
     * view may never have been created.
     */
    private lateinit var faqRecyclerViewAdapter: FaqAdapter
    /**
     * Full, unfiltered list filled by loadFaqData; every filter pass starts from it rather than
     * from the adapter's current items.
     */
    private var faqDataList: List<FaqData> = ArrayList()
    private var latestSearchQuery: String = ""

    private fun applySearchViewThemeStyling() {
        try {
            // Looks up the search view's internal text field id by name; getIdentifier returns 0
            // when no such id exists.
            val textViewID = binding?.searchView?.context?.resources?.getIdentifier(
                "android:id/search_src_text", null, null
            )
            // If the lookup chain yields null, -1 is used, findViewById then returns null and the
            // styling below is skipped.
            val searchSearchTextView: EditText? = binding?.searchView?.findViewById(textViewID ?: -1)

            if (searchSearchTextView != null && binding != null) {

                // Masking uiMode keeps only the night bits, so light text is used only when night
                // mode is explicitly on.
                when (binding!!.searchView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        searchSearchTextView.setTextColor(Color.WHITE)
                        searchSearchTextView.setHintTextColor(Color.LTGRAY)
                    }
                    else -> {
                        searchSearchTextView.setTextColor(Color.BLACK)
                        searchSearchTextView.setHintTextColor(Color.DKGRAY)
                    }
                }

                searchSearchTextView.setBackgroundResource(R.drawable.search_edit_text_background_drawable)
            }
        } catch (cancellationException: CancellationException) {
            f_2.logError(this, cancellationException)
            throw cancellationException
        } catch (e: Exception) {
            f_2.logError(this, e)
            // A failure inside the crash reporter is swallowed so that reporting does not throw
            // out of this method.
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (_: Exception) {}
        }
    }

    /**
     * Example: the query "pay" keeps every entry whose question contains "pay", "Pay" or "PAY"; a
     * null or empty query returns the full list.
     */
    private fun filterAndUpdateFaqAdapter(searchQuery: String?) {
        val updatedFaqDataList = if (searchQuery.isNullOrEmpty()) {
            faqDataList
        } else {
            val filteredFaqDataList: ArrayList<FaqData> = ArrayList()
            faqDataList.forEach {
                if (it.question.contains(searchQuery, ignoreCase = true)) {
                    filteredFaqDataList.add(it)
                }
            }
            filteredFaqDataList
        }

        updateUiIfNoMatchingResultsFound(updatedFaqDataList, searchQuery)
        // toList gives the adapter its own list instead of the working ArrayList.
        faqRecyclerViewAdapter.setItems(updatedFaqDataList.toList())
    }

    private fun initializeClickListeners() {
        // Each listener is a FaqClickListener for this fragment, told apart by the code 0, 1 or 2.
        binding?.searchView?.setOnSearchClickListener(FaqClickListener(this, 0))

        // setQuery with an empty string fires onQueryTextChange, which restores the full list and
        // shows the label again.
        binding?.searchView?.setOnCloseListener {
            binding?.tvSearchFaq?.visibility = View.VISIBLE
            binding?.searchView?.setQuery("", false)
            binding?.searchView?.clearFocus()

            // Returning false lets the SearchView carry out its default close and collapse back to
            // the icon.
            false
        }

        binding?.searchView?.setOnClickListener(FaqClickListener(this, 1))

        binding?.backButton?.setOnClickListener(FaqClickListener(this, 2))
    }

    /**
     * Order matters: the data must exist before the adapter receives it, and the adapter must
     * exist before any search listener filters into it.
     */
    private fun initializeComponents() {
        loadFaqData()
        initializeFaqRecyclerViewAdapter()
        initializeClickListeners()
        setupFaqSearchListener()
        applySearchViewThemeStyling()
    }

    private fun initializeFaqRecyclerViewAdapter() {
        faqRecyclerViewAdapter = FaqAdapter().apply {
            items = ArrayList()
        }
        (binding?.faqRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding?.faqRecyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.faqRecyclerView?.adapter = faqRecyclerViewAdapter
        faqRecyclerViewAdapter.setItems(faqDataList)
    }

    private fun loadFaqData() {
        // Each entry pairs the answer and question strings that share a number; getString needs
        // the fragment to be attached to a context.
        faqDataList = listOf(
            FaqData(
                answer = getString(R.string.faq_answer_1),
                question = getString(R.string.faq_question_1),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_2),
                question = getString(R.string.faq_question_2),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_3),
                question = getString(R.string.faq_question_3),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_4),
                question = getString(R.string.faq_question_4),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_5),
                question = getString(R.string.faq_question_5),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_6),
                question = getString(R.string.faq_question_6),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_7),
                question = getString(R.string.faq_question_7),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_8),
                question = getString(R.string.faq_question_8),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_9),
                question = getString(R.string.faq_question_9),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_10),
                question = getString(R.string.faq_question_10),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_11),
                question = getString(R.string.faq_question_11),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_12),
                question = getString(R.string.faq_question_12),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_13),
                question = getString(R.string.faq_question_13),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_14),
                question = getString(R.string.faq_question_14),
            ),
            FaqData(
                answer = getString(R.string.faq_answer_15),
                question = getString(R.string.faq_question_15),
            )
        ).toList()
    }

    private fun setupFaqSearchListener() {
        binding?.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView, since filtering already
            // happens on every text change.
            override fun onQueryTextSubmit(searchQuery: String?): Boolean {

                return false
            }

            override fun onQueryTextChange(searchQuery: String?): Boolean {
                when {
                    searchQuery.isNullOrEmpty() -> binding?.tvSearchFaq?.visibility = View.VISIBLE
                    else -> binding?.tvSearchFaq?.visibility = View.INVISIBLE
                }
                filterAndUpdateFaqAdapter(searchQuery)
                // A null query does not overwrite the last stored text.
                if (searchQuery != null) {
                    latestSearchQuery = searchQuery
                }
                return false
            }
        })
    }

    /**
     * Example: for "xyz" with no match, the message shows; clearing to "" yields the full
     * non-empty list and hides it. An empty query with an empty list, or a null query, leaves the
     * message unchanged.
     */
    private fun updateUiIfNoMatchingResultsFound(filteredFaqDataList: List<FaqData>, searchQuery: String?) {
        when {
            searchQuery == null -> Unit
            filteredFaqDataList.isNotEmpty() -> binding?.tvSearchQueryNoResultsFound?.visibility = View.GONE
            searchQuery.length > 0 -> binding?.tvSearchQueryNoResultsFound?.visibility = View.VISIBLE
        }
    }

    /**
     * Re-reading the night-mode bits lets the text colors follow a light or dark switch delivered
     * to this fragment without it being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applySearchViewThemeStyling()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FaqBinding.inflate(inflater, container, false)

        // Pad the root for window insets, leaving the top edge untouched
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val systemBarInsets = insets.getInsets(519)
            v.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the adapter created in onViewCreated, which exists only if the view was created at
        // least once.
        if (::faqRecyclerViewAdapter.isInitialized) {
            faqRecyclerViewAdapter.setItems(ArrayList())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on
        // in the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding, which every initializer reads its views
        // through.
        initializeComponents()
    }
}
