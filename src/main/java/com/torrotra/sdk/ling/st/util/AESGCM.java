/*
 * Encrypts and decrypts with AES in GCM mode, using a key built from the raw bytes of a string.
 * Each encryption draws a fresh random 12-byte nonce and prepends it to the ciphertext, which
 * carries a 128-bit tag at its end. The whole payload is then Base64-encoded without line wraps,
 * and decryption reverses this layout by splitting off the first 12 bytes as the nonce. The byte
 * and string variants share this format, so output of encryptString can be read with
 * decryptToBytes and vice versa. getSecretKey is declared native.
 */
package com.torrotra.sdk.ling.st.util;

import android.util.Base64;

import com.torrotra.sdk.ling.st.log.LogUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESGCM {

    public static native String getSecretKey();

    public static String encryptBytes(String secretKey, byte[] data) throws Exception {
        // Any real output holds at least 12 nonce bytes plus a 16-byte tag. An empty result
        // therefore always means a missing key or missing data, never a successful encryption.
        if (secretKey == null || secretKey.isEmpty() || data == null || data.length == 0) {
            return "";
        }
        try {
            // getBytes uses the platform default charset, and the resulting key must be 16, 24 or
            // 32 bytes long. Any other length makes cipher.init throw InvalidKeyException, which
            // the generic catch wraps as "Encryption failed".
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] nonceBytes = new byte[12];
            new SecureRandom().nextBytes(nonceBytes);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(128, nonceBytes));

            byte[] encryptedData = cipher.doFinal(data);

            // Layout example: 5 input bytes give 5 ciphertext bytes plus a 16-byte tag. result
            // then holds 12 + 21 = 33 bytes, which Base64 turns into 44 characters.
            byte[] result = new byte[nonceBytes.length + encryptedData.length];
            System.arraycopy(nonceBytes, 0, result, 0, nonceBytes.length);
            System.arraycopy(encryptedData, 0, result, nonceBytes.length, encryptedData.length);

            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Invalid encryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Encryption failed: " + e.getMessage(), e);
        }
    }

    public static byte[] decryptToBytes(String secretKey, String encryptedText) throws Exception {
        if (secretKey == null || secretKey.isEmpty() || encryptedText == null || encryptedText.isEmpty()) {
            return new byte[0];
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            // Malformed Base64 makes Android's Base64.decode throw IllegalArgumentException, which
            // surfaces as "Invalid decryption parameters".
            byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);

            // Twelve bytes or fewer leave no room for ciphertext after the nonce. This Exception
            // is caught by the generic handler below and rewrapped as "Decryption failed: Invalid
            // encrypted data length". Inputs of 13 to 27 bytes pass this check but still fail in
            // doFinal, because they cannot hold the 16-byte tag.
            if (encryptedData.length <= 12) {
                throw new Exception("Invalid encrypted data length");
            }

            byte[] nonceBytes = new byte[12];
            System.arraycopy(encryptedData, 0, nonceBytes, 0, nonceBytes.length);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, nonceBytes));

            byte[] ciphertext = new byte[encryptedData.length - nonceBytes.length];
            System.arraycopy(encryptedData, nonceBytes.length, ciphertext, 0, ciphertext.length);

            // doFinal verifies the tag before returning anything. A wrong key or an altered byte
            // therefore throws AEADBadTagException, reported as "Decryption failed", instead of
            // yielding garbage.
            return cipher.doFinal(ciphertext);
        } catch (IllegalArgumentException e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Invalid decryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Decryption failed: " + e.getMessage(), e);
        }
    }

    public static String encryptString(String secretKey, String plainText) throws Exception {
        if (secretKey == null || secretKey.isEmpty()) {
            return "";
        }
        // Unlike encryptBytes, empty plaintext is still encrypted here, yielding a 28-byte payload
        // that holds only the nonce and the tag. decryptToString returns "" for that payload.
        if (plainText == null) {
            return "";
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] nonceBytes = new byte[12];
            new SecureRandom().nextBytes(nonceBytes);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(128, nonceBytes));

            // Both getBytes here and new String in decryptToString use the platform default
            // charset. Non-ASCII text round-trips only when both ends run with the same charset.
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());

            byte[] result = new byte[nonceBytes.length + encryptedBytes.length];
            System.arraycopy(nonceBytes, 0, result, 0, nonceBytes.length);
            System.arraycopy(encryptedBytes, 0, result, nonceBytes.length, encryptedBytes.length);

            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Invalid encryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Encryption failed: " + e.getMessage(), e);
        }
    }

    public static String decryptToString(String secretKey, String encryptedText) throws Exception {
        if (secretKey == null || secretKey.isEmpty() || encryptedText == null || encryptedText.isEmpty()) {
            return "";
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);

            if (encryptedData.length <= 12) {
                throw new Exception("Invalid encrypted data length");
            }

            byte[] nonceBytes = new byte[12];
            System.arraycopy(encryptedData, 0, nonceBytes, 0, nonceBytes.length);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, nonceBytes));

            byte[] ciphertext = new byte[encryptedData.length - nonceBytes.length];
            System.arraycopy(encryptedData, nonceBytes.length, ciphertext, 0, ciphertext.length);

            byte[] decryptedBytes = cipher.doFinal(ciphertext);

            return new String(decryptedBytes);
        } catch (IllegalArgumentException e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Invalid decryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.reportCrash("", e);
            throw new Exception("Decryption failed: " + e.getMessage(), e);
        }
    }
}
