/*
 * Shows or hides the soft keyboard for a view through the view context's InputMethodManager.
 */
package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus comes first, since showSoftInput needs the view to hold input focus.
        view.requestFocus()
        inputMethods(view).showSoftInput(view, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        inputMethods(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethods(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
