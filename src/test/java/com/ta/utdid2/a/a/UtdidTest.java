package com.ta.utdid2.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.security.Provider;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtdidTest {

    @Test
    public void deviceIdComesFromTelephonyOrIsGenerated() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860012345678901");
        assertEquals("860012345678901", g.a(context));

        shadowOf(telephony).setDeviceId(null);
        String generated = g.a(context);
        assertEquals(16, b.a(generated).length);
        assertNotEquals(generated, g.a(context));
    }

    @Test
    public void aesRoundTripWithSeed() {
        // The device's "Crypto" provider, which the key derivation asks for
        Security.addProvider(new Provider("Crypto", 1.0, "device provider") {
            {
                put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
            }
        });
        try {
            String hex = a.a("seed-1", "设备 id 12345");
            assertTrue(hex.matches("[0-9A-F]+"));
            assertEquals("设备 id 12345", a.b("seed-1", hex));
            assertNotEquals("设备 id 12345", a.b("seed-2", hex));
        } finally {
            Security.removeProvider("Crypto");
        }
    }

    @Test
    public void base64BothWaysAndRefusesBadInput() {
        byte[] data = "any carnal pleas".getBytes();
        assertEquals("YW55IGNhcm5hbCBwbGVhcw==", b.a(data, 2));
        assertEquals("YW55IGNhcm5hbCBwbGVhcw", b.a(data, 3));
        assertEquals("YW55IGNhcm5hbCBwbGVhcw==\n", b.a(data, 0));
        byte[] longer = new byte[100];
        for (int i = 0; i < longer.length; i++) {
            // The byte cast wraps, so the data also holds negative bytes: i = 19 gives 133, stored
            // as -123.
            longer[i] = (byte) (i * 7);
        }
        String wrapped = b.a(longer, 4);
        assertEquals(76, wrapped.indexOf("\r\n"));
        assertArrayEquals(longer, b.a(wrapped));
        assertArrayEquals(data, b.a("YW55IGNhcm5hbCBwbGVhcw"));
        for (String bad : new String[] {"YW5*", "YQ==YQ==", "Y"}) {
            try {
                b.a(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                assertEquals("bad base-64", expected.getMessage());
            }
        }
    }
}
