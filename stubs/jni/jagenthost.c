/*
 * Stand-in for the Manager process that embeds the agent's JVM: the natives it registers for
 * ManagerJniApi and GGLoggingApi. Each one hands the call to the static method of the same name
 * and signature in stubs.jni.HostNatives, which answers from the Manager stand-in's process table.
 * Loaded with System.load by stubs.jni.ManagerHost; JNI_OnLoad registers the natives.
 */
#include <jni.h>

static jclass host;

#define MID(name, sig) (*env)->GetStaticMethodID(env, host, name, sig)

static void initCagent(JNIEnv *env, jclass c) { (*env)->CallStaticVoidMethod(env, host, MID("initCagent", "()V")); }
static jboolean shutdown(JNIEnv *env, jclass c, jstring reason) { return (*env)->CallStaticBooleanMethod(env, host, MID("shutdown", "(Ljava/lang/String;)Z"), reason); }
static jobject getMp(JNIEnv *env, jclass c, jstring id) { return (*env)->CallStaticObjectMethod(env, host, MID("getMp", "(Ljava/lang/String;)Ljava/lang/Object;"), id); }
static jobject getMps(JNIEnv *env, jclass c, jstring id) { return (*env)->CallStaticObjectMethod(env, host, MID("getMps", "(Ljava/lang/String;)Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;"), id); }
static jobject getAllChangedMps(JNIEnv *env, jclass c) { return (*env)->CallStaticObjectMethod(env, host, MID("getAllChangedMps", "()[Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;")); }
static jobject getChangedMps(JNIEnv *env, jclass c, jstring id) { return (*env)->CallStaticObjectMethod(env, host, MID("getChangedMps", "(Ljava/lang/String;)Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;"), id); }
static jobject getMetadata(JNIEnv *env, jclass c) { return (*env)->CallStaticObjectMethod(env, host, MID("getMetadata", "()[Lcom/pelvofen/monitor/metadata/impl/GgsTypeMetadataImpl;")); }
static jobject getInstanceInfo(JNIEnv *env, jclass c) { return (*env)->CallStaticObjectMethod(env, host, MID("getInstanceInfo", "()[Lcom/pelvofen/monitor/jagent/comm/impl/GgsInstanceInfoImpl;")); }
static void startNotification(JNIEnv *env, jclass c) { (*env)->CallStaticVoidMethod(env, host, MID("startNotification", "()V")); }
static void stopNotification(JNIEnv *env, jclass c) { (*env)->CallStaticVoidMethod(env, host, MID("stopNotification", "()V")); }
static void setMessageParameters(JNIEnv *env, jclass c, jint max, jlong rba, jstring ts) { (*env)->CallStaticVoidMethod(env, host, MID("setMessageParameters", "(IJLjava/lang/String;)V"), max, rba, ts); }
static jobject executeMc(JNIEnv *env, jclass c, jstring id, jstring mc, jobjectArray args) { return (*env)->CallStaticObjectMethod(env, host, MID("executeMc", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;"), id, mc, args); }
static void ggLog(JNIEnv *env, jclass c, jint level, jint command, jstring file, jstring function, jstring message, jint line, jintArray parms, jobjectArray args) {
    (*env)->CallStaticVoidMethod(env, host, MID("ggLog", "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I[I[Ljava/lang/Object;)V"),
        level, command, file, function, message, line, parms, args);
}

static JNINativeMethod api[] = {
    {"initCagent", "()V", (void *) initCagent},
    {"shutdown", "(Ljava/lang/String;)Z", (void *) shutdown},
    {"getMp", "(Ljava/lang/String;)Ljava/lang/Object;", (void *) getMp},
    {"getMps", "(Ljava/lang/String;)Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;", (void *) getMps},
    {"getAllChangedMps", "()[Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;", (void *) getAllChangedMps},
    {"getChangedMps", "(Ljava/lang/String;)Lcom/pelvofen/monitor/jagent/comm/impl/MpListImpl;", (void *) getChangedMps},
    {"getMetadata", "()[Lcom/pelvofen/monitor/metadata/impl/GgsTypeMetadataImpl;", (void *) getMetadata},
    {"getInstanceInfo", "()[Lcom/pelvofen/monitor/jagent/comm/impl/GgsInstanceInfoImpl;", (void *) getInstanceInfo},
    {"startNotification", "()V", (void *) startNotification},
    {"stopNotification", "()V", (void *) stopNotification},
    {"setMessageParameters", "(IJLjava/lang/String;)V", (void *) setMessageParameters},
    {"executeMc", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;", (void *) executeMc},
};

static JNINativeMethod logging[] = {
    {"ggLog", "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I[I[Ljava/lang/Object;)V", (void *) ggLog},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    host = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "stubs/jni/HostNatives"));
    jclass apiClass = (*env)->FindClass(env, "com/pelvofen/monitor/jagent/comm/jni/ManagerJniApi");
    jclass logClass = (*env)->FindClass(env, "com/pelvofen/monitor/jagent/comm/jni/GGLoggingApi");
    if (host == NULL || apiClass == NULL || logClass == NULL) return JNI_ERR;
    if ((*env)->RegisterNatives(env, apiClass, api, sizeof(api) / sizeof(api[0])) != 0) return JNI_ERR;
    if ((*env)->RegisterNatives(env, logClass, logging, 1) != 0) return JNI_ERR;
    return JNI_VERSION_1_8;
}
