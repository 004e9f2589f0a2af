/*
 * Implements SuspendFunction<Unit>; runSuspending always throws NullPointerException and produces
 * no result.
 */
package app.resume

class UniformResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
