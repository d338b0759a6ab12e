/*
 * Wraps ResourcesCompat to load a drawable by its resource ID, with no theme applied.
 */
package app.iso.screenrecorder.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

object IconUtil {
    fun getDrawable(id: Int, resources: Resources): Drawable? = ResourcesCompat.getDrawable(resources, id, null)
}
