/*
 * Stands in for the device's AndroidKeyStore, which android-all under Robolectric lacks: a JCA
 * provider named "AndroidKeyStore" whose AES keys and RSA key pairs are generated in software from
 * the KeyGenParameterSpec they are asked for and kept in memory under their alias.
 */
package com.privatia.shield.core.data.preferences

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * All three engine classes share this object's keys map. A key made by either generator is
 * therefore the one Store returns under the same alias. Every key stays until the process ends or
 * engineDeleteEntry removes it.
 */
object AndroidKeyStoreStandIn {
    /**
     * The JCA makes a new engine instance for each request, and these may run on different
     * threads, so the shared map is synchronized. LinkedHashMap keeps aliases in insertion order
     * for engineAliases.
     */
    private val keys = Collections.synchronizedMap(LinkedHashMap<String, Key>())

    /** The keys stay, as on a device: the app's graph made its own before the test's install. */
    fun install() {
        // addProvider does nothing when a provider of the same name is already present. Removing
        // it first makes install repeatable.
        Security.removeProvider("AndroidKeyStore")
        // addProvider appends at the lowest priority. These engines are reached only by requests
        // that name AndroidKeyStore as provider or ask for the AndroidKeyStore key store type.
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory stand-in") {
            init {
                // The JCA instantiates these classes by name through reflection. That is why they
                // are public nested classes with no-argument constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
                put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored. RSA entries hold only the private key and no certificate is
         * ever stored, so the certificate getters return null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so a present alias reports the current time.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the aliases first, so keys added or removed while a caller walks the enumeration
         * do not disturb it.
         */
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Store and load do nothing because the keys live only in memory. KeyStore still requires
         * load(null) before any other call.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * engineInit sets this; generating a key before init with a KeyGenParameterSpec fails with
         * UninitializedPropertyAccessException.
         */
        private lateinit var spec: KeyGenParameterSpec

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than a KeyGenParameterSpec fails here with ClassCastException.
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            // A key size of 0 or less falls back to 256 bits. For example, a spec built without
            // setKeySize reports -1 and so yields a 256-bit key.
            generator.init(if (spec.keySize > 0) spec.keySize else 256)
            return generator.generateKey().also { keys[spec.keystoreAlias] = it }
        }
    }

    class RsaGenerator : KeyPairGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun generateKeyPair(): KeyPair {
            val generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign")
            // Without algorithm parameters in the spec the key is 2048 bits. Otherwise its
            // parameters, such as an RSAKeyGenParameterSpec, set the size.
            spec.algorithmParameterSpec?.let { generator.initialize(it) } ?: generator.initialize(2048)
            // Only the private key is stored under the alias, so engineGetKey returns the private
            // half. The public key is available only from the returned KeyPair.
            return generator.generateKeyPair().also { keys[spec.keystoreAlias] = it.private }
        }
    }
}
