/*
 * Implements SuspendFunction<Unit>; runSuspending has no suspension point and always throws
 * NullPointerException.
 */
package app.resume

class CharlieResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
