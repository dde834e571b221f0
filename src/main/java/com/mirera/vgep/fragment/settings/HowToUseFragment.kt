/*
 * Shows the how-to-use screen and returns to the previous destination when the back icon is
 * tapped. onCreateView inflates the binding and attaches an insets listener to its root.
 * onViewCreated then wires the back icon through that same binding. onDestroyView clears the
 * binding so the fragment keeps no view reference once its view is gone.
 */
package com.mirera.vgep.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.FragmentHowToUseBinding

class HowToUseFragment : Fragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; after that every binding?. call does
     * nothing.
     */
    private var binding: FragmentHowToUseBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHowToUseBinding.inflate(inflater, container, false).apply {
            // Pad the root by the system bar insets, leaving the top edge unpadded
            val scaffoldWindowInsetListener =
                androidx.core.view.OnApplyWindowInsetsListener { v, insets ->
                    val innerPadding = insets.getInsets(
                        WindowInsetsCompat.Type.statusBars()
                                or WindowInsetsCompat.Type.systemBars()
                    )
                    // The other three edges take the combined status and system bar insets, so
                    // content clears side and bottom bars and still reaches the top edge.
                    v.updatePadding(left = innerPadding.left, top = 0, right = innerPadding.right, bottom = innerPadding.bottom)
                    // Returning the insets unchanged leaves them unconsumed for child views.
                    insets
                }
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, scaffoldWindowInsetListener)
        }
        // The !! cannot fail here because binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            ivBack.setOnClickListener { view ->
                com.bumptech.glide.f_2.performHapticClick(view)
                findNavController().navigateUp()
            }
        }
    }
}
