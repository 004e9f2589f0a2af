/*
 * Implements SuspendFunction<Unit>; runSuspending throws NullPointerException at once and never
 * reaches a normal return.
 */
package app.resume

class JulietResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
