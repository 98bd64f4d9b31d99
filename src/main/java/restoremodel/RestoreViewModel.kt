/*
 * Holds the loading flag, which starts false, along with the JSON media type and one OkHttpClient
 * kept for the view model's lifetime.
 */
package restoremodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/** The restore request's state: loading while the subscription server answers. */
class RestoreViewModel : ViewModel() {
    val loading = MutableLiveData(false)
    val mediaTypeJson = "application/json; charset=utf-8".toMediaType()
    val httpClient = OkHttpClient()
}
