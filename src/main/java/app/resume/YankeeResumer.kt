package app.resume

/**
 * A SuspendFunction<Unit> whose runSuspending throws NullPointerException immediately on each
 * call.
 */
class YankeeResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
