/*
 * Stand-in for the native library libNSaferJNI, which cannot be had here.
 * It implements, over OpenSSL's libcrypto, only the natives of com.melvivio.NSaferJNI that the
 * project calls: EC key pairs and key agreement on the WTLS curves, SEED-CBC with an HMAC-SHA256
 * tag, seeded random streams, permutations and pad strings, Base64, and a licence check that
 * refuses every licence.
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <openssl/bn.h>
#include <openssl/crypto.h>
#include <openssl/ec.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/obj_mac.h>
#include <openssl/provider.h>
#include <openssl/sha.h>

#define NS_ECPT_COMPRESS 2
#define NS_ECPT_UNCOMPRESS 4
#define NS_ECPT_HYBRID 6
#define NSO_CTX_SEED_PAD_MAC 7
#define KEY_LEN 32

/* Copies a Java byte array into malloc'ed memory; NULL for a null array. */
static unsigned char *get_bytes(JNIEnv *env, jbyteArray a, int *len) {
    if (a == NULL) return NULL;
    *len = (*env)->GetArrayLength(env, a);
    unsigned char *buf = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, a, 0, *len, (jbyte *)buf);
    return buf;
}

static jbyteArray new_bytes(JNIEnv *env, const unsigned char *buf, int len) {
    jbyteArray a = (*env)->NewByteArray(env, len);
    if (a != NULL) (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)buf);
    return a;
}

static EC_GROUP *group_for(jint curve) {
    switch (curve) {
    case 1: return EC_GROUP_new_by_curve_name(NID_wap_wsg_idm_ecid_wtls1);
    case 3: return EC_GROUP_new_by_curve_name(NID_wap_wsg_idm_ecid_wtls3);
    case 4: return EC_GROUP_new_by_curve_name(NID_wap_wsg_idm_ecid_wtls4);
    case 5: return EC_GROUP_new_by_curve_name(NID_wap_wsg_idm_ecid_wtls5);
    default: return NULL;
    }
}

/* count bytes of SHA-256(seed || 4-byte big-endian counter), counter 0, 1, 2, ... */
static void seed_stream(const unsigned char *seed, int seed_len, unsigned char *out, int count) {
    unsigned char block[SHA256_DIGEST_LENGTH];
    for (unsigned int ctr = 0; count > 0; ctr++) {
        unsigned char be[4] = { ctr >> 24, ctr >> 16, ctr >> 8, ctr };
        EVP_MD_CTX *md = EVP_MD_CTX_new();
        EVP_DigestInit_ex(md, EVP_sha256(), NULL);
        EVP_DigestUpdate(md, seed, seed_len);
        EVP_DigestUpdate(md, be, 4);
        EVP_DigestFinal_ex(md, block, NULL);
        EVP_MD_CTX_free(md);
        int n = count < SHA256_DIGEST_LENGTH ? count : SHA256_DIGEST_LENGTH;
        memcpy(out, block, n);
        out += n;
        count -= n;
    }
}

JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1InitLicense(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1SetLicenseProductName(JNIEnv *env, jobject self, jbyteArray v) { return 0; }
JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1SetLicenseDate(JNIEnv *env, jobject self, jbyteArray v) { return 0; }
JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1SetLicenseHostID(JNIEnv *env, jobject self, jbyteArray v) { return 0; }
JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1SetLicenseIPAddress(JNIEnv *env, jobject self, jbyteArray v) { return 0; }

/* The stand-in can verify no licence, so it refuses every one. */
JNIEXPORT jint JNICALL Java_com_melvivio_NSaferJNI_N_1NSHCCheck(JNIEnv *env, jobject self, jbyteArray path) { return -1; }

/* {privateKey, publicKey}; publicKey is SEQUENCE { SEQUENCE { PrintableString "", OCTET STRING point }, OCTET STRING SHA-1(point) } */
JNIEXPORT jobjectArray JNICALL Java_com_melvivio_NSaferJNI_N_1GenerateKeypair(JNIEnv *env, jobject self, jint curve, jint form) {
    point_conversion_form_t pcf = form == NS_ECPT_COMPRESS ? POINT_CONVERSION_COMPRESSED
        : form == NS_ECPT_UNCOMPRESS ? POINT_CONVERSION_UNCOMPRESSED
        : form == NS_ECPT_HYBRID ? POINT_CONVERSION_HYBRID : 0;
    EC_GROUP *group = group_for(curve);
    if (group == NULL || pcf == 0) { EC_GROUP_free(group); return NULL; }
    EC_KEY *ec = EC_KEY_new();
    jobjectArray result = NULL;
    unsigned char priv[128], pub[128];
    if (EC_KEY_set_group(ec, group) && EC_KEY_generate_key(ec)) {
        int priv_len = BN_bn2bin(EC_KEY_get0_private_key(ec), priv);
        unsigned char *point = pub + 8;
        int plen = (int)EC_POINT_point2oct(group, EC_KEY_get0_public_key(ec), pcf, point, 100, NULL);
        pub[0] = 0x30; pub[1] = plen + 28;
        pub[2] = 0x30; pub[3] = plen + 4;
        pub[4] = 0x13; pub[5] = 0x00;
        pub[6] = 0x04; pub[7] = plen;
        pub[8 + plen] = 0x04; pub[9 + plen] = SHA_DIGEST_LENGTH;
        SHA1(point, plen, pub + 10 + plen);
        result = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "[B"), NULL);
        (*env)->SetObjectArrayElement(env, result, 0, new_bytes(env, priv, priv_len));
        (*env)->SetObjectArrayElement(env, result, 1, new_bytes(env, pub, plen + 30));
    }
    EC_KEY_free(ec);
    EC_GROUP_free(group);
    return result;
}

