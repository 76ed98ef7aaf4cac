/*
 * Stand-in for ArcSoft's download engine JNI library libmv3_downloadjni, which can't be had: the native methods
 * of com.arcsoft.Download.ArcDownload. A task fetches its URL into <temp dir>/<file name> on a thread of its own,
 * through the JVM's java.net.URL (so the JVM's hosts file applies), and reports through JAVA_DlCallback:
 * started, percent, bytes, completed, or error with the network error code.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_TASKS 64
#define STATE_STARTED 0x2001
#define STATE_ERROR 0x2002
#define STATE_COMPLETED 0x2004
#define CALLBACK_PERCENT 0x2007
#define CALLBACK_BYTES 0x2009
#define CONFIG_DOWNLOADED 0x1006
#define CONFIG_TARGET 0x1007
#define CONFIG_PERCENT 0x1008
#define ERR_NETWORK 0x3008

typedef struct {
    char id[16], url[2048], path[2048];
    volatile long long length, done;
    volatile int active, completed, closed;
} Task;

static JavaVM *jvm;
static jobject owner;
static char tempDir[2048];
static Task tasks[MAX_TASKS];
static int taskCount;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

static Task *find(JNIEnv *env, jstring id) {
    const char *s = (*env)->GetStringUTFChars(env, id, NULL);
    Task *t = NULL;
    for (int i = 0; i < taskCount; i++) if (strcmp(tasks[i].id, s) == 0) t = &tasks[i];
    (*env)->ReleaseStringUTFChars(env, id, s);
    return t;
}

static void report(JNIEnv *env, Task *t, int message, int value) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, owner), "JAVA_DlCallback", "(ILjava/lang/String;IIII)V");
    jstring id = (*env)->NewStringUTF(env, t->id);
    (*env)->CallVoidMethod(env, owner, m, message, id, 0, value, 0, 0);
    (*env)->DeleteLocalRef(env, id);
}

/* new URL(url).openConnection(): the length, then the body read into the task's file. */
static void *fetch(void *arg) {
    Task *t = arg;
    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    report(env, t, STATE_STARTED, 0);
    jclass urlClass = (*env)->FindClass(env, "java/net/URL"), connClass = (*env)->FindClass(env, "java/net/URLConnection");
    jclass inClass = (*env)->FindClass(env, "java/io/InputStream");
    jobject url = (*env)->NewObject(env, urlClass, (*env)->GetMethodID(env, urlClass, "<init>", "(Ljava/lang/String;)V"),
                                    (*env)->NewStringUTF(env, t->url));
    jobject conn = NULL, in = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        conn = (*env)->CallObjectMethod(env, url, (*env)->GetMethodID(env, urlClass, "openConnection", "()Ljava/net/URLConnection;"));
    }
    if (!(*env)->ExceptionCheck(env)) {
        t->length = (*env)->CallLongMethod(env, conn, (*env)->GetMethodID(env, connClass, "getContentLengthLong", "()J"));
        in = (*env)->CallObjectMethod(env, conn, (*env)->GetMethodID(env, connClass, "getInputStream", "()Ljava/io/InputStream;"));
    }
    FILE *out = (*env)->ExceptionCheck(env) ? NULL : fopen(t->path, "wb");
    int failed = out == NULL;
    if (out != NULL) {
        jmethodID read = (*env)->GetMethodID(env, inClass, "read", "([B)I");
        jbyteArray buffer = (*env)->NewByteArray(env, 65536);
        jbyte bytes[65536];
        int n, percent = -1;
        while (!t->closed && (n = (*env)->CallIntMethod(env, in, read, buffer)) > 0) {
            (*env)->GetByteArrayRegion(env, buffer, 0, n, bytes);
            fwrite(bytes, 1, n, out);
            t->done += n;
            report(env, t, CALLBACK_BYTES, (int) t->done);
            if (t->length > 0 && t->done * 100 / t->length != percent) {
                percent = (int) (t->done * 100 / t->length);
                report(env, t, CALLBACK_PERCENT, percent);
            }
        }
        failed = (*env)->ExceptionCheck(env);
        (*env)->ExceptionClear(env);
        (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, inClass, "close", "()V"));
        fclose(out);
    }
    (*env)->ExceptionClear(env);
    t->active = 0;
    if (!t->closed) {
        t->completed = !failed;
        if (failed) report(env, t, STATE_ERROR, ERR_NETWORK); else report(env, t, STATE_COMPLETED, 0);
    }
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_arcsoft_Download_ArcDownload__1DlCreate(JNIEnv *env, jobject self, jobject o) {
    owner = (*env)->NewGlobalRef(env, o);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_arcsoft_Download_ArcDownload__1DlInit(JNIEnv *env, jobject self, jint h, jstring dir, jint mode) {
    const char *s = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(tempDir, sizeof tempDir, "%s", s);
    (*env)->ReleaseStringUTFChars(env, dir, s);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_arcsoft_Download_ArcDownload__1DlCreateTask(JNIEnv *env, jobject self, jint h, jstring url, jstring name) {
    if (taskCount == MAX_TASKS) return NULL;
    Task *t = &tasks[taskCount];
    const char *u = (*env)->GetStringUTFChars(env, url, NULL), *n = (*env)->GetStringUTFChars(env, name, NULL);
    snprintf(t->url, sizeof t->url, "%s", u);
    snprintf(t->path, sizeof t->path, "%s%s%s", n[0] == '/' ? "" : tempDir, n[0] == '/' || tempDir[strlen(tempDir) - 1] == '/' ? "" : "/", n);
    snprintf(t->id, sizeof t->id, "%d", ++taskCount);
    (*env)->ReleaseStringUTFChars(env, url, u);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return (*env)->NewStringUTF(env, t->id);
}

JNIEXPORT jint JNICALL Java_com_arcsoft_Download_ArcDownload__1DlOpen(JNIEnv *env, jobject self, jint h, jstring id, jstring url, jint threads) {
    Task *t = find(env, id);
    if (t == NULL) return 2;
    if (t->active) return 0;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    snprintf(t->url, sizeof t->url, "%s", u);
    (*env)->ReleaseStringUTFChars(env, url, u);
    t->active = 1, t->completed = 0, t->closed = 0, t->done = 0, t->length = 0;
    pthread_t thread;
    pthread_create(&thread, NULL, fetch, t);
    pthread_detach(thread);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_arcsoft_Download_ArcDownload__1DlSetConfig(JNIEnv *env, jobject self, jint h, jstring id, jint key, jobject value) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_arcsoft_Download_ArcDownload__1DlGetConfig(JNIEnv *env, jobject self, jint h, jstring id, jint key) {
    Task *t = find(env, id);
    if (t == NULL) return 0;
    if (key == CONFIG_PERCENT) return t->length > 0 ? t->done * 100 / t->length : 0;
    return key == CONFIG_DOWNLOADED ? t->done : key == CONFIG_TARGET ? t->length : 0;
}

JNIEXPORT jboolean JNICALL Java_com_arcsoft_Download_ArcDownload__1DlIsActive(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    return t != NULL && t->active;
}

JNIEXPORT jboolean JNICALL Java_com_arcsoft_Download_ArcDownload__1DlIsCompleted(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    return t != NULL && t->completed;
}

JNIEXPORT jlong JNICALL Java_com_arcsoft_Download_ArcDownload__1DlFileLen(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    return t == NULL ? 0 : t->length;
}

JNIEXPORT jlong JNICALL Java_com_arcsoft_Download_ArcDownload__1DlDownloadedLen(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    return t == NULL ? 0 : t->done;
}

/* The engine's external IO (playing a file while it downloads) isn't given: 0 tells the caller it failed. */
JNIEXPORT jint JNICALL Java_com_arcsoft_Download_ArcDownload__1DlAttachIO(JNIEnv *env, jobject self, jint h, jstring id) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlDetachIO(JNIEnv *env, jobject self, jint h, jstring id) {
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlClose(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    if (t != NULL) t->closed = 1;
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlUnInit(JNIEnv *env, jobject self, jint h) {
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlDestroy(JNIEnv *env, jobject self, jint h) {
    for (int i = 0; i < taskCount; i++) tasks[i].closed = 1;
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlCleanAll(JNIEnv *env, jobject self, jint h) {
    for (int i = 0; i < taskCount; i++) if (!tasks[i].active) remove(tasks[i].path);
}

JNIEXPORT void JNICALL Java_com_arcsoft_Download_ArcDownload__1DlCleanUp(JNIEnv *env, jobject self, jint h, jstring id) {
    Task *t = find(env, id);
    if (t != NULL && !t->active) remove(t->path);
}
