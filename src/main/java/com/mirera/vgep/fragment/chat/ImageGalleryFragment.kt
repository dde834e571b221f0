/*
 * Shows the image strings passed in the fragment arguments as a swipeable pager inside a
 * full-screen sheet dialog, with a page counter, a swipe hint and a close button. onCreateView
 * inflates the binding and turns off the window title and dimming. onStart stretches both the
 * dialog window and the sheet view to match their parent. onViewCreated connects the adapter, the
 * starting page and the page callback that keeps the counter current.
 */
package com.mirera.vgep.fragment.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.google.android.material.bottomsheet.BottomSheetBehavior

import adapters.ImagePagerAdapter
import bindings.RetryCallback
import paging.PageChangeCallback
import sheet.SheetDialog
import sheet.SheetDialogFragment

/**
 * Full-screen image gallery with swipe navigation.
 *
 * Receives a list of images and an initial index.
 */
class ImageGalleryFragment : SheetDialogFragment() {

    private var binding: RetryCallback? = null

    /**
     * Falls back to an empty array when no arguments exist, so the pager gets no pages and the
     * counter reads "1 of 0".
     */
    private val images: Array<String> by lazy {
        arguments?.getStringArray(ARG_IMAGES) ?: emptyArray()
    }

    /**
     * Defaults to the first page when the argument is missing.
     */
    private val startIndex: Int by lazy {
        arguments?.getInt(ARG_START_INDEX, 0) ?: 0
    }

    companion object {
        private const val ARG_IMAGES = "images"
        private const val ARG_START_INDEX = "startIndex"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RetryCallback.inflate(inflater, container, false)

        dialog?.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            // Remove background dimming
            window.setDimAmount(0f)
        }

        // The binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later listener calls use null-safe access, so once the binding is cleared they do
        // nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Make the dialog window fill the screen
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        (dialog as? SheetDialog)?.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )?.let { sheet ->
            BottomSheetBehavior.B(sheet).apply {
                J(3)
                K = false
                I(0)
            }
            // Makes the sheet view match the full-screen window size set above.
            sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = binding?.pager
        val imageList = images.toList()
        val totalImages = imageList.size

        pager?.adapter = ImagePagerAdapter(imageList)
        pager?.setCurrentItem(startIndex, false)

        // Update counter
        binding?.counter?.text = "${startIndex + 1} of $totalImages"

        // Listen for page changes to update counter
        pager?.registerOnPageChangeCallback(object : PageChangeCallback() {
            // Belongs to this one callback and only ever changes from false to true, so the hint
            // never reappears.
            var hasSwiped = false

            override fun onPageSelected(position: Int) {
                // Positions are zero-based; with 5 images, position 2 shows "3 of 5".
                binding?.counter?.text = "${position + 1} of $totalImages"

                // Hide swipe hint after first swipe
                if (!hasSwiped && position != startIndex) {
                    // Landing on the start page does not count as a swipe; starting at 2, moving
                    // to 3 hides the hint.
                    hasSwiped = true
                    binding?.swipeHint?.visibility = View.GONE
                }
            }
        })

        // Close button
        binding?.closeButton?.setOnClickListener { dismiss() }

        // Back press dismisses the sheet
        com.bumptech.glide.c_2.a(
            requireActivity().onBackPressedDispatcher,
            viewLifecycleOwner,
            { dismiss() },
            2
        )
    }
}
