/*
 * 替身（stand-in）：代替厂商的本地库 libSecurityUtil（不可获得），供 nari.mip.core.util.SecurityUtil 使用。
 * Encrypt(int, key) 把整数按密钥加密为 5 字节密文（4 字节数据 + 1 字节校验）；
 * Decrypt(cipher, key) 还原整数，密文或密钥不符时抛出 IllegalArgumentException。
 */
#include <jni.h>

static unsigned char key_stream(const jbyte *key, jsize key_len, int i) {
	return (unsigned char) (key[i % key_len] ^ (0x5A + i * 31));
}

static void throw_invalid(JNIEnv *env, const char *message) {
	jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
	if (cls != NULL) {
		(*env)->ThrowNew(env, cls, message);
	}
}

JNIEXPORT jbyteArray JNICALL Java_nari_mip_core_util_SecurityUtil_Encrypt(JNIEnv *env, jobject self, jint plaintext, jbyteArray content) {
	jsize key_len = content == NULL ? 0 : (*env)->GetArrayLength(env, content);
	if (key_len == 0) {
		throw_invalid(env, "empty key");
		return NULL;
	}
	jbyte *key = (*env)->GetByteArrayElements(env, content, NULL);
	jbyte out[5];
	unsigned char sum = 0x3C;
	for (int i = 0; i < 4; i++) {
		unsigned char b = (unsigned char) ((plaintext >> (24 - 8 * i)) & 0xFF);
		sum = (unsigned char) (sum + b);
		out[i] = (jbyte) (b ^ key_stream(key, key_len, i));
	}
	out[4] = (jbyte) (sum ^ key_stream(key, key_len, 4));
	(*env)->ReleaseByteArrayElements(env, content, key, JNI_ABORT);
	jbyteArray result = (*env)->NewByteArray(env, 5);
	(*env)->SetByteArrayRegion(env, result, 0, 5, out);
	return result;
}

JNIEXPORT jint JNICALL Java_nari_mip_core_util_SecurityUtil_Decrypt(JNIEnv *env, jclass cls, jbyteArray cipher, jbyteArray password) {
	jsize key_len = password == NULL ? 0 : (*env)->GetArrayLength(env, password);
	if (key_len == 0 || cipher == NULL || (*env)->GetArrayLength(env, cipher) != 5) {
		throw_invalid(env, "invalid cipher or key");
		return -1;
	}
	jbyte *key = (*env)->GetByteArrayElements(env, password, NULL);
	jbyte in[5];
	(*env)->GetByteArrayRegion(env, cipher, 0, 5, in);
	unsigned int value = 0;
	unsigned char sum = 0x3C;
	for (int i = 0; i < 4; i++) {
		unsigned char b = (unsigned char) (in[i] ^ key_stream(key, key_len, i));
		sum = (unsigned char) (sum + b);
		value = (value << 8) | b;
	}
	unsigned char check = (unsigned char) (in[4] ^ key_stream(key, key_len, 4));
	(*env)->ReleaseByteArrayElements(env, password, key, JNI_ABORT);
	if (check != sum) {
		throw_invalid(env, "cipher does not match the key");
		return -1;
	}
	return (jint) value;
}
