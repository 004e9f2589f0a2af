/*
 * A SuspendFunction<String?> whose runSuspending throws NullPointerException instead of returning
 * a string or null.
 */
package app.resume

class CobaltResumer : SuspendFunction<String?> {
  override suspend fun runSuspending(): String? {
    throw NullPointerException()
  }
}
