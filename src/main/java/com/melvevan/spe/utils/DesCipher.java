/*
 * Encrypts and decrypts strings with DES in CBC mode using a fixed 8-byte key and IV, and carries
 * the ciphertext as Base64 text. encrypt and decrypt undo each other because both use these same
 * static bytes.
 */
package com.melvevan.spe.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher
{
    // 8-byte DES IV and key
    private static byte[] iv = "IV_HOLDR".getBytes();
    private static byte[] key = "KEY_HOLD".getBytes();

    /**
     * On any failure, such as bad Base64 or wrong padding, the input string is returned unchanged,
     * so the result alone does not tell decrypted text from a failed attempt.
     */
    public static String decrypt(String src)
    {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, ivSpec);
            byte[] barr = Base64.decode(src, 0);
            int len = barr.length;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(cipher.doFinal(barr));
            byte[] decrypted = bos.toByteArray();
            bos.close();
            src = new String(decrypted, "UTF8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return src;
    }

    public static String encrypt(String src)
    {
        // getBytes uses the platform default charset while decrypt decodes as UTF-8; on Android
        // the default is UTF-8, so the two agree.
        byte[] srcBytes = src.getBytes();

        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, keySpec, ivSpec);
            // One line, so that each entry of a line-per-entry file stays on its line.
            String encoded = Base64.encodeToString(cipher.doFinal(srcBytes), Base64.NO_WRAP);
            src = encoded;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Unlike decrypt, a failure here yields an empty string rather than the input.
            src = "";
        }

        return src;
    }
}
