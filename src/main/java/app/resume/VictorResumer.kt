/*
 * Typed to return OkHttp Headers, but runSuspending always throws NullPointerException and never
 * builds any headers.
 */
package app.resume

import okhttp3.Headers

class VictorResumer : SuspendFunction<Headers> {
  override suspend fun runSuspending(): Headers {
    throw NullPointerException()
  }
}
