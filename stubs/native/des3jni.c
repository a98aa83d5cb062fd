/*
 * Small working replacement for libdes3jni, the native half of com.gardatec.android.des3.DES3.
 * encrypt(key, data) sets the object's enc_buf to the triple-DES cipher text of data as ASCII hex;
 * decrypt(key, data) turns such hex back and sets dec_buf. The key is padded with zeros or cut
 * to 24 bytes. Built on OpenSSL's libcrypto (DES-EDE3, ECB, PKCS#7 padding).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

static int des3_crypt(JNIEnv *env, jbyteArray key, const unsigned char *in, int inLen,
                 unsigned char *out, int *outLen, int encrypt)
{
	unsigned char k[24] = {0};
	jsize keyLen = (*env)->GetArrayLength(env, key);
	(*env)->GetByteArrayRegion(env, key, 0, keyLen < 24 ? keyLen : 24, (jbyte *)k);
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	int len = 0, fin = 0;
	int ok = ctx != NULL
		&& EVP_CipherInit_ex(ctx, EVP_des_ede3_ecb(), NULL, k, NULL, encrypt)
		&& EVP_CipherUpdate(ctx, out, &len, in, inLen)
		&& EVP_CipherFinal_ex(ctx, out + len, &fin);
	EVP_CIPHER_CTX_free(ctx);
	*outLen = len + fin;
	return ok;
}

static void setField(JNIEnv *env, jobject self, const char *name, const unsigned char *buf, int len)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID field = (*env)->GetFieldID(env, cls, name, "[B");
	jbyteArray array = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *)buf);
	(*env)->SetObjectField(env, self, field, array);
}

JNIEXPORT jboolean JNICALL Java_com_gardatec_android_des3_DES3_encrypt(JNIEnv *env, jobject self, jbyteArray key, jbyteArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	unsigned char *in = malloc(n + 1), *out = malloc(n + 8), *hex = malloc(2 * (n + 8) + 1);
	(*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)in);
	int outLen = 0, ok = des3_crypt(env, key, in, n, out, &outLen, 1);
	if (ok) {
		for (int i = 0; i < outLen; i++)
			sprintf((char *)hex + 2 * i, "%02x", out[i]);
		setField(env, self, "enc_buf", hex, 2 * outLen);
	}
	free(in); free(out); free(hex);
	return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_gardatec_android_des3_DES3_decrypt(JNIEnv *env, jobject self, jbyteArray key, jbyteArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	char *hex = malloc(n + 1);
	unsigned char *in = malloc(n / 2 + 1), *out = malloc(n / 2 + 8);
	(*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)hex);
	hex[n] = 0;
	int ok = n % 2 == 0, outLen = 0;
	for (int i = 0; ok && i < n / 2; i++) {
		unsigned int b;
		ok = sscanf(hex + 2 * i, "%2x", &b) == 1;
		in[i] = (unsigned char)b;
	}
	ok = ok && des3_crypt(env, key, in, n / 2, out, &outLen, 0);
	if (ok)
		setField(env, self, "dec_buf", out, outLen);
	free(hex); free(in); free(out);
	return ok ? JNI_TRUE : JNI_FALSE;
}
