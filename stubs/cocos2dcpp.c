/* Stand-in for the native game (libcocos2dcpp), not rebuilt here: IAPHelper's callbacks print what
 * they were given on Java's System.err. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, jint itemIdx)
{
    char text[64];
    snprintf(text, sizeof text, "%s(%d)", name, itemIdx);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_qualeren_iap_IAPHelper_nativeCompleteItemBuy(JNIEnv *env, jclass cls, jint itemIdx)
{
    say(env, "nativeCompleteItemBuy", itemIdx);
}

JNIEXPORT void JNICALL Java_com_qualeren_iap_IAPHelper_nativeFailedItemBuy(JNIEnv *env, jclass cls, jint itemIdx)
{
    say(env, "nativeFailedItemBuy", itemIdx);
}

JNIEXPORT void JNICALL Java_com_qualeren_iap_IAPHelper_nativeFailedItemBuyWithErr(JNIEnv *env, jclass cls, jint itemIdx,
    jint errCode, jint errSubCode)
{
    char name[64];
    snprintf(name, sizeof name, "nativeFailedItemBuyWithErr[%d, %d]", errCode, errSubCode);
    say(env, name, itemIdx);
}
