/*
 * A SuspendFunction<Unit> whose single method throws NullPointerException before doing any other
 * work.
 */
package app.resume

class EchoResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
