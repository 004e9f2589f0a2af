/*
 * Implements SuspendFunction<Unit>; runSuspending throws NullPointerException, so it completes
 * exceptionally every time.
 */
package app.resume

class NovemberResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
