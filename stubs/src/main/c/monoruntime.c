/*
 * Stand-in for the Xamarin.Android (Mono) runtime's native side: binds the n_* natives that a
 * Java peer lists in __md_methods, so that a call reaches mono.android.Runtime.invoke instead of
 * throwing UnsatisfiedLinkError. Every n_* method is void with object arguments (at most MAX_ARGS);
 * each (arity, slot) pair has its own C function, so the function knows which method was called.
 */
#include <jni.h>

#define SLOTS 64
#define MAX_ARGS 3

static jclass runtime_class;
static jclass object_class;
static jmethodID invoke_method;

static void dispatch(JNIEnv *env, int arity, int slot, jobject self, jobject a, jobject b, jobject c)
{
    jobject given[MAX_ARGS] = { a, b, c };
    jobjectArray args = (*env)->NewObjectArray(env, arity, object_class, NULL);
    for (int i = 0; i < arity; i++)
        (*env)->SetObjectArrayElement(env, args, i, given[i]);
    (*env)->CallStaticVoidMethod(env, runtime_class, invoke_method, arity, slot, self, args);
}

#define F0(p, q) static void f0_##p##_##q(JNIEnv *e, jobject s) { dispatch(e, 0, p * 8 + q, s, 0, 0, 0); }
#define F1(p, q) static void f1_##p##_##q(JNIEnv *e, jobject s, jobject a) { dispatch(e, 1, p * 8 + q, s, a, 0, 0); }
#define F2(p, q) static void f2_##p##_##q(JNIEnv *e, jobject s, jobject a, jobject b) { dispatch(e, 2, p * 8 + q, s, a, b, 0); }
#define F3(p, q) static void f3_##p##_##q(JNIEnv *e, jobject s, jobject a, jobject b, jobject c) { dispatch(e, 3, p * 8 + q, s, a, b, c); }
#define ROW(F, p) F(p, 0) F(p, 1) F(p, 2) F(p, 3) F(p, 4) F(p, 5) F(p, 6) F(p, 7)
#define ALL(F) ROW(F, 0) ROW(F, 1) ROW(F, 2) ROW(F, 3) ROW(F, 4) ROW(F, 5) ROW(F, 6) ROW(F, 7)
ALL(F0) ALL(F1) ALL(F2) ALL(F3)

#define T(n, p, q) (void *) f##n##_##p##_##q,
#define TROW(n, p) T(n, p, 0) T(n, p, 1) T(n, p, 2) T(n, p, 3) T(n, p, 4) T(n, p, 5) T(n, p, 6) T(n, p, 7)
#define TABLE(n) { TROW(n, 0) TROW(n, 1) TROW(n, 2) TROW(n, 3) TROW(n, 4) TROW(n, 5) TROW(n, 6) TROW(n, 7) }
static void *functions[MAX_ARGS + 1][SLOTS] = { TABLE(0), TABLE(1), TABLE(2), TABLE(3) };

JNIEXPORT jboolean JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass peer,
        jstring name, jstring signature, jint arity, jint slot)
{
    if (arity < 0 || arity > MAX_ARGS || slot < 0 || slot >= SLOTS)
        return JNI_FALSE;
    if (runtime_class == NULL || !(*env)->IsSameObject(env, runtime_class, runtime)) {
        runtime_class = (*env)->NewGlobalRef(env, runtime);
        object_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
        invoke_method = (*env)->GetStaticMethodID(env, runtime, "invoke", "(IILjava/lang/Object;[Ljava/lang/Object;)V");
    }
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *s = (*env)->GetStringUTFChars(env, signature, NULL);
    JNINativeMethod method = { (char *) n, (char *) s, functions[arity][slot] };
    jint rc = (*env)->RegisterNatives(env, peer, &method, 1);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, signature, s);
    return rc == 0 ? JNI_TRUE : JNI_FALSE;
}
