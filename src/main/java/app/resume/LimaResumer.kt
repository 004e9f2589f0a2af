/*
 * Implements SuspendFunction<Unit>; invoking runSuspending always results in a thrown
 * NullPointerException.
 */
package app.resume

class LimaResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
