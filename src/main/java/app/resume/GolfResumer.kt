/*
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException without suspending or
 * producing Unit.
 */
package app.resume

class GolfResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
