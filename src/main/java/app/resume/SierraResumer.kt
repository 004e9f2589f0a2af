/*
 * Implements SuspendFunction<Unit>; every runSuspending call ends by throwing
 * NullPointerException.
 */
package app.resume

class SierraResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
