/*
 * Applies the saved night-mode theme from SettingsSharedPrefs once at process start, before any
 * activity is shown.
 */
package app.iso.screenrecorder

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.iso.screenrecorder.util.SettingsSharedPrefs

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        setTheme()
    }

    private fun setTheme() {
        AppCompatDelegate.setDefaultNightMode(SettingsSharedPrefs.getTheme(this))
    }
}
