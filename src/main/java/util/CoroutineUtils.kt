/*
 * Provides coroutine launch and wait helpers, exception dispatch and small set and map builders,
 * plus a supertype-mapping override. startCoroutine and async merge the scope with a context and
 * start a new coroutine through r0. runBlocking parks the calling thread until its coroutine
 * reports done, then returns or throws its final state. withContext picks one of three ways to run
 * a block, depending on whether the merged context and its interceptor differ from the caller's.
 * handleCoroutineException feeds a failure to each handler in qr.f_2.a before passing it to the
 * thread's uncaught-exception handler.
 */
package util

import com.google.android.gms.internal.measurement.zzpf

import java.util.Collections
import java.util.concurrent.locks.LockSupport

class CoroutineUtils : mc.c_2, td.a1_2, gr.a_2.c_2 {

    /**
     * Supertypes go through ho.v_2.H, then ir.v_2.x with vp.v_2.n, and the result is wrapped in
     * ir.p_2; unlike the override in AdapterStatusProvider, no substitute lookup happens here.
     */
    override fun a(
        current: Any,
    ): Iterable<Any> {
        val classDescriptor = current as ip.e_2
        val supertypes = classDescriptor.i().d()
        val superClasses = ir.v_2.x(ho.v_2.H(supertypes), vp.v_2.n)
        return ir.p_2(superClasses)
    }

    /**
     * Only erasedUpperBound is used: the result is always an OUT_VARIANCE projection of it,
     * whatever the declaration or attributes.
     */
    fun createProjection(
        declaration: ip.z0_2?,
        typeAttr: yq.x_2,
        typeParameterUpperBoundEraser: yq.f1_2,
        erasedUpperBound: yq.e0_2,
    ): yq.i1_2 = yq.k1_2(erasedUpperBound, yq.u1.OUT_VARIANCE)

    override fun zza(): Any = zzpf.zzb()

