/*
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException with no suspension point
 * before it.
 */
package app.resume

class TangoResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
