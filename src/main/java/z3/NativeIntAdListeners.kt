/*
 * Small listener classes wire NativeIntAd's close controls to countdown animators. Update
 * listeners draw the circle's progress or the seconds left on the skip label. End listeners hand
 * the view to a callback, and the callback sets CloseListener as the view's click listener,
 * replacing any earlier one, so a click closes the screen only after its countdown. Dismissal goes
 * through closeAd, while a click on a control goes through finishWithReward.
 */
package z3

import adcallback.AdShowOptions
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.ai.assistant.powerful.chat.bot.audience.nativeads.full.NativeIntAd
import com.ai.assistant.powerful.chat.bot.audience.view.CircleProgressView
import com.ai.chat.bot.aichat.R

// The listeners of the full-screen ad NativeIntAd.

/** The full-screen ad's show options. */
class NativeIntAdShowOptions(val activity: NativeIntAd) : AdShowOptions()

/** The ad was dismissed: close the screen. */
class AdDismissListener(private val activity: NativeIntAd) : Runnable {
    override fun run() = activity.closeAd()
}

/** The close control: close the screen, granting a reward ad's reward. */
class CloseListener(private val activity: NativeIntAd) : View.OnClickListener {
    override fun onClick(v: View) = activity.finishWithReward()
}

/** The circle countdown ended: the circle now closes the ad. */
class CountdownCallback(private val activity: NativeIntAd) {
    fun onFinished(view: View) = view.setOnClickListener(CloseListener(activity))
}

/** The skip countdown ended: the label now skips the ad. */
class SkipCallback(private val activity: NativeIntAd) {
    fun onFinished(label: TextView) {
        label.setText(R.string.ad_skip)
        label.setOnClickListener(CloseListener(activity))
    }
}

/**
 * Passes the circle to its callback when the animator ends; onAnimationEnd also runs after a
 * cancel, so a cancelled countdown unlocks closing too.
 */
class CircleAnimatorListener(private val view: CircleProgressView, private val callback: CountdownCallback) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = callback.onFinished(view)
}

class CircleUpdateListener(private val view: CircleProgressView) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The cast needs an animator over Int values, such as one from ValueAnimator.ofInt; a float
     * animator throws here.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) = view.setProgress(animation.animatedValue as Int)
}

class SkipAnimatorListener(private val label: TextView, private val callback: SkipCallback) : AnimatorListenerAdapter() {
    /**
     * Does the same hand-off as CircleAnimatorListener, but for the skip label.
     */
    override fun onAnimationEnd(animation: Animator) = callback.onFinished(label)
}

/** Writes the seconds left into the skip label. */
class SkipCountdownUpdater(private val activity: NativeIntAd, private val label: TextView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Rounds the animated milliseconds up to whole seconds: 2001 gives 3, 2000 gives 2 and 0
        // gives 0.
        label.text = activity.getString(R.string.ad_skip_in, ((animation.animatedValue as Int) + 999) / 1000)
    }
}

/** Clicks on the skip label during its countdown do nothing. */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}

/** Clicks on the circle during its countdown do nothing. */
class ProgressClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
