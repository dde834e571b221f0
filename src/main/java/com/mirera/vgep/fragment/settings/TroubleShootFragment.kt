/*
 * Shows a troubleshooting screen whose only wired action is a back icon. The view binding exists
 * from `onCreateView` until `onDestroyView`. Content padding follows the system-bar insets.
 * Tapping the icon gives haptic feedback and then navigates up.
 */
package com.mirera.vgep.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.f_2
import app.ui.binding.IconContentHolder

class TroubleShootFragment : Fragment() {
  /**
   * This is set only while the view exists and is cleared in `onDestroyView`, so the fragment does
   * not keep a destroyed view.
   */
  private var _binding: IconContentHolder? = null

  /**
   * `lazy` delays the lookup until the first back click, when the fragment is attached to its
   * navigation host.
   */
  private val navController: NavController by lazy { findNavController() }

  /**
   * Reading this before `onCreateView` or after `onDestroyView` throws, because `_binding` is null
   * then.
   */
  private val binding: IconContentHolder
    get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding =
        IconContentHolder.inflate(inflater, container, false)
    // The listener runs again each time insets are dispatched, such as on rotation or when the
    // bars change.
    ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
      applySystemBarPadding(v, insets)
    }
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initializeClickListeners()
  }

  // Pads the content for the system bars, leaving the top edge untouched.
  private fun applySystemBarPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars =
        insets.getInsets(WindowInsetsCompat.Type.systemBars())

    // With insets of left 0, right 0 and bottom 48, the padding becomes (0, 0, 0, 48). The top
    // padding is always reset to 0.
    v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
    // The insets are returned unchanged so child views still receive them.
    return insets
  }

  private fun initializeClickListeners() {
    binding.iconImage.setOnClickListener {
      onBackClicked(it)
    }
  }

  private fun onBackClicked(view: View) {
    f_2.performHapticClick(view)
    navController.navigateUp()
  }

  companion object {
    private const val TAG = "Mirera/TroubleShootFragment"
  }
}
