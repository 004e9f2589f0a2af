/*
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException straight away, before
 * any suspension.
 */
package app.resume

class PapaResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
