/*
 * Abstract holder of a public byte array and a public int.
 */
package com.ta.utdid2.a.a;

abstract class c
{
  public byte[] a;
  public int b;
}
