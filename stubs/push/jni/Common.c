/*
 * Stand-in for libCommon, the support library that com.zendevo.apppush.PushService loads before
 * libAppPush. The stand-in client needs nothing from it; it exists so that the load succeeds.
 * Build: gcc -shared -fPIC -o libCommon.so Common.c
 */
int push_common_version(void) {
    return 1;
}
