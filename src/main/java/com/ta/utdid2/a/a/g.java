/*
 * Returns the telephony device id from a(Context) and the subscriber id from b(Context). When
 * context is null, a call throws, or h.a(value) returns true, both fall back to a 16-byte value
 * made from seconds, nanoTime and two Random ints, which f.a splits into bytes and b.a turns into
 * a string.
 */
package com.ta.utdid2.a.a;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public final class g
{
  // Fallback id built from the current time and two random values
  private static String a()
  {
    // The int casts keep the low 32 bits, so both values wrap rather than fail.
    int seconds = (int)(System.currentTimeMillis() / 1000L);
    int nanos = (int)System.nanoTime();
    int random1 = new Random().nextInt();
    int random2 = new Random().nextInt();
    byte[] secondsBytes = f.a(seconds);
    byte[] nanosBytes = f.a(nanos);
    byte[] random1Bytes = f.a(random1);
    byte[] random2Bytes = f.a(random2);
    byte[] idBytes = new byte[16];
    System.arraycopy(secondsBytes, 0, idBytes, 0, 4);
    System.arraycopy(nanosBytes, 0, idBytes, 4, 4);
    System.arraycopy(random1Bytes, 0, idBytes, 8, 4);
    System.arraycopy(random2Bytes, 0, idBytes, 12, 4);
    // 16 bytes in four 4-byte slots: seconds, nano time, then the two random values, each most
    // significant byte first.
    return b.a(idBytes, 2);
  }

  public static String a(Context context)
  {
    String deviceId = null;
    if (context != null)
    {
      try
      {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception, such as a SecurityException without the phone-state permission, leaves
        // the value null and leads to the fallback.
        deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
      }
      catch (Exception ex)
      {
      }
    }
    return h.a(deviceId) ? a() : deviceId;
  }

  public static String b(Context context)
  {
    String subscriberId = null;
    if (context != null)
    {
      try
      {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        subscriberId = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
      }
      catch (Exception ex)
      {
      }
    }
    return h.a(subscriberId) ? a() : subscriberId;
  }
}
