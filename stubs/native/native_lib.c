/*
 * Stand-in for the app's own native library libnative-lib, which the first commit doesn't hold: JNIUtils.tokenToMD5,
 * the only one of its methods the code calls (the 360-degree VR player signs a stream request with it), gives the
 * MD5 of the time and the token, in lower-case hex, through the JVM's java.security.MessageDigest.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_torlato_movie_jni_JNIUtils_tokenToMD5(JNIEnv *env, jclass type, jstring time, jstring token) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jobject text = (*env)->CallObjectMethod(env, time, concat, token);
    jobject bytes = (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jobject md5 = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jbyteArray sum = (*env)->CallObjectMethod(env, md5, digest, bytes);
    jbyte out[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, out);
    for (int i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", (unsigned char) out[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}
