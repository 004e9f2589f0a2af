/*
 * Stand-in for the native library of the MSA device-id SDK (libmsaoaidsec.so), which can't be had: an empty
 * library, built for this machine, so that the SDK's System.loadLibrary("msaoaidsec") succeeds. The SDK's Java
 * stand-in (stubs/java/com/bun/miitmdid) answers "not supported".
 */
int msaoaidsec_stand_in = 0;
