/*
 * Calls the callback with the stored input and, on failure, keeps calling it again while
 * shouldRetry accepts the latest error, rethrowing the first error it rejects.
 */
package com.bykv.vk.openvk.preload.chain;

public abstract class RetryingHandler<IN, OUT> extends HandlerBase<IN, OUT> {

    protected IN input;

    @Override
    public final Object execute(final ResultCallback<OUT> callback, IN input) {
        // Kept in a field so each retry in handleError passes the same input.
        this.input = input;
        Object result;
        try {
            result = callback.apply(getInput());
        } catch (ChainContext.FallbackException e) {
            // A FallbackException is unwrapped so shouldRetry sees its cause.
            result = handleError(callback, e.getCause());
        } catch (Throwable e) {
            result = handleError(callback, e);
        }
        return result;
    }

    public OUT getInput() {
        return (OUT) input;
    }

    private Object handleError(ResultCallback<OUT> callback, Throwable throwable) {
        Throwable e = throwable;
        // No attempt limit: the loop ends only on success or when shouldRetry returns false.
        while (true) {
            if (!shouldRetry(e)) {
                throw rethrow(e);
            }

            try {
                return callback.apply(getInput());
            } catch (ChainContext.FallbackException fe) {
                e = fe.getCause();
            } catch (Throwable t) {
                e = t;
            }
        }
    }

    public abstract boolean shouldRetry(Throwable e);

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
