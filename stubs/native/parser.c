// Stand-in for the app's native libparser (its binary is not in this source): Parser.e and
// Parser.d answer the chat key and IV of the JVM system properties aichat.key and aichat.iv, the
// setting the stand-in chat server encrypts with (empty when unset).
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name),
                                                    (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL
Java_com_ai_chat_bot_aichat_parser_Parser_e(JNIEnv *env, jclass cls, jobject context, jstring name) {
    return property(env, "aichat.key");
}

JNIEXPORT jstring JNICALL
Java_com_ai_chat_bot_aichat_parser_Parser_d(JNIEnv *env, jclass cls, jobject context, jstring name) {
    return property(env, "aichat.iv");
}
