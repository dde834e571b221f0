/*
 * Plays a video from a URL in a dialog sized to most of the screen. newInstance stores the URL in
 * the arguments bundle. onViewCreated reads it back, attaches playback controls to the video view,
 * starts playback and resizes the dialog window.
 */
package com.mirera.vgep.fragment.chat

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.fragment.app.DialogFragment
import app.ui.binding.VideoHolder

class VideoPreviewDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_VIDEO_URL = "video_url"

        fun newInstance(videoUrl: String): VideoPreviewDialogFragment {
            val fragment = VideoPreviewDialogFragment()
            val args = Bundle()
            args.putString(ARG_VIDEO_URL, videoUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: VideoHolder? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span it throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = VideoHolder.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding on to destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoView = binding.videoView
        val videoUrl = arguments?.getString(ARG_VIDEO_URL)

        // With no URL argument, nothing plays and the window keeps its default size.
        videoUrl?.let {
            val mediaController = MediaController(requireContext())
            mediaController.setAnchorView(videoView)
            videoView.setMediaController(mediaController)
            videoView.setVideoURI(Uri.parse(it))
            videoView.start()

            // Set dialog size relative to screen
            val displayMetrics = resources.displayMetrics
            // A 1080×2400 screen, for example, gives an 864×1920 window.
            val width = (displayMetrics.widthPixels * 0.8).toInt()
            val height = (displayMetrics.heightPixels * 0.8).toInt()
            dialog?.window?.setLayout(width, height)
        }
    }
}
