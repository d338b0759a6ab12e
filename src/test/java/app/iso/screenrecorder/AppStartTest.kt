package app.iso.screenrecorder

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.iso.screenrecorder.service.ScreenRecorderService
import app.iso.screenrecorder.view.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as the launcher would and writes the screen it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun startsOnVideosTabWithThreeItems() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(context is App)
        // Robolectric binds no service by itself: hand MainActivity the service's binder as the
        // system would.
        val service = Robolectric.buildService(ScreenRecorderService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, ScreenRecorderService::class.java), service.onBind(Intent())
        )
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper()

        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(3, bottomNav.menu.size())
        assertEquals(R.id.navigation_videos, bottomNav.selectedItemId)
        assertTrue(activity.findViewById<android.view.View>(R.id.recyclerViewVideosGallery) != null)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