    companion object {
        // The class has no fields, so these two objects differ only in identity.
        @JvmField
        val DEFAULT_INSTANCE = CoroutineUtils()

        @JvmField
        val ALT_INSTANCE = CoroutineUtils()

        @JvmStatic
        fun startCoroutine(
            scope: lr.f0_2,
            block: to.p_2,
        ): lr.m0<Any?> {
            // Unlike async, the context is fixed to ko.g_2.n and start mode 1 is always used.
            val context = lr.z_2.b(scope, ko.g_2.n)
            val coroutine = lr.m0<Any?>(context, true)
            coroutine.r0(1, coroutine, block)
            return coroutine
        }

        // Seals the builder; an empty one is replaced by the shared empty instance.
        @JvmStatic
        fun buildMap(
            builder: io.i,
        ): io.i {
            // c() and E = true are applied to the backing before A is checked, so an empty builder
            // is still changed even though io.i.t is returned in its place.
            val backing = builder.n
            backing.c()
            backing.E = true
            return if (backing.A > 0) builder else io.i.t
        }

        @JvmStatic
        fun handleCoroutineException(
            context: ko.f_2,
            exception: Throwable,
        ) {
            for (handler in qr.f_2.a) {
                try {
                    handler.handleException(context, exception)
                } catch (handlerException: Throwable) {
                    // If a handler rethrew the exception it was given, that exception is reported
                    // as is; otherwise the handler's failure is wrapped, r7.a_2.b receives the
                    // wrapper with the original, and the loop goes on to the next handler.
                    val reported = if (exception === handlerException) {
                        exception
                    } else {
                        RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                            .also { r7.a_2.b(it, exception) }
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
                }
            }
            // Failures while attaching the qr.g_2 value for the context are swallowed, so the
            // final delivery below still happens.
            try {
                r7.a_2.b(exception, qr.g_2(context))
            } catch (ignored: Throwable) {
            }
            // Whatever the handlers did, the original exception ends up at the current thread's
            // uncaught-exception handler.
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }

        @JvmStatic
        fun <T> newHashSetOf(vararg elements: T): HashSet<T> {
            // ho.h0_2.u sizes the set from the element count before ho.l_2.R adds the elements;
            // duplicates collapse.
            val set = HashSet<T>(ho.h0_2.u(elements.size))
            ho.l_2.R(set, elements)
            return set
        }

        // Bit 0 of defaultsMask selects the empty context, bit 1 the default start mode.
        @JvmStatic
        fun async(
            scope: lr.f0_2,
            context: ko.a_2?,
            start: Int,
            block: to.p_2,
            defaultsMask: Int,
        ): lr.a2_2 {
            var coroutineContext: ko.f_2? = context
            // Example: defaultsMask 3 ignores both the context and start arguments, using ko.g_2.n
            // and start mode 1; mask 0 keeps both.
            if ((defaultsMask and 1) != 0) {
                coroutineContext = ko.g_2.n
            }
            var startMode = start
            if ((defaultsMask and 2) != 0) {
                startMode = 1
            }
            val newContext = lr.z_2.b(scope, coroutineContext)
            // Only start mode 2 builds lr.r1_2, which also takes the block in its constructor;
            // every other mode uses lr.a2_2.
            val coroutine: lr.a2_2 = if (startMode == 2) {
                lr.r1_2(newContext, block)
            } else {
                lr.a2_2(newContext, true)
            }
            coroutine.r0(startMode, coroutine, block)
            return coroutine
        }

        @JvmStatic
        fun <T> linkedSetOf(
            vararg elements: T,
        ): Set<T> {
            // LinkedHashSet keeps first-insertion order, which newHashSetOf does not.
            val set = LinkedHashSet<T>(ho.h0_2.u(elements.size))
            ho.l_2.R(set, elements)
            return set
        }

        // Runs the block on an event loop of the calling thread and blocks until it completes.
        @JvmStatic
        fun runBlocking(
            context: ko.f_2,
            block: to.p_2,
        ): Any? {
            val thread = Thread.currentThread()
            val interceptorKey = ko.e_2.a_2.n
            val interceptor = context.get(interceptorKey)
            val eventLoop: lr.z0_2?
            var newContext: ko.f_2
            // Without an interceptor in the given context, the event loop from lr.d2_2.a() is
            // added to it; otherwise only the value currently held in lr.d2_2.a is read, and it
            // may be null.
            if (interceptor == null) {
                eventLoop = lr.d2_2.a()
                newContext = lr.z_2.a(ko.g_2.n, context.plus(eventLoop), true)
            } else {
                eventLoop = lr.d2_2.a.get()
                newContext = lr.z_2.a(ko.g_2.n, context, true)
            }
            val defaultDispatcher = lr.t0_2.a
            // Adds lr.t0_2.a when the merged context still has no interceptor.
            if (newContext !== defaultDispatcher && newContext.get(interceptorKey) == null) {
                newContext = newContext.plus(defaultDispatcher)
            }
            val coroutine = lr.e_2<Any?>(newContext, thread, eventLoop)
            coroutine.r0(1, coroutine, block)
            val coroutineEventLoop = coroutine.w
            // A0(false) here is balanced by w0(false) in the finally block, so it is undone even
            // when interruption throws.
            coroutineEventLoop?.A0(false)
            try {
                while (true) {
                    // Interruption is checked on each pass: F receives the InterruptedException
                    // before it is thrown to the caller.
                    if (Thread.interrupted()) {
                        val interrupted = InterruptedException()
                        coroutine.F(interrupted)
                        throw interrupted
                    }
                    // Without an event loop the thread parks with no time limit; parkNanos may
                    // also return early, so each wake re-checks interruption and v().
                    val parkNanos = coroutineEventLoop?.C0() ?: Long.MAX_VALUE
                    if (coroutine.v()) {
                        break
                    }
                    LockSupport.parkNanos(coroutine, parkNanos)
                }
            } finally {
                coroutineEventLoop?.w0(false)
            }
            // A state of type lr.u_2 makes the call throw the exception it holds; any other state
            // is returned.
            val state = jn.a_2.h(coroutine.S())
            if (state is lr.u_2) {
                throw state.a
            }
            return state
        }

        @JvmStatic
        fun runBlockingDefault(
            block: to.p_2,
        ): Any? = runBlocking(ko.g_2.n, block)

        @JvmStatic
        fun <T> singletonSet(
            element: T,
        ): Set<T> = Collections.singleton(element)

        @JvmStatic
        fun setOfElements(vararg elements: Any?): Set<*> =
            if (elements.size > 0) ho.l_2.Z(elements) else ho.z_2.n

        // Runs the block in the merged context and returns its result or the suspension marker.
        @JvmStatic
        fun withContext(
            continuation: ko.d_2,
            context: ko.f_2,
            block: to.p_2,
        ): Any? {
            val oldContext = continuation.context
            // Folding from FALSE with lr.a0_2.n picks the merge: false means a plain plus,
            // otherwise lr.z_2.a combines the two contexts.
            val hasCopyableElements = context.fold(java.lang.Boolean.FALSE, lr.a0_2.n) as Boolean
            val newContext = if (!hasCopyableElements) {
                oldContext.plus(context)
            } else {
                lr.z_2.a(oldContext, context, false)
            }
            // f.d_2.e receives the merged context before any branch runs.
            f.d_2.e(newContext)
            val result: Any?
            if (newContext === oldContext) {
                val coroutine = qr.t_2<Any?>(continuation, newContext)
                result = com.bumptech.glide.manager.g_2.i(coroutine, coroutine, block)
            } else {
                val interceptorKey = ko.e_2.a_2.n
                // A different interceptor means the block is started through the dispatch chain on
                // an lr.q0_2; a failure while starting resumes the coroutine with that failure and
                // is rethrown.
                if (newContext.get(interceptorKey) != oldContext.get(interceptorKey)) {
                    val coroutine = lr.q0_2<Any?>(continuation, newContext)
                    try {
                        com.bumptech.glide.manager.h_2.k(
                            androidx.activity.x0_2.g(androidx.activity.x0_2.d(coroutine, block, coroutine)),
                            go.c0_2.a,
                            null,
                        )
                    } catch (e: Throwable) {
                        coroutine.resumeWith(go.o_2.a(e))
                        throw e
                    }
                    var suspended = false
                    // The decision field races with completion: a CAS from 0 to 1 returns
                    // COROUTINE_SUSPENDED, 2 reads the state now, and any other value throws; a
                    // failed CAS re-reads the field.
                    while (true) {
                        val decision = lr.q0_2.w
                        val state = decision.get(coroutine)
                        if (state != 0) {
                            if (state != 2) {
                                throw IllegalStateException("Already suspended")
                            }
                            break
                        }
                        if (decision.compareAndSet(coroutine, 0, 1)) {
                            suspended = true
                            break
                        }
                    }
                    if (suspended) {
                        result = lo.a_2.COROUTINE_SUSPENDED
                    } else {
                        val state = jn.a_2.h(coroutine.S())
                        if (state is lr.u_2) {
                            throw state.a
                        }
                        result = state
                    }
                } else {
                    // Same interceptor but other elements: the value qr.y_2.c returns for
                    // coroutine.u is handed back to qr.y_2.a in the finally block, even if the
                    // block throws.
                    val coroutine = lr.j2_2<Any?>(continuation, newContext)
                    val undispatchedContext = coroutine.u
                    val oldValue = qr.y_2.c(undispatchedContext, null)
                    result = try {
                        com.bumptech.glide.manager.g_2.i(coroutine, coroutine, block)
                    } finally {
                        qr.y_2.a(undispatchedContext, oldValue)
                    }
                }
            }
            return result
        }
    }
}
