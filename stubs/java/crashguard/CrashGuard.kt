// Stand-in for the ad SDK's crash shield (not served). It blocks no object and drops the throwable it is handed.
package crashguard

object CrashGuard {
    fun isBlocked(obj: Any): Boolean = false

    fun handleThrowable(obj: Any, e: Throwable) {}
}
