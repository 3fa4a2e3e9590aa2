package com.ta.utdid2.a.a;

public final class f
{
  // Splits the value into four bytes, most significant first
  public static byte[] a(int value)
  {
    // 0x01020304 gives {1, 2, 3, 4}. Negative values also work because the byte cast keeps the low
    // 8 bits. For example, -1 gives four 0xFF bytes.
    byte[] bytes = new byte[4];
    bytes[3] = ((byte)(value % 256));
    value >>= 8;
    bytes[2] = ((byte)(value % 256));
    value >>= 8;
    bytes[1] = ((byte)(value % 256));
    bytes[0] = ((byte)((value >> 8) % 256));
    return bytes;
  }
}
