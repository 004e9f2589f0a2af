/*
 * A SuspendFunction<Unit> whose runSuspending raises NullPointerException on each invocation.
 */
package app.resume

class RomeoResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
