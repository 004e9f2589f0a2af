/*
 * A SuspendFunction<Unit> whose runSuspending always throws NullPointerException from the calling
 * coroutine.
 */
package app.resume

class KiloResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
