/*
 * Implements SuspendFunction<Unit>; each call to runSuspending propagates a NullPointerException
 * to the awaiting coroutine.
 */
package app.resume

class HotelResumer : SuspendFunction<Unit> {
  override suspend fun runSuspending() {
    throw NullPointerException()
  }
}
