package app.resume

import okhttp3.Call

/** Factory for HTTP calls being created. */
interface CallFactory {
  /** Returns a call factory configured with the given arguments. */
  fun withTimeouts(
    connectTimeout: Long,
    readTimeout: Long,
    enabled: Boolean,
  ): CallFactory

  /** Creates a call. */
  fun newCall(): Call
}