/* SHA-256 of the x-coordinate of privateKey x peer point; NULL when the key doesn't parse or the point is off the curve. */
JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1DeriveKey(JNIEnv *env, jobject self, jint curve, jint form, jbyteArray jpriv, jbyteArray jpub) {
    int priv_len = 0, pub_len = 0;
    unsigned char *priv = get_bytes(env, jpriv, &priv_len), *pub = get_bytes(env, jpub, &pub_len);
    EC_GROUP *group = group_for(curve);
    jbyteArray result = NULL;
    if (priv == NULL || pub == NULL || group == NULL || priv_len == 0 || pub_len < 10) goto done;
    int plen = pub[7];
    unsigned char digest[SHA_DIGEST_LENGTH];
    if (pub[0] != 0x30 || pub[1] != pub_len - 2 || pub[2] != 0x30 || pub[3] != plen + 4 || pub[4] != 0x13
            || pub[5] != 0x00 || pub[6] != 0x04 || pub_len != plen + 30 || pub[8 + plen] != 0x04
            || pub[9 + plen] != SHA_DIGEST_LENGTH) goto done;
    SHA1(pub + 8, plen, digest);
    if (CRYPTO_memcmp(digest, pub + 10 + plen, SHA_DIGEST_LENGTH) != 0) goto done;

    BN_CTX *ctx = BN_CTX_new();
    EC_POINT *peer = EC_POINT_new(group), *shared = EC_POINT_new(group);
    BIGNUM *d = BN_bin2bn(priv, priv_len, NULL), *x = BN_new();
    if (EC_POINT_oct2point(group, peer, pub + 8, plen, ctx) && EC_POINT_is_on_curve(group, peer, ctx) == 1
            && EC_POINT_mul(group, shared, NULL, peer, d, ctx) && !EC_POINT_is_at_infinity(group, shared)
            && EC_POINT_get_affine_coordinates(group, shared, x, NULL, ctx)) {
        unsigned char xbuf[128], key[SHA256_DIGEST_LENGTH];
        int xlen = (EC_GROUP_get_degree(group) + 7) / 8;
        BN_bn2binpad(x, xbuf, xlen);
        SHA256(xbuf, xlen, key);
        result = new_bytes(env, key, sizeof key);
    }
    BN_free(x);
    BN_clear_free(d);
    EC_POINT_free(peer);
    EC_POINT_free(shared);
    BN_CTX_free(ctx);
done:
    free(priv);
    free(pub);
    EC_GROUP_free(group);
    return result;
}

