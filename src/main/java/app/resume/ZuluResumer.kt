package app.resume

/**
 * Implements SuspendFunction<Unit>; runSuspending always throws NullPointerException before it
 * could suspend or return.
 */
class ZuluResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
