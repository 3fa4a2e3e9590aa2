package com.ta.utdid2.a.a;

public final class h
{
  // True for a null or empty text
  public static boolean a(String text)
  {
    // A text made only of spaces does not count as empty.
    return text == null || text.length() == 0;
  }
}
