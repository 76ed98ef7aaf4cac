/*
 * Stand-in for ArcSoft's native MV3 engine libraries, which can't be had: the player's libmv3_platform,
 * libmv3_common, libmv3_mpplat, libmv3_playerbase, libmv3_jni and libmv3_jni_4.0 (served to VideoLibCache in
 * the player library zip) and the download engine libmv3_download (in the app's lib/ directory). The build
 * compiles this file once under each of those names. They only need to load: playing is done by the Java
 * stand-in ArcMediaPlayer over android.media.MediaPlayer, downloading by mv3_downloadjni.c.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
