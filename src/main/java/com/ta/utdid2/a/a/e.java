package com.ta.utdid2.a.a;

final class e extends c
{
  static final String c = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  // d: pad the last group with '='; e: end each line of 76 characters, and the last, with a line break; f: as CR LF
  public final boolean d;
  public final boolean e;
  public final boolean f;

  // flags: 1 no padding, 2 no line breaks, 4 CR LF line breaks
  public e(int flags)
  {
    this.d = (flags & 1) == 0;
    this.e = (flags & 2) == 0;
    this.f = (flags & 4) != 0;
  }

  // Encodes the first length bytes of input into a, which the caller sized
  public void a(byte[] input, int length)
  {
    this.b = 0;
    for (int i = 0; i < length; i += 3)
    {
      // Each group holds 1 to 3 bytes; only the last group can hold fewer than 3.
      int left = Math.min(3, length - i);
      int bits = (input[i] & 0xFF) << 16;
      if (left > 1)
        bits |= (input[i + 1] & 0xFF) << 8;
      if (left > 2)
        bits |= input[i + 2] & 0xFF;
      for (int j = 0; j < 4; j++)
      {
        // n bytes need n+1 characters, so 1 byte gives 2 characters and, with padding, "==".
        if (j <= left)
          this.a[this.b++] = (byte)c.charAt(bits >> (18 - 6 * j) & 0x3F);
        else if (this.d)
          this.a[this.b++] = '=';
      }
      // 57 bytes make 19 groups, which is 76 characters per line.
      if (this.e && (i + 3 >= length || (i + 3) % 57 == 0))
      {
        if (this.f)
          this.a[this.b++] = '\r';
        this.a[this.b++] = '\n';
      }
    }
  }
}
