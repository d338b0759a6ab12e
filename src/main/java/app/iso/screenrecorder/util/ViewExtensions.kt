/*
 * Adds animation helpers to views: a fade through the view's property animator, a looping ripple
 * that scales and fades at once, and a circular reveal and hide. The reveal and hide can
 * optionally focus or unfocus a text field when they finish. Both build their animator through
 * getCircularAnimator, which grows or shrinks a circle centred on the view.
 */
package app.iso.screenrecorder.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import com.google.android.material.textfield.TextInputEditText

fun View.animateAlpha(alpha: Float, duration: Long, delay: Long = 0) {
    this.animate()
        .alpha(alpha)
        .setDuration(duration)
        .setStartDelay(delay)
        .start()
}

/**
 * Scaling is centred on the view, and fromScaleXY and toScaleXY apply to both axes. When
 * isFirstView is true the view fades from 1 to 0.5, and otherwise from 0.5 to 0.1. Both children
 * repeat every 800 ms without end, until the view's animation is cleared or replaced.
 */
fun View.startRippleAnimation(isFirstView: Boolean = false, fromScaleXY: Float, toScaleXY: Float) {
    val scaleAnimation = ScaleAnimation(
        fromScaleXY, toScaleXY,
        fromScaleXY, toScaleXY,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    scaleAnimation.duration = 800
    scaleAnimation.repeatCount = Animation.INFINITE

    val fromAlpha = if (isFirstView) 1f else 0.5f
    val toAlpha = if (isFirstView) 0.5f else 0.1f
    val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
    alphaAnimation.duration = 800
    alphaAnimation.repeatCount = Animation.INFINITE

    // Passing true makes both children share the set's interpolator. The set's 800 ms duration is
    // also pushed down to both children.
    val animationSet = AnimationSet(true)
    animationSet.duration = 800
    animationSet.addAnimation(scaleAnimation)
    animationSet.addAnimation(alphaAnimation)

    this.startAnimation(animationSet)
}

/**
 * The radius grows from 0 to the view's width over 350 ms. The listener is added straight after
 * start() on the same thread, before any frame runs, so its end callback still fires. When a field
 * is given, it receives focus and showKeyboard is called with this view's context, after which the
 * listeners are removed.
 */
fun View.showWithCircularAnimation(txtSearchView: TextInputEditText? = null) {
    this.visibility = View.INVISIBLE
    this.visibility = View.VISIBLE

    val anim = getCircularAnimator(this, 0f, width.toFloat())
    anim.duration = 350
    anim.start()

    anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            txtSearchView?.apply {
                requestFocus()
                showKeyboard(this@showWithCircularAnimation.context)
            }
            animation.removeAllListeners()
        }
    })
}

/**
 * The radius shrinks from the width to 0 over 300 ms. The view keeps its place in the layout until
 * the end callback sets it to GONE, clears the optional field's focus and calls hideKeyboard.
 */
fun View.hideWithCircularAnimation(
    txtSearchView: TextInputEditText? = null
) {
    val anim = getCircularAnimator(this, width.toFloat(), 0f)
    anim.duration = 300
    anim.start()

    anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.INVISIBLE
            visibility = View.GONE
            txtSearchView?.apply {
                clearFocus()
                hideKeyboard(this@hideWithCircularAnimation.context, this@hideWithCircularAnimation)
            }
            animation.removeAllListeners()
        }
    })
}

/**
 * The centre is the view's own midpoint: a width of 200 gives x 100, and integer division drops
 * any half pixel.
 */
fun getCircularAnimator(view: View, startRadius: Float, endRadius: Float): Animator =
    ViewAnimationUtils.createCircularReveal(
        view,
        view.width / 2,
        view.height / 2,
        startRadius,
        endRadius
    )
