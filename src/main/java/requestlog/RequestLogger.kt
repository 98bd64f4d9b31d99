/*
 * Serializes the record with JsonUtils and hands it to Logger, so it appears as a debug logcat
 * line under AiChat.
 */
package requestlog

import com.helper.basic.ext.report.self.param.RequestParam
import json.JsonUtils
import logging.Logger

object RequestLogger {
    // writes one question's record to the log
    @JvmStatic
    fun log(param: RequestParam) {
        Logger.log("request log = " + JsonUtils.toJson(param))
    }
}
