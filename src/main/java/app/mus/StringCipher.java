/*
 * Encrypts and decrypts a string under a passphrase. Both directions build their cipher the same
 * way in cipher(), so they must agree on key derivation and IV layout. encrypt writes the IV in
 * front of the ciphertext, and decrypt reads it back from there.
 */
package app.mus;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado simétrico del fichero de estadísticas: AES con una clave sacada de la frase dada. La
 * salida es texto ASCII (Base64 del vector inicial y del cifrado), para que el fichero se pueda
 * leer byte a byte.
 */
public final class StringCipher {

    private static final int IV_LENGTH = 16;

    private StringCipher() {
    }

    public static String encrypt(String passphrase, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call means the same text encrypts to different output each
        // time.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, passphrase, iv)
                .doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is the 16 IV bytes followed by the ciphertext. copyOf sizes the buffer and
        // copies the IV in one step.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String passphrase, String data) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        byte[] iv = Arrays.copyOf(in, IV_LENGTH);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, passphrase, iv)
                .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String passphrase, byte[] iv) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes whatever the passphrase length, which fits an AES key.
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(passphrase.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
