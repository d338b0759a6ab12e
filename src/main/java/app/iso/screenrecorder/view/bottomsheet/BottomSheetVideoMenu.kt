package app.iso.screenrecorder.view.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.iso.screenrecorder.databinding.BottomSheetVideoMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Each button calls the listener first and then dismisses the sheet, so every tap reaches the
 * listener exactly once before the sheet closes. A sheet that the system recreates has no listener
 * and only closes.
 */
class BottomSheetVideoMenu(private val menuClickListener: MenuClickListener? = null) :
    BottomSheetDialogFragment() {

    interface MenuClickListener {
        fun onShareButtonClicked()
        fun onDeleteButtonClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = BottomSheetVideoMenuBinding.inflate(layoutInflater)

        // The callback runs while the fragment is still attached, before dismiss starts tearing it
        // down.
        binding.btnShareVideo.setOnClickListener {
            menuClickListener?.onShareButtonClicked()
            this.dismiss()
        }
        binding.btnDeleteVideo.setOnClickListener {
            menuClickListener?.onDeleteButtonClicked()
            this.dismiss()
        }

        return binding.root
    }
}
