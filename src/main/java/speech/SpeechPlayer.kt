/*
 * Shares one lazily built TextToSpeech engine through getInstance and holds back speaking until
 * the engine's init callback reports success.
 */
package speech

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import common.AppContextHolder
import java.util.Locale

/** Reads text aloud with the platform's text-to-speech engine. */
class SpeechPlayer private constructor() {
    private var ready = false

    // asked for before the engine was ready; spoken once it is
    private var pending: Runnable? = null

    private val tts = TextToSpeech(AppContextHolder.getContext()) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (ready) pending?.run()
        // Cleared whatever the status, so a request made before a failed start is dropped.
        pending = null
    }

    fun speak(text: String, locale: Locale = Locale.getDefault(), callback: UtteranceProgressListener? = null) {
        val say = Runnable {
            tts.language = locale
            tts.setOnUtteranceProgressListener(callback)
            // QUEUE_FLUSH cuts off any speech already in progress.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech")
        }
        // Only the latest early request survives; each one replaces the one before.
        if (ready) say.run() else pending = say
    }

    fun isSpeaking(): Boolean = tts.isSpeaking

    fun stop() {
        tts.stop()
    }

    companion object {
        private val player by lazy { SpeechPlayer() }

        @JvmStatic
        fun getInstance(): SpeechPlayer = player
    }
}
