/*
 * Stateless helpers, each wrapping one platform call for views, input or display metrics; none
 * calls another.
 */
package app.iso.screenrecorder.util

import android.content.Context
import android.content.res.Resources
import android.text.format.Formatter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Converts this many dp to pixels with the screen's density.
 */
fun Int.getPx(): Float = this * Resources.getSystem().displayMetrics.density

fun View.showKeyboard(context: Context) {
    // showSoftInput usually shows nothing unless this view already has focus; SHOW_IMPLICIT marks
    // the request as not made explicitly by the user.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun hideKeyboard(context: Context, view: View) {
    // Uses the view's window token, so the view must be attached to a window.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun getScreenDensityDPI(context: Context): Int = context.resources.displayMetrics.densityDpi

/**
 * Sizes the icon of the item at index, in dp.
 */
fun BottomNavigationView.setSize(index: Int, sizeDp: Float) {
    // Expects the menu view to be the first child and the items to sit in menu order; if not, a
    // cast throws.
    val menuView = getChildAt(0) as BottomNavigationMenuView
    val itemView = menuView.getChildAt(index) as BottomNavigationItemView
    // Converted with the view's own density: 24 dp at density 3.0 gives 72 px.
    itemView.setIconSize((sizeDp * resources.displayMetrics.density).toInt())
}

/**
 * The size of everything in the cache folder, readable, e.g. "1.2 MB".
 */
fun getCacheSize(context: Context): String {
    // Walks the cache folder recursively and adds up file lengths only; folders themselves add
    // nothing.
    val size = context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    return Formatter.formatFileSize(context, size)
}