/* SEED-CBC, PKCS#7 padding, key = key[0..16), IV = key[16..32), then HMAC-SHA256 (whole key) of the ciphertext. */
static jbyteArray seed_mac(JNIEnv *env, jint mode, jbyteArray jkey, jbyteArray jdata, int enc) {
    static int providers_loaded = 0;
    if (!providers_loaded) {
        OSSL_PROVIDER_load(NULL, "legacy");
        OSSL_PROVIDER_load(NULL, "default");
        providers_loaded = 1;
    }
    int key_len = 0, len = 0, out_len = 0, fin_len = 0;
    unsigned char *key = get_bytes(env, jkey, &key_len), *data = get_bytes(env, jdata, &len);
    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int mac_len = 0;
    jbyteArray result = NULL;
    if (mode != NSO_CTX_SEED_PAD_MAC || key == NULL || data == NULL || key_len < KEY_LEN) goto done;
    if (!enc) {
        if (len < 16 + SHA256_DIGEST_LENGTH || (len - SHA256_DIGEST_LENGTH) % 16 != 0) goto done;
        len -= SHA256_DIGEST_LENGTH;
        HMAC(EVP_sha256(), key, KEY_LEN, data, len, mac, &mac_len);
        if (CRYPTO_memcmp(mac, data + len, SHA256_DIGEST_LENGTH) != 0) goto done;
    }
    EVP_CIPHER *cipher = EVP_CIPHER_fetch(NULL, "SEED-CBC", NULL);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    unsigned char *out = malloc(len + 16 + SHA256_DIGEST_LENGTH);
    if (cipher != NULL && EVP_CipherInit_ex(ctx, cipher, NULL, key, key + 16, enc)
            && EVP_CipherUpdate(ctx, out, &out_len, data, len)
            && EVP_CipherFinal_ex(ctx, out + out_len, &fin_len)) {
        out_len += fin_len;
        if (enc) {
            HMAC(EVP_sha256(), key, KEY_LEN, out, out_len, out + out_len, &mac_len);
            out_len += mac_len;
        }
        result = new_bytes(env, out, out_len);
    }
    free(out);
    EVP_CIPHER_CTX_free(ctx);
    EVP_CIPHER_free(cipher);
done:
    free(key);
    free(data);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1Encrypt(JNIEnv *env, jobject self, jint mode, jbyteArray key, jbyteArray data) {
    return seed_mac(env, mode, key, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1Decrypt(JNIEnv *env, jobject self, jint mode, jbyteArray key, jbyteArray data) {
    return seed_mac(env, mode, key, data, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1GenRandFromSeed(JNIEnv *env, jobject self, jbyteArray jseed, jint count) {
    int seed_len = 0;
    unsigned char *seed = get_bytes(env, jseed, &seed_len);
    if (seed == NULL || count < 0) { free(seed); return NULL; }
    unsigned char *out = malloc(count + 1);
    seed_stream(seed, seed_len, out, count);
    jbyteArray result = new_bytes(env, out, count);
    free(out);
    free(seed);
    return result;
}

/* A permutation of 0..count-1, by Fisher-Yates driven by the seed's stream (4 bytes a step). */
JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1GenPermutation(JNIEnv *env, jobject self, jbyteArray jseed, jint count) {
    int seed_len = 0;
    unsigned char *seed = get_bytes(env, jseed, &seed_len);
    if (seed == NULL || count < 0 || count > 256) { free(seed); return NULL; }
    unsigned char perm[256], stream[4 * 256];
    seed_stream(seed, seed_len, stream, 4 * count);
    for (int i = 0; i < count; i++) perm[i] = (unsigned char)i;
    for (int i = count - 1; i > 0; i--) {
        const unsigned char *r = stream + 4 * i;
        unsigned long v = ((unsigned long)r[0] << 24) | (r[1] << 16) | (r[2] << 8) | r[3];
        int j = (int)(v % (unsigned long)(i + 1));
        unsigned char t = perm[i]; perm[i] = perm[j]; perm[j] = t;
    }
    free(seed);
    return new_bytes(env, perm, count);
}

/* count pairs (length, location): length = 1 + r1 % len, location = r2 % length. */
JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1GenPadString(JNIEnv *env, jobject self, jbyteArray jseed, jint count, jint len) {
    int seed_len = 0;
    unsigned char *seed = get_bytes(env, jseed, &seed_len);
    if (seed == NULL || count < 0 || len < 1 || len > 255) { free(seed); return NULL; }
    unsigned char *out = malloc(2 * count + 1);
    seed_stream(seed, seed_len, out, 2 * count);
    for (int i = 0; i < count; i++) {
        out[2 * i] = 1 + out[2 * i] % len;
        out[2 * i + 1] = out[2 * i + 1] % out[2 * i];
    }
    jbyteArray result = new_bytes(env, out, 2 * count);
    free(out);
    free(seed);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_melvivio_NSaferJNI_N_1Base64Encode(JNIEnv *env, jobject self, jbyteArray jdata) {
    int len = 0;
    unsigned char *data = get_bytes(env, jdata, &len);
    if (data == NULL) return NULL;
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *)out, data, len);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    free(data);
    return result;
}

/* Standard Base64 with padding; NULL for anything else. */
JNIEXPORT jbyteArray JNICALL Java_com_melvivio_NSaferJNI_N_1Base64Decode(JNIEnv *env, jobject self, jstring jsrc) {
    if (jsrc == NULL) return NULL;
    const char *src = (*env)->GetStringUTFChars(env, jsrc, NULL);
    int len = (int)strlen(src), pad = 0, valid = len % 4 == 0;
    for (int i = 0; valid && i < len; i++) {
        char c = src[i];
        if (c == '=') valid = i >= len - 2 && (i == len - 1 || src[len - 1] == '=') && ++pad;
        else valid = ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/');
    }
    jbyteArray result = NULL;
    if (valid) {
        unsigned char *out = malloc(len / 4 * 3 + 1);
        int out_len = EVP_DecodeBlock(out, (const unsigned char *)src, len);
        if (out_len >= 0) result = new_bytes(env, out, out_len - pad);
        free(out);
    }
    (*env)->ReleaseStringUTFChars(env, jsrc, src);
    return result;
}
