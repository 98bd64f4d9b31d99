/*
 * Reads the credit count from preferences only when refreshRemainingCount is called, and publishes
 * it through remainingCount.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.helper.basic.ext.helper.PrefsHelper
import common.AdPrefs

/** The messages the user has left: key_current_credits, until one is spent key_default_credits (20). */
class CreditsViewModel : ViewModel() {
    private val count = MutableLiveData<Int>()
    val remainingCount: LiveData<Int> = count

    fun refreshRemainingCount() {
        // Setting value is synchronous, so this must run on the main thread.
        count.value = PrefsHelper.getInstance()
            .getInt("key_current_credits", AdPrefs.getInstance().getInt("key_default_credits", 20))
    }
}
