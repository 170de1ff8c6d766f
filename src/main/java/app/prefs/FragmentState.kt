package app.prefs

import androidx.fragment.app.Fragment

/**
 * True once the fragment can no longer show anything (no activity, finishing, detached or without
 * a view), as ActivityLauncher.isFragmentInvalid decides.
 */
val Fragment.isGone: Boolean
    get() = ActivityLauncher.isFragmentInvalid(this)
