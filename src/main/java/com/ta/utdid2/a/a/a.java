/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a 128-bit key made by a
 * KeyGenerator fed by a SecureRandom seeded with the seed string's bytes, and an IV of block-size
 * zero bytes. Ciphertext leaves a(String, String) as upper-case hex, and b(String, String) parses
 * the same hex back. Every failure is caught and turns into a null result.
 */
package com.ta.utdid2.a.a;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class a
{
  // Encrypts the text with a key derived from the seed; returns upper-case hex or null on failure
  public static String a(String seed, String plainText)
  {
    byte[] encrypted = null;
    try
    {
      // Uses the platform default charset for both seed and text, so both directions need the same
      // default to get the same bytes.
      byte[] rawKey = a(seed.getBytes());
      byte[] input = plainText.getBytes();
      SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
      encrypted = cipher.doFinal(input);
    }
    catch (Exception ex)
    {
    }
    // Null when any step above threw, since the exception is swallowed.
    return encrypted != null ? b(encrypted) : null;
  }

  // Decrypts hex text with a key derived from the seed; returns null on failure
  public static String b(String seed, String hexText)
  {
    String result = null;
    try
    {
      byte[] rawKey = a(seed.getBytes());
      // An odd-length string drops its last character; each pair parses base 16, e.g. "FF" gives
      // 255, whose byteValue is -1.
      int length = hexText.length() / 2;
      byte[] input = new byte[length];
      for (int j = 0; j < length; j++)
      {
        input[j] = Integer.valueOf(hexText.substring(j * 2, j * 2 + 2), 16).byteValue();
      }
      SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
      byte[] decrypted = cipher.doFinal(input);
      result = new String(decrypted);
    }
    catch (Exception ex)
    {
    }
    return result;
  }

  private static byte[] a(byte[] seed)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    // Throws NoSuchProviderException when no "Crypto" provider is installed, and the public
    // methods then return null.
    SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
    secureRandom.setSeed(seed);
    keyGenerator.init(128, secureRandom);
    return keyGenerator.generateKey().getEncoded();
  }

  private static String b(byte[] data)
  {
    String result;
    // Null input yields an empty string rather than an exception.
    if (data == null)
    {
      result = "";
    }
    else
    {
      StringBuffer buffer = new StringBuffer(data.length * 2);
      for (int i = 0; i < data.length; i++)
      {
        byte value = data[i];
        // The high nibble comes first; masking after the shift undoes sign extension, e.g. byte -1
        // gives "FF".
        buffer.append("0123456789ABCDEF".charAt(value >> 4 & 0xF)).append("0123456789ABCDEF".charAt(value & 0xF));
      }
      result = buffer.toString();
    }
    return result;
  }
}
