package app.resume

/**
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException every time it runs.
 */
class WhiskeyResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
