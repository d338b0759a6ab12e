/*
 * Keeps the recorder's user settings in one private preferences file and defines the option tables
 * that settings choices are made from. Each table maps a list position, counted from 0, to the
 * value it stands for, such as a frame rate or a gravity. Each setter writes one key with apply(),
 * and each getter reads that key back, falling back to a fixed default when nothing is stored.
 * Several of those defaults are taken from the tables by position. Most settings store the chosen
 * value itself, while video resolution stores a position in VIDEO_RESOLUTION.
 */
package app.iso.screenrecorder.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.media.MediaRecorder.AudioSource
import android.util.Size
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity

import androidx.appcompat.app.AppCompatDelegate

import app.iso.screenrecorder.R

object SettingsSharedPrefs {

    /**
     * Maps positions to countdown values. Position 0 holds -1, which getCountdownTimer returns
     * when nothing is stored. Keys here and in every table below are appended in rising order from
     * 0, so valueAt(i) and get(i) agree, and the defaults read through valueAt depend on that
     * order.
     */
    val COUNTDOWN_TIMER: SparseIntArray = SparseIntArray().apply {
        append(0, -1)
        append(1, 3)
        append(2, 5)
        append(3, 10)
    }

    /**
     * Maps positions to frame sizes, width by height. Only a position is saved for this setting,
     * and getVideoResolution's default of 4 selects 1280 by 720.
     */
    val VIDEO_RESOLUTION: SparseArray<Size> = SparseArray<Size>().apply {
        append(0, Size(426, 240)) // 240p
        append(1, Size(640, 360)) // 360p
        append(2, Size(854, 480)) // 480p
        append(3, Size(960, 540)) // 540p
        append(4, Size(1280, 720)) // 720p
        append(5, Size(1920, 1080)) // 1080p
        append(6, Size(2960, 1440)) // 1440p
    }

    /**
     * Maps positions to frames per second. getFPS falls back to valueAt(3), which is 30.
     */
    val VIDEO_FPS: SparseIntArray = SparseIntArray().apply {
        append(0, 15)
        append(1, 20)
        append(2, 25)
        append(3, 30)
        append(4, 40)
        append(5, 50)
        append(6, 60)
    }

    /**
     * Maps positions to audio bit rates in bits per second. getAudioEncodingBR falls back to
     * valueAt(3), which is 128000.
     */
    val AUDIO_ENCODING_BIT_RATE: SparseIntArray = SparseIntArray().apply {
        append(0, 64000)
        append(1, 96000)
        append(2, 112000)
        append(3, 128000)
        append(4, 160000)
        append(5, 192000)
    }

    /**
     * Maps positions to MediaRecorder audio source constants. getAudioSource falls back to
     * AudioSource.MIC, the same value as position 0.
     */
    val AUDIO_SOURCES: SparseIntArray = SparseIntArray().apply {
        append(0, AudioSource.MIC)
        append(1, AudioSource.VOICE_COMMUNICATION)
    }

    /**
     * Maps positions to video bit rates in bits per second. getVideoEncodingBR falls back to
     * valueAt(1), which is 2_000_000.
     */
    val VIDEO_ENCODING_BIT_RATE: SparseIntArray = SparseIntArray().apply {
        append(0, 1_000_000)
        append(1, 2_000_000)
        append(2, 3_000_000)
        append(3, 4_000_000)
        append(4, 5_000_000)
        append(5, 8_000_000)
        append(6, 12_000_000)
    }

