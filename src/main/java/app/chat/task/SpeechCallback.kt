/*
 * A text-to-speech progress listener that ignores start and done, and logs the utterance id,
 * possibly null, when the single-argument onError is called.
 */
package app.chat.task

import android.speech.tts.UtteranceProgressListener
import logging.Logger

/** Hears how reading an answer aloud goes; only a failure is logged. */
class SpeechCallback : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
    }

    override fun onDone(utteranceId: String?) {
    }

    @Deprecated("the platform's older error callback")
    override fun onError(utteranceId: String?) {
        Logger.log("speech failed, id = $utteranceId")
    }
}
