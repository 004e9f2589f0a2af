/*
 * A SuspendFunction<Unit> whose runSuspending unconditionally throws NullPointerException whenever
 * it is invoked.
 */
package app.resume

class IndiaResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
