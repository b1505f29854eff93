/*
 * Stand-in for libAppPush, the native push client that com.zendevo.apppush.PushService loads.
 * Each native method of PushService is forwarded to the same-named static method of the Java
 * class pushstub.PushClient (stubs/push/pushstub), which does the work; Start also passes the
 * PushService class, whose static onMessage(String) receives the messages.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libAppPush.so AppPush.c
 */
#include <jni.h>

static jclass client(JNIEnv *env) {
    /* Resolved through the class loader of PushService, the class whose native method runs. */
    return (*env)->FindClass(env, "pushstub/PushClient");
}

static jint call(JNIEnv *env, const char *name, const char *signature, ...) {
    jclass cls = client(env);
    if (cls == NULL) {
        return -1; /* the pending NoClassDefFoundError is thrown in Java */
    }
    jmethodID method = (*env)->GetStaticMethodID(env, cls, name, signature);
    if (method == NULL) {
        return -1;
    }
    va_list args;
    va_start(args, signature);
    jint result = (*env)->CallStaticIntMethodV(env, cls, method, args);
    va_end(args);
    return result;
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Init(JNIEnv *env, jclass cls,
        jstring appPackage, jboolean sandbox, jstring uaHeader) {
    return call(env, "init", "(Ljava/lang/String;ZLjava/lang/String;)I", appPackage, sandbox, uaHeader);
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Start(JNIEnv *env, jclass cls,
        jstring host, jint port, jstring deviceId, jstring tag) {
    return call(env, "start", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/Class;)I",
            host, port, deviceId, tag, cls);
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_GetCurrentState(JNIEnv *env, jclass cls) {
    return call(env, "getCurrentState", "()I");
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Stop(JNIEnv *env, jclass cls) {
    return call(env, "stop", "()I");
}
