/*
 * encrypt and decrypt both get the key through secretKey, so the first call for an alias creates
 * the key and later calls reuse it. decrypt depends on encrypt's layout: a 12-byte IV ahead of the
 * ciphertext and tag.
 */
package com.renvoro.sm.util

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts with an AES/GCM key kept in the Android Keystore under the alias, made on first use.
 * The result is Base64 of the IV followed by the ciphertext; an empty text stays empty both ways.
 */
object KeyStoreHelper {
    private const val KEYSTORE = "AndroidKeyStore"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * GCM IV length in bytes; decrypt reads this many leading bytes as the IV.
     */
    private const val IV_SIZE = 12

    fun encrypt(context: Context, alias: String, plainText: String): String {
        if (plainText.isEmpty()) return ""
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher picks a fresh random one, which is read back through
        // cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(alias))
        // For example, "abc" yields 12 IV bytes, 3 ciphertext bytes and a 16-byte tag: 31 bytes
        // before Base64.
        return Base64.encodeToString(cipher.iv + cipher.doFinal(plainText.toByteArray()), Base64.NO_WRAP)
    }

    fun decrypt(context: Context, alias: String, cipherText: String): String {
        if (cipherText.isEmpty()) return ""
        val bytes = Base64.decode(cipherText, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // 128 is the tag length in bits, matching the 16-byte tag that encrypt appends.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(alias), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        // doFinal checks the tag and throws if the bytes were altered or a different key is used.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private fun secretKey(alias: String): SecretKey {
        // load(null) must run before the Android Keystore can be queried.
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        // Reusing the stored key is what lets earlier outputs be decrypted.
        if (keyStore.containsAlias(alias)) return keyStore.getKey(alias, null) as SecretKey

        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }
}
