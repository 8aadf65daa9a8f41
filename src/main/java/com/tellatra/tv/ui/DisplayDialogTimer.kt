package com.tellatra.tv.ui

import android.os.CountDownTimer
import android.view.View
import com.tellatra.tv.R
import com.tellatra.tv.data.TimerResponse
import kotlin.jvm.internal.Ref

/**
 * Counts down timerShowAgain milliseconds, ticking every timerTill milliseconds. CountDownTimer
 * ticks once at start, so the popup shown at the last finish stays up until the next tick.
 */
class DisplayDialogTimer(
    private val timerShowAgain: Ref.LongRef,
    private val timerTill: Ref.LongRef,
    private val activity: MainActivity,
    private val version: String,
    private val timerResponse: TimerResponse
) : CountDownTimer(timerShowAgain.element, timerTill.element) {

    override fun onTick(millisUntilFinished: Long) {
        // While the update is neither started nor installed, the popup is hidden from the second
        // tick on, so it stays up for one interval after each finish.
        if (millisUntilFinished <= timerShowAgain.element - timerTill.element && !activity.appUpdateStarted && activity.versionName != version) {
            if (activity.alertUpdateInstallLL.visibility == View.VISIBLE)
                activity.alertUpdateInstallLL.visibility = View.GONE
        }
    }

    // Shows the update popup again and restarts the display timer
    override fun onFinish() {
        if (!activity.appUpdateStarted && activity.versionName != version) {
            if (activity.alertUpdateInstallLL.visibility == View.GONE) {
                activity.alertUpdateInstallLL.visibility = View.VISIBLE
                activity.btnCancel.requestFocus()
                activity.btnCancel.nextFocusRightId = R.id.btnOK
                activity.btnOK.nextFocusLeftId = R.id.btnCancel
            }
        }
        // Cancels the current timer before starting a fresh cycle, so the popup keeps reappearing
        // until the version matches.
        activity.updatePopuptimer.cancel()
        activity.startTimerForDisplayDialog(timerResponse, version)
    }
}
