/*
 * Implements SuspendFunction<Unit> with a runSuspending that always throws NullPointerException
 * and never completes normally.
 */
package app.resume

class DuskResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
