/*
 * Static helpers over d and e. a(String) passes the string's bytes to a d built on a buffer of
 * length*3/4 bytes, and a(byte[], int) sizes e's output array from the input length and flags,
 * runs e and returns the bytes as US-ASCII text.
 */
package com.ta.utdid2.a.a;

import java.io.UnsupportedEncodingException;

public class b
{
  public static byte[] a(String input)
  {
    byte[] bytes = input.getBytes();
    int length = bytes.length;
    d decoder = new d(new byte[length * 3 / 4]);
    if (!decoder.a(bytes, length))
      throw new IllegalArgumentException("bad base-64");
    // When d filled the whole buffer it is returned as is; otherwise only the first b bytes are
    // copied out.
    if (decoder.b == decoder.a.length)
    {
      return decoder.a;
    }
    byte[] output = new byte[decoder.b];
    System.arraycopy(decoder.a, 0, output, 0, decoder.b);
    return output;
  }

  public static String a(byte[] input, int flags)
  {
    try
    {
      int length = input.length;
      e encoder = new e(flags);
      // For 16 input bytes, 16/3*4 = 20, and the remainder 1 adds 4 when d is set or 2 when it is
      // not.
      int outputLength = length / 3 * 4;
      if (encoder.d)
      {
        if (length % 3 > 0)
          outputLength += 4;
      }
      else
      {
        switch (length % 3)
        {
        case 1:
          outputLength += 2;
          break;
        case 2:
          outputLength += 3;
          break;
        default:
          break;
        }
      }
      if (encoder.e && length > 0)
      {
        // Adds 1 or 2 bytes, by f, for each started block of 57 input bytes, e.g. 16 bytes give
        // one block and 114 give two.
        int lines = (length - 1) / 57 + 1;
        outputLength = (encoder.f ? 2 : 1) * lines + outputLength;
      }
      encoder.a = new byte[outputLength];
      encoder.a(input, length);
      assert encoder.b == outputLength;
      return new String(encoder.a, "US-ASCII");
    }
    catch (UnsupportedEncodingException ex)
    {
      // US-ASCII is a charset every Java platform must support, so this branch is not expected to
      // run.
      throw new AssertionError(ex);
    }
  }

  private b()
  {
  }
}
