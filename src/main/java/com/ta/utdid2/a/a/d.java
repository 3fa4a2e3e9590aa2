package com.ta.utdid2.a.a;

import java.util.Arrays;

/**
 * Decoder that writes into the caller's buffer a and leaves the decoded length in b.
 */
final class d extends c
{
  // Value of each base-64 character: -1 for one outside the alphabet, -2 for the padding '='
  private static final int[] c = new int[256];

  static
  {
    // Characters never set below stay -1, so any byte outside the alphabet makes decoding fail.
    Arrays.fill(c, -1);
    for (int i = 0; i < 64; i++)
      c[e.c.charAt(i)] = i;
    c['='] = -2;
  }

  public d(byte[] output)
  {
    this.a = output;
  }

  // Decodes the first length bytes of input into a, skipping line breaks and spaces;
  // false on a character outside the alphabet, data after the padding or a broken last group
  public boolean a(byte[] input, int length)
  {
    int bits = 0;
    int count = 0;
    int padding = 0;
    this.b = 0;
    for (int i = 0; i < length; i++)
    {
      // Masking keeps bytes above 127 from giving a negative index.
      int ch = input[i] & 0xFF;
      if (ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t')
        continue;
      int value = c[ch];
      if (value == -1)
        return false;
      if (value == -2)
      {
        padding++;
        continue;
      }
      // Once padding has been seen, any further data character is refused.
      if (padding > 0)
        return false;
      bits = bits << 6 | value;
      if (++count == 4)
      {
        this.a[this.b++] = (byte)(bits >> 16);
        this.a[this.b++] = (byte)(bits >> 8);
        this.a[this.b++] = (byte)bits;
        bits = 0;
        count = 0;
      }
    }
    // A single leftover character carries only 6 bits, too few for a byte.
    if (count == 1 || (padding > 0 && count + padding != 4))
      return false;
    if (count == 2)
    {
      // Two characters give 12 bits: the top 8 form one byte and the low 4 are dropped.
      this.a[this.b++] = (byte)(bits >> 4);
    }
    else if (count == 3)
    {
      // Three characters give 18 bits: two bytes, with the low 2 bits dropped.
      this.a[this.b++] = (byte)(bits >> 10);
      this.a[this.b++] = (byte)(bits >> 2);
    }
    return true;
  }
}
