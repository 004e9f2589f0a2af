/*
 * Implements SuspendFunction<Unit>; runSuspending never returns Unit and always throws
 * NullPointerException.
 */
package app.resume

class QuebecResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
