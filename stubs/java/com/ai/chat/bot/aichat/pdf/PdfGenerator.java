// Stand-in for the PDF generator's type (not in this source): only its error handler.
package com.ai.chat.bot.aichat.pdf;

public class PdfGenerator {
    public interface ErrorHandler {
        void handleError(Throwable error);
    }
}
