/*
 * Launches the app through AppHost with storage permission granted and two recordings in the media
 * store, then checks the first screen: a three-item bottom navigation on the Videos tab and a
 * gallery list with two rows. Native graphics mode lets the decor view be drawn into a real
 * bitmap, which is saved as a PNG after the assertions pass.
 */
package app.iso.screenrecorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the launcher would, with two recordings in the MediaStore stand-in, and writes
 * the screen it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun startsOnVideosTabWithThreeItems() {
        val host = AppHost()
        host.grantPermissions()
        // The recordings differ in duration (65 s and 5 s) and in byte size, so each gallery card
        // gets different text.
        host.addRecording("Recording_1.mp4", 65_000, ByteArray(2048))
        host.addRecording("Recording_2.mp4", 5_000, ByteArray(1024))
        // Recordings are added before launch, so the gallery's first load already finds both of
        // them.
        val activity = host.launch()

        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(3, bottomNav.menu.size())
        assertEquals(R.id.navigation_videos, bottomNav.selectedItemId)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewVideosGallery)
        // Two rows, one per added recording.
        assertEquals(2, list.adapter!!.itemCount)
        // With rows present, the empty-state text stays hidden.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.txtNoVideos).visibility)

        val root = activity.window.decorView
        // The bitmap matches the decor view's laid-out size, so the whole window fits into one
        // image.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect; the target directory must
        // already exist, because outputStream does not create parent directories.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