    /**
     * Maps positions to AppCompatDelegate night modes. getTheme falls back to position 0, which
     * follows the system setting.
     */
    val THEME_TYPE: SparseIntArray = SparseIntArray().apply {
        append(0, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        append(1, AppCompatDelegate.MODE_NIGHT_NO)
        append(2, AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * Holds nine positions laid out as a three by three grid read row by row, from top start
     * through centre to bottom end. getWatermarkGravity falls back to position 0, which is top
     * start.
     */
    val WATERMARK_GRAVITY: SparseIntArray = SparseIntArray().apply {
        append(0, Gravity.TOP or Gravity.START)
        append(1, Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        append(2, Gravity.TOP or Gravity.END)
        append(3, Gravity.START or Gravity.CENTER_VERTICAL)
        append(4, Gravity.CENTER)
        append(5, Gravity.END or Gravity.CENTER_VERTICAL)
        append(6, Gravity.BOTTOM or Gravity.START)
        append(7, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        append(8, Gravity.BOTTOM or Gravity.END)
    }

    /**
     * These strings name the entries in the stored file. Changing one leaves values saved under
     * the old string behind, and the matching getter then returns its default.
     */
    private const val FPS_KEY: String = "FSP"
    private const val VIDEO_RESOLUTION_KEY: String = "VideoResolution"
    private const val VIDEO_ENCODING_BR_KEY: String = "VideoEncodingBR"
    private const val AUDIO_SOURCE_KEY: String = "AudioSource"
    private const val AUDIO_ENCODING_BR_KEY: String = "AudioEncodingBR"
    private const val THEME_KEY: String = "Theme"
    private const val MICROPHONE_KEY: String = "Microphone"
    private const val CAMERA_KEY: String = "Camera"
    private const val BRUSH_SIZE_KEY: String = "BrushSize"
    private const val DRAW_KEY: String = "Draw"
    private const val FLOATING_CONTROLS_KEY: String = "FloatingControls"
    private const val COUNTDOWN_TIMER_KEY: String = "CountdownTimer"
    private const val MOVE_TASK_BACK_KEY: String = "MoveTaskBack"
    private const val WATERMARK_KEY: String = "Watermark"
    private const val WATERMARK_GRAVITY_KEY: String = "WatermarkGravity"
    private const val WATERMARK_TEXT_KEY: String = "WatermarkText"
    private const val WATERMARK_COLOR_KEY: String = "WatermarkColor"
    private const val WATERMARK_TEXT_SIZE_KEY: String = "WatermarkTextSize"
    private const val WATERMARK_ALPHA_KEY: String = "WatermarkAlpha"
    private const val PORTRAIT_MODE_KEY: String = "PortraitMode"

    /**
     * Every accessor goes through here with the same file name and MODE_PRIVATE, so all settings
     * share one file that is private to this app. Android caches the instance per file name, so
     * calling this on each read and write does not reopen the file.
     */
    private fun getSharedPreferencesSettings(context: Context): SharedPreferences =
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE)

    /**
     * Stores the mode and also applies it immediately through setDefaultNightMode. apply() updates
     * the in-memory values at once and writes to disk in the background, so a getTheme call right
     * afterwards already returns the new mode.
     */
    fun setTheme(mode: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(THEME_KEY, mode).apply()
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun getTheme(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(THEME_KEY, THEME_TYPE.valueAt(0))

    /**
     * This setter and the ones below accept any Int or Float without checking it against the
     * tables. A value outside a table is stored and returned unchanged.
     */
    fun setWatermarkGravity(gravity: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(WATERMARK_GRAVITY_KEY, gravity).apply()
    }

    fun getWatermarkGravity(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(WATERMARK_GRAVITY_KEY, WATERMARK_GRAVITY.valueAt(0))

    fun setVideoEncodingBR(bitRate: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(VIDEO_ENCODING_BR_KEY, bitRate).apply()
    }

    fun getVideoEncodingBR(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(VIDEO_ENCODING_BR_KEY, VIDEO_ENCODING_BIT_RATE.valueAt(1))

    fun setAudioEncodingBR(bitRate: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(AUDIO_ENCODING_BR_KEY, bitRate).apply()
    }

    fun getAudioEncodingBR(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(AUDIO_ENCODING_BR_KEY, AUDIO_ENCODING_BIT_RATE.valueAt(3))

    fun setWatermarkAlpha(alpha: Float, context: Context) {
        getSharedPreferencesSettings(context).edit().putFloat(WATERMARK_ALPHA_KEY, alpha).apply()
    }

    /**
     * Returns 1f when no alpha has been stored.
     */
    fun getWatermarkAlpha(context: Context): Float =
        getSharedPreferencesSettings(context).getFloat(WATERMARK_ALPHA_KEY, 1f)

    fun setWatermarkTextSize(size: Float, context: Context) {
        getSharedPreferencesSettings(context).edit().putFloat(WATERMARK_TEXT_SIZE_KEY, size).apply()
    }

    fun getWatermarkTextSize(context: Context): Float =
        getSharedPreferencesSettings(context).getFloat(WATERMARK_TEXT_SIZE_KEY, 14f)


    fun enableWatermark(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(WATERMARK_KEY, enable).apply()
    }

    fun isWatermarkEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(WATERMARK_KEY, false)

    fun setWatermark(watermark: String, context: Context) {
        getSharedPreferencesSettings(context).edit().putString(WATERMARK_TEXT_KEY, watermark).apply()
    }

    /**
     * Returns the app_name string resource when no text has been stored.
     */
    fun getWatermark(context: Context): String =
        getSharedPreferencesSettings(context).getString(WATERMARK_TEXT_KEY, context.getString(R.string.app_name))
            .toString()

    fun setWatermarkColor(color: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(WATERMARK_COLOR_KEY, color).apply()
    }

    fun getWatermarkColor(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(WATERMARK_COLOR_KEY, Color.WHITE)

    fun setBrushSize(size: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(BRUSH_SIZE_KEY, size).apply()
    }

    fun getBrushSize(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(BRUSH_SIZE_KEY, 15)

    /**
     * The microphone flag and the audio source are stored under separate keys. On a fresh install
     * the flag reads true and the source reads AudioSource.MIC.
     */
    fun enableMic(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(MICROPHONE_KEY, enable).apply()
    }

    fun setAudioSource(source: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(AUDIO_SOURCE_KEY, source).apply()
    }

    fun getAudioSource(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(AUDIO_SOURCE_KEY, AudioSource.MIC)

    fun isMicEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(MICROPHONE_KEY, true)

    fun enableDraw(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(DRAW_KEY, enable).apply()
    }

    fun isDrawEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(DRAW_KEY, false)

    fun enablePortraitMode(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(PORTRAIT_MODE_KEY, enable).apply()
    }

    fun isPortraitModeEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(PORTRAIT_MODE_KEY, true)


    fun enableMoveTaskBack(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(MOVE_TASK_BACK_KEY, enable).apply()
    }

    /**
     * Reads the flag written by enableMoveTaskBack and defaults to true, as do the microphone and
     * portrait flags. The draw, camera, floating controls and watermark flags default to false.
     */
    fun moveTaskBack(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(MOVE_TASK_BACK_KEY, true)

    fun enableCamera(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(CAMERA_KEY, enable).apply()
    }

    fun isCameraEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(CAMERA_KEY, false)

    fun enableFloatingControls(enable: Boolean, context: Context) {
        getSharedPreferencesSettings(context).edit().putBoolean(FLOATING_CONTROLS_KEY, enable).apply()
    }

    fun isFloatingControlsEnabled(context: Context): Boolean =
        getSharedPreferencesSettings(context).getBoolean(FLOATING_CONTROLS_KEY, false)

    /**
     * Stores the frame rate itself, not its position in VIDEO_FPS.
     */
    fun setFPS(fps: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(FPS_KEY, fps).apply()
    }

    fun getFPS(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(FPS_KEY, VIDEO_FPS.valueAt(3))

    /**
     * Unlike the other setters, this one takes a position, and the size comes from looking that
     * position up in VIDEO_RESOLUTION. For example, a stored 5 gives 1920 by 1080.
     */
    fun setVideoResolution(position: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(VIDEO_RESOLUTION_KEY, position).apply()
    }

    fun getVideoResolution(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(VIDEO_RESOLUTION_KEY, 4)

    fun setCountdownTimer(time: Int, context: Context) {
        getSharedPreferencesSettings(context).edit().putInt(COUNTDOWN_TIMER_KEY, time).apply()
    }

    /**
     * Returns -1, COUNTDOWN_TIMER's first value, when nothing is stored. The table's other entries
     * are 3, 5 and 10.
     */
    fun getCountdownTimer(context: Context): Int =
        getSharedPreferencesSettings(context).getInt(COUNTDOWN_TIMER_KEY, COUNTDOWN_TIMER.valueAt(0))

}
