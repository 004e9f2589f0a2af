/*
 * A SuspendFunction<Unit>; calling runSuspending from a coroutine raises NullPointerException
 * every time.
 */
package app.resume

class DeltaResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
