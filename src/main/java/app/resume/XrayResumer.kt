package app.resume

/**
 * Implements SuspendFunction<Unit>; runSuspending completes only by throwing NullPointerException,
 * never with Unit.
 */
class XrayResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
