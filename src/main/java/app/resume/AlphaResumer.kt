/*
 * Implements SuspendFunction<Unit>; each runSuspending call throws NullPointerException before any
 * suspension point.
 */
package app.resume

class AlphaResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
