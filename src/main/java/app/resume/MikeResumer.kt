/*
 * A SuspendFunction<Unit> whose only method throws NullPointerException on every call without
 * suspending.
 */
package app.resume

class MikeResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
