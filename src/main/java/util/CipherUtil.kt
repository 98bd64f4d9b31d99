/*
 * Decrypts Base64 text into a string, building a new Cipher on every call.
 */
package util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherUtil {
    // AES/CBC/PKCS5Padding over the Base64 text, with the key's and the IV's UTF-8 bytes
    @JvmStatic
    fun decrypt(key: String, iv: String, text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Key bytes must number 16, 24 or 32 and IV bytes 16, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)))
    }
}
