/*
 * Stand-in for the native library that com.galrania.sec.SFSECCoder loads (System.loadLibrary("")), which can't be
 * had. Only the two members the app calls: encrypt(text, key) and decode(cipher, key). Each byte of the text (its
 * UTF-8 form) is XORed with the key's bytes in turn and written as two lower-case hex digits; decode reverses it,
 * so decode(encrypt(t, k), k) gives t back for any key, the empty one included. The server stand-in
 * (stubs/server/Coder.java) applies the same rule.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char HEX[] = "0123456789abcdef";

static int hexValue(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static unsigned char keyByte(const char *key, size_t keyLength, size_t i) {
    return keyLength == 0 ? 0 : (unsigned char) key[i % keyLength];
}

JNIEXPORT jstring JNICALL Java_com_galrania_sec_SFSECCoder_encrypt(JNIEnv *env, jclass cls, jstring text, jstring key) {
    if (text == NULL) return NULL;
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    const char *k = key == NULL ? "" : (*env)->GetStringUTFChars(env, key, NULL);
    size_t length = strlen(t), keyLength = strlen(k);
    char *out = malloc(length * 2 + 1);
    for (size_t i = 0; i < length; i++) {
        unsigned char b = (unsigned char) t[i] ^ keyByte(k, keyLength, i);
        out[i * 2] = HEX[b >> 4];
        out[i * 2 + 1] = HEX[b & 15];
    }
    out[length * 2] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, text, t);
    if (key != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_galrania_sec_SFSECCoder_decode(JNIEnv *env, jclass cls, jstring cipher, jstring key) {
    if (cipher == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, cipher, NULL);
    const char *k = key == NULL ? "" : (*env)->GetStringUTFChars(env, key, NULL);
    size_t length = strlen(c) / 2, keyLength = strlen(k);
    char *out = malloc(length + 1);
    size_t n = 0;
    for (size_t i = 0; i < length; i++) {
        int high = hexValue(c[i * 2]), low = hexValue(c[i * 2 + 1]);
        if (high < 0 || low < 0) break;
        out[n++] = (char) (((high << 4) | low) ^ keyByte(k, keyLength, i));
    }
    out[n] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, cipher, c);
    if (key != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}
