/*
 * Declares one suspending operation yielding T; because T is out, a SuspendFunction<String> can
 * serve as a SuspendFunction<String?>.
 */
package app.resume

interface SuspendFunction<out T> {
    suspend fun runSuspending(): T
}
