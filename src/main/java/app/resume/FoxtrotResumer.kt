/*
 * Implements SuspendFunction<Unit>; runSuspending always ends in NullPointerException, so callers
 * must expect that throw.
 */
package app.resume

class FoxtrotResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
