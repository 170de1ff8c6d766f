/*
 * The choice rests on ActivityLauncher.isRootLevel, and popBackStack2 handles the case where the
 * screen is not at its root level.
 */
package utils

import androidx.fragment.app.FragmentActivity
import app.prefs.ActivityLauncher

/**
 * Leaves the current tool screen: pops the top of the back stack, or closes the activity when the
 * screen is at its root level.
 */
object NavigationHelper {
    fun popBackStack(activity: FragmentActivity) {
        if (!ActivityLauncher.INSTANCE.isRootLevel(activity)) {
            ActivityLauncher.INSTANCE.popBackStack2(activity)
        } else {
            activity.finish()
        }
    }
}
