/*
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException immediately, so callers
 * only ever see that exception.
 */
package app.resume

class BravoResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
