// Stand-in for the device's "AndroidKeyStore" provider, which Robolectric's JVM lacks, for running
// here: AES keys generated from a KeyGenParameterSpec and kept in memory under its alias.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStub : Provider(NAME, "1.0", "in-memory stand-in") {
    init {
        put("KeyStore.$NAME", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Keys live only in memory, and deleting, listing or counting entries throws here, unlike the
     * device's store, which keeps keys and supports those.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineIsKeyEntry(alias: String) = no()
        override fun engineDeleteEntry(alias: String) = no()
        override fun engineAliases() = no()
        override fun engineSize() = no()
        override fun engineGetCertificateChain(alias: String) = no()
        override fun engineGetCertificate(alias: String) = no()
        override fun engineGetCreationDate(alias: String) = no()
        override fun engineIsCertificateEntry(alias: String) = no()
        override fun engineGetCertificateAlias(cert: Certificate) = no()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = no()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = no()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = no()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = no()
    }

    class Generator : KeyGeneratorSpi() {
        private lateinit var alias: String

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) = no()
        override fun engineInit(keysize: Int, random: SecureRandom?) = no()
        /**
         * Always 256 random bits with readable bytes, ignoring the spec's other settings; device
         * keys never expose their bytes.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also(SecureRandom()::nextBytes), "AES").also { keys[alias] = it }
    }

    companion object {
        private const val NAME = "AndroidKeyStore"
        private val keys = Collections.synchronizedMap(HashMap<String, SecretKey>())

        private fun no(): Nothing = throw UnsupportedOperationException()

        /** Adds the provider as the device has it; replaces one left by another class loader. */
        fun install() {
            if (Security.getProvider(NAME)?.javaClass != AndroidKeyStoreStub::class.java) {
                Security.removeProvider(NAME)
                Security.addProvider(AndroidKeyStoreStub())
            }
        }
    }
}
