/*
 * Both buttons build intents from the same store page link and close the sheet as soon as the
 * intent is handed off.
 */
package app.iso.screenrecorder.view.bottomsheet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.iso.screenrecorder.BuildConfig
import app.iso.screenrecorder.databinding.BottomSheetMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app menu: its version, and buttons to share the app and to rate it on its store page.
 */
class BottomSheetMenu : BottomSheetDialogFragment() {

    /**
     * Built from the application ID, so the link always points at this build's own store page.
     */
    private val storeLink = "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment attaches the returned root itself.
        val binding = BottomSheetMenuBinding.inflate(inflater, container, false)

        binding.txtVersion.text = "Version ${BuildConfig.VERSION_NAME}"

        binding.btnShareApp.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, storeLink)
                type = "text/plain"
            }
            // A chooser, so the user picks the app to share with each time.
            startActivity(Intent.createChooser(sendIntent, "Share app"))
            dismiss()
        }
        binding.btnRateApp.setOnClickListener {
            // ACTION_VIEW hands the link to whatever app on the device opens such links.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)))
            dismiss()
        }

        return binding.root
    }
}
