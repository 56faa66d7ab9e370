/*
 * Stand-in for the PassGuard keyboard's native library "PFPassGuard"
 * (System.loadLibrary("PFPassGuard") in spdb.fragments.PFTradeOpenAccountFragment).
 * No class of the app declares a native method of it: the password field's stand-in
 * (stubs/cn/pf/passguard/PFPassGuardEdit.java) does its work in Java, so the library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
