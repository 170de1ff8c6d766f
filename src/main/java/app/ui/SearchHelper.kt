/*
 * Kotlin wrapper over SearchViewHelper that turns its listener into a lambda and exposes attach
 * and release.
 */
package app.ui

import android.widget.EditText

/**
 * Reports the text of a search field to a query callback a moment after the user stops typing.
 */
class SearchHelper {
    private val helper = SearchViewHelper()

    fun setOnQuery(onQuery: (String) -> Unit): SearchHelper {
        helper.setOnSearchListener { query -> onQuery(query) }
        return this
    }

    fun attach(editText: EditText?) {
        helper.attachEditText(editText)
    }

    /**
     * Drops a pending search and lets go of the field.
     */
    fun release() {
        // Removing the runnable first stops an already queued search from firing after release.
        helper.handler.removeCallbacks(helper.searchRunnable)
        helper.attachEditText(null)
    }
}
