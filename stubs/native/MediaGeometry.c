/*
 * Stand-in for the whiteboard's native libraries (libRDCodec, libMediaFrameWork, libMediaGeometry),
 * which com.galnefen.MediaGeoMetry.MediaGeoMetryJni loads and which cannot be had. The build makes
 * libMediaGeometry.so from this file and the other two as empty libraries, so that the class loads;
 * each native method answers success (0) and draws, decodes and sends nothing.
 */
#include <jni.h>

#define GEO(name) Java_com_galnefen_MediaGeoMetry_MediaGeoMetryJni_##name

JNIEXPORT jint JNICALL GEO(MediaGeometryInitNative)(JNIEnv *env, jobject self, jstring sessionId,
        jstring sdpStream, jstring sdpClip, jint mediaId, jobject callback) { return 0; }
JNIEXPORT void JNICALL GEO(MediaGeometryUninit)(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL GEO(AddStreamInfoNative)(JNIEnv *env, jobject self, jobject view, jint mediaType,
        jint manager) { return 0; }
JNIEXPORT jint JNICALL GEO(RemoveStreamInfo)(JNIEnv *env, jobject self, jint mediaType, jint mediaId) { return 0; }
JNIEXPORT jint JNICALL GEO(LeaveMeeting)(JNIEnv *env, jobject self, jint mediaId) { return 0; }
JNIEXPORT jint JNICALL GEO(DrawCommand)(JNIEnv *env, jobject self, jint cmdId) { return 0; }
JNIEXPORT jint JNICALL GEO(DrawText)(JNIEnv *env, jobject self, jstring text, jint font, jint size, jint x,
        jint y, jint color) { return 0; }
JNIEXPORT jint JNICALL GEO(OperateSelectNative)(JNIEnv *env, jobject self, jint x, jint y, jint mode) { return 0; }
JNIEXPORT jint JNICALL GEO(OperateCancelNative)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL GEO(RequestDrawNative)(JNIEnv *env, jobject self, jint mediaId) { return 0; }
JNIEXPORT jint JNICALL GEO(ImageOperate)(JNIEnv *env, jobject self, jint operationType, jstring path, jint x,
        jint y, jint largeSmall, jint extra) { return 0; }
JNIEXPORT jint JNICALL GEO(PushCmdData)(JNIEnv *env, jobject self, jbyteArray data) { return 0; }
JNIEXPORT jint JNICALL GEO(SetGraphicManagerActor)(JNIEnv *env, jobject self, jint actorType) { return 0; }
JNIEXPORT jint JNICALL GEO(PushLocalMouseAction)(JNIEnv *env, jobject self, jint mode, jint x, jint y) { return 0; }
