/*
 * Exercises the gallery tab of MainActivity against AppHost's media store: listing cards, the
 * empty state, search, pull to refresh, sharing, deleting (including files owned by another app)
 * and the storage permission request. Recordings are added before or after launch, depending on
 * whether a test needs the first load to see them. The RecyclerView is laid out by hand so its
 * rows exist as child views, and per-video menus are found as child fragments of VideosFragment
 * under the tag "menu_video". MediaStore queries check what actually remains stored after a
 * delete.
 */
package app.iso.screenrecorder

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.iso.screenrecorder.view.MainActivity
import app.iso.screenrecorder.view.mainnavigation.VideosFragment
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    private val host = AppHost()
    private lateinit var activity: MainActivity

    /**
     * Launches the activity and returns its gallery list; activity is set here, so other helpers
     * that use it need start to have run.
     */
    private fun start(): RecyclerView {
        activity = host.launch()
        return activity.findViewById(R.id.recyclerViewVideosGallery)
    }

    /**
     * A manual measure and a 1000 x 4000 layout make the RecyclerView bind rows as child views;
     * the names come back in row order, without the file extension.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtName).text.toString() }
    }

    /**
     * Lays out the rows, taps the menu button of the row at position, and runs the looper so the
     * menu fragment is committed before its view is read.
     */
    private fun openVideoMenu(list: RecyclerView, position: Int): View {
        names(list)
        list.getChildAt(position).findViewById<View>(R.id.btnMenu).performClick()
        host.idle()
        val fragment = host.shownFragment() as VideosFragment
        return fragment.childFragmentManager.findFragmentByTag("menu_video")!!.requireView()
    }

    @Test
    fun recordingsAppearAsCardsWithNameDurationAndSize() {
        host.grantPermissions()
        // 125 000 ms is 2 min 5 s and 3 725 000 ms is 1 h 2 min 5 s, so the two cards exercise the
        // formats without and with hours.
        host.addRecording("Clip.mp4", 125_000, ByteArray(3000))
        host.addRecording("Long.mp4", 3_725_000, ByteArray(3000))
        val list = start()

        host.waitFor { list.adapter!!.itemCount == 2 }
        // Sorting makes the check independent of the gallery's ordering.
        assertEquals(listOf("Clip", "Long"), names(list).sorted())
        // The expected size goes through the same platform formatter, so the check does not depend
        // on locale or units.
        val size = Formatter.formatFileSize(activity, 3000)
        fun shown(name: String) = list.getChildAt(names(list).indexOf(name)).findViewById<TextView>(R.id.txtDurationSize).text.toString()
        assertEquals("02:05 \u2219 $size", shown("Clip"))
        // Hours appear only when nonzero: 02:05 for the short clip and 1:02:05 for the long one,
        // each followed by a bullet and the size.
        assertEquals("1:02:05 \u2219 $size", shown("Long"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtNoVideos).visibility)
    }

    @Test
    fun emptyStoreShowsNoVideosText() {
        host.grantPermissions()
        start()
        // With permission granted and nothing stored, the empty-state text is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtNoVideos).visibility)
    }

    @Test
    fun searchFiltersByNameIgnoringCaseAndClearingShowsAll() {
        host.grantPermissions()
        host.addRecording("Game_Level.mp4", 1000, ByteArray(10))
        host.addRecording("Tutorial.mp4", 1000, ByteArray(10))
        val list = start()
        host.waitFor { list.adapter!!.itemCount == 2 }

        activity.findViewById<View>(R.id.btnSearch).performClick()
        val search = activity.findViewById<TextInputEditText>(R.id.txtSearch)
        // Upper-case "LEVEL" still matches Game_Level, so the filter ignores case.
        search.setText("LEVEL")
        host.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Game_Level"), names(list))

        // Cancelling the search drops the filter, and the list returns to both recordings.
        activity.findViewById<View>(R.id.btnCancelSearch).performClick()
        host.waitFor { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun pullToRefreshLoadsNewRecordings() {
        host.grantPermissions()
        val list = start()
        // Added after launch, so the first load has already missed it, which the next assertion
        // shows.
        host.addRecording("Later.mp4", 1000, ByteArray(10))
        assertEquals(0, list.adapter!!.itemCount)

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // The refresh listener is private to SwipeRefreshLayout, so it is taken by reflection and
        // called directly instead of simulating a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.waitFor { list.adapter!!.itemCount == 1 }
        // The refresh indicator has been turned off again after the reload.
        assertEquals(false, refresh.isRefreshing)
    }

    @Test
    fun shareStartsChooserWithTheVideo() {
        host.grantPermissions()
        val uri = host.addRecording("Clip.mp4", 1000, ByteArray(10))
        val list = start()
        host.waitFor { list.adapter!!.itemCount == 1 }

        openVideoMenu(list, 0).findViewById<View>(R.id.btnShareVideo).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared video travels as EXTRA_INTENT inside the chooser intent.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/mp4", send.type)
        // The stream is the same content URI that addRecording returned.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun videoMenuOpenWhileTheActivityIsRecreatedComesBackAndCloses() {
        host.grantPermissions()
        host.addRecording("Clip.mp4", 1000, ByteArray(10))
        val list = start()
        host.waitFor { list.adapter!!.itemCount == 1 }
        openVideoMenu(list, 0)

        // Recreating the activity restores the open menu fragment from saved state, and a tap
        // inside the restored menu must still dismiss it.
        host.controller.recreate()
        host.idle()
        val fragments = (host.shownFragment() as VideosFragment).childFragmentManager
        fragments.findFragmentByTag("menu_video")!!.requireView().findViewById<View>(R.id.btnShareVideo).performClick()
        host.idle()
        assertNull(fragments.findFragmentByTag("menu_video"))
    }

    @Test
    fun deleteAsksThenRemovesTheVideo() {
        host.grantPermissions()
        host.addRecording("Keep.mp4", 1000, ByteArray(10))
        host.addRecording("Remove.mp4", 1000, ByteArray(10))
        val list = start()
        host.waitFor { list.adapter!!.itemCount == 2 }
        // Cards are located by name, since the row order is not fixed.
        val position = names(list).indexOf("Remove")

        openVideoMenu(list, position).findViewById<View>(R.id.btnDeleteVideo).performClick()
        host.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation names the full file name with its extension, while the card shows it
        // without.
        assertEquals("Remove.mp4", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        host.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Keep"), names(list))
        assertEquals(listOf("Keep.mp4"), storedNames())
    }

    @Test
    fun deleteOfAnotherAppsVideoWaitsForConsent() {
        host.grantPermissions()
        // owner marks the row as belonging to another package, so deleting it needs the user's
        // consent through an IntentSender request.
        val uri = host.addRecording("Shared.mp4", 1000, ByteArray(10), owner = "other.app")
        val list = start()
        host.waitFor { list.adapter!!.itemCount == 1 }

        fun deleteAndAnswer(resultCode: Int) {
            // The earlier request is kept, so the wait below can tell a new request apart from the
            // one left by the first round.
            val previous = shadowOf(activity).lastIntentSenderRequest
            openVideoMenu(list, 0).findViewById<View>(R.id.btnDeleteVideo).performClick()
            host.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            host.waitFor { shadowOf(activity).lastIntentSenderRequest.let { it != null && it !== previous } }
            val request = shadowOf(activity).lastIntentSenderRequest
            // On consent, write access is granted before the result arrives, so the app's retried
            // delete can succeed.
            if (resultCode == Activity.RESULT_OK) host.mediaStore.allowWrite(uri)
            shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, null)
            host.idle()
        }

        deleteAndAnswer(Activity.RESULT_CANCELED)
        // A cancelled consent leaves the file in the store.
        assertEquals(listOf("Shared.mp4"), storedNames())

        deleteAndAnswer(Activity.RESULT_OK)
        // After consent the row disappears from the list as well as from the store.
        host.waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(emptyList<String>(), storedNames())
    }

    @Test
    fun deniedStoragePermissionShowsMessageAndFinishes() {
        // Without grantPermissions the app asks for READ_MEDIA_VIDEO and nothing else.
        start()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        // Denying the request makes the app show an explanation and finish.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        host.idle()
        assertEquals("Permissions necessary to show, save and delete video files", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appMenuShowsTheVersion() {
        host.grantPermissions()
        start()
        activity.findViewById<View>(R.id.btnMenu).performClick()
        host.idle()
        // The app menu lives under the tag "menu" in the same child fragment manager as the video
        // menus.
        val menu = (host.shownFragment() as VideosFragment).childFragmentManager.findFragmentByTag("menu")!!
        val version = menu.requireView().findViewById<TextView>(R.id.txtVersion).text.toString()
        assertTrue(version, version.contains(BuildConfig.VERSION_NAME))
    }

    /**
     * Reads DISPLAY_NAME from every row; generateSequence stops at the first null, which comes
     * once moveToNext returns false, and use closes the cursor.
     */
    private fun storedNames(): List<String> =
        host.app.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DISPLAY_NAME), null, null, null
        )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
}
