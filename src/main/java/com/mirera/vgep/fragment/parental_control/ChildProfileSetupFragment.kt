/*
 * Lets a parent enter a child's name and pick an avatar, then hands both on to the voice
 * enrollment screen. Incoming values come from navigation saved-state handles in onCreate. The
 * view setup fills in the name and preselects the avatar, and the enroll button checks both
 * inputs. It then writes them back to the current back-stack entry, which is where onCreate looks
 * first when this screen is shown again.
 */
package com.mirera.vgep.fragment.parental_control

import app.adapters.AvatarAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.vpn.AvatarUrls
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import app.ui.binding.FragmentChildProfileSetupBinding

class ChildProfileSetupFragment : Fragment() {

    /**
     * Stays null when no child was passed in; onViewCreated treats null like 0 and keeps the name
     * field editable.
     */
    private var childId: Long? = null
    private var initialChildName: String? = null
    private var initialAvatarIndex: Int? = null

    private lateinit var binding: FragmentChildProfileSetupBinding
    private lateinit var avatarAdapter: AvatarAdapter

    /**
     * Position i holds avatarUrl(i + 1), so adapter position 0 shows avatar 1.
     */
    private val avatarUrls = List(AvatarUrls.seeds.size) { i ->
        AvatarUrls.avatarUrl(i + 1)
    }

    /**
     * Held 0-based as an adapter position; the saved-state handles carry it 1-based.
     */
    private var selectedAvatarIndex: Int? = null

    companion object {
        const val ARG_CHILD_ID = "arg_child_id"

        @JvmStatic
        fun onAvatarSelected(f: ChildProfileSetupFragment, index: Int): Any = with(f) {
            // Interface index is 0-based internally in adapter
            selectedAvatarIndex = index
        }

        @JvmStatic
        fun onChildNameEditorAction(f: ChildProfileSetupFragment, v: TextView, actionId: Int, event: KeyEvent?): Boolean = with(f) {
            // Returning true consumes the Done action after hiding the keyboard; any other action
            // returns false so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus()
                val imm = requireContext().getSystemService(InputMethodManager::class.java)
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else {
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = findNavController()
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
        // The current entry holds values this screen saved before going to voice enrollment, so
        // returning from there restores the form.
        childId = savedStateHandle?.get<Long>(ARG_CHILD_ID)
        initialChildName = savedStateHandle?.get<String>("arg_child_name")
        initialAvatarIndex = savedStateHandle?.get<Int>("arg_avatar_index")
        // Editing from the dashboard: the dashboard leaves the child on its own entry, taken once
        // here so a later "add another child" starts empty.
        if (initialChildName == null) {
            // Using remove rather than get clears the values from the previous entry, so they are
            // read at most once.
            navController.previousBackStackEntry?.savedStateHandle?.let { previous ->
                childId = previous.remove<Long>(ARG_CHILD_ID)
                initialChildName = previous.remove<String>("arg_child_name")
                initialAvatarIndex = previous.remove<Int>("arg_avatar_index")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChildProfileSetupBinding.inflate(inflater, container, false)
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialChildName?.let {
            binding.etChildName.setText(it)
            // A positive childId means an existing child, whose name is shown but locked; a null
            // or zero id leaves it editable.
            if ((childId ?: 0L) > 0L) {
                binding.etChildName.isEnabled = false
            }
        }

        // Converts the stored 1-based index to a position, for example 3 becomes 2. It is skipped
        // when a choice already exists, so a pick made before the view was recreated is kept.
        if (selectedAvatarIndex == null) initialAvatarIndex?.let { selectedAvatarIndex = it - 1 }

        setupAvatarGrid()
        setupListeners()
    }

    private fun setupWindowInsets() {
        // Pads only the bottom, by the larger bottom inset of the navigation and system bars, so
        // content clears them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, nav.bottom)
            insets
        }
    }

    private fun setupAvatarGrid() {
        @Suppress("UNCHECKED_CAST")
        avatarAdapter = AvatarAdapter(avatarUrls, FragmentResultCallback(this, 0) as (Int) -> Unit)

        // Preselect the restored avatar, if any
        selectedAvatarIndex?.let { avatarAdapter.setSelectedPosition(it) }

        binding.rvAvatars.apply {
            // A span count of 1 lays the avatars out as a single column.
            layoutManager = GridLayoutManager(requireContext(), 1)
            adapter = avatarAdapter
            setHasFixedSize(true)
        }
    }

    private fun setupListeners() {
        binding.etChildName.setOnEditorActionListener(EditorActionListener(this, 0))

        binding.btnEnrollVoice.setOnClickListener {
            f_2.performHapticClick(it)
            val childName = binding.etChildName.text?.toString()?.trim() ?: ""
            if (childName.isBlank()) {
                Toast.makeText(requireContext(), "Please enter a child name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The name is trimmed before the blank check, so a name of only spaces is refused.
            val avatarIndex = selectedAvatarIndex ?: run {
                Toast.makeText(requireContext(), "Please select an avatar", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val backStackEntry = findNavController().currentBackStackEntry
            val savedStateHandle = backStackEntry?.savedStateHandle
            // Values go onto this screen's own entry so onCreate can read them back when the user
            // returns; childId is saved even when null.
            savedStateHandle?.apply {
                set(ARG_CHILD_ID, childId)
                set("arg_child_name", childName)
                set("arg_avatar_index", avatarIndex + 1) // store 1-based for restore
            }
            findNavController().navigate(
                R.id.action_childProfileSetupFragment_to_childVoiceEnrollmentFragment, null, null, null
            )
        }

        binding.ivBackButton.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigateUp()
        }
    }
}
