/*
 * Covers small utilities: loading of the SDK's constant and enum holders, AESGCM round trips and
 * failures, parsing of AndroidSchemeBean lists and dp to pixel conversion. Each test calls the
 * static helpers directly with fixed inputs and checks exact outputs.
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.torrotra.sdk.ling.st.entity.AdsTemplate;
import com.torrotra.sdk.ling.st.entity.AndroidSchemeBean;
import com.torrotra.sdk.ling.st.log.LogParams;
import com.torrotra.sdk.ling.st.ut.Constant;
import com.torrotra.sdk.ling.st.util.AESGCM;
import com.torrotra.sdk.ling.st.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * 16 and 32 characters, the two key lengths the round-trip test loops over.
     */
    private static final String KEY16 = "0123456789abcdef";
    private static final String KEY32 = "0123456789abcdef0123456789abcdef";

    /**
     * Reading one value from each nested type forces it to load and run its static initialization;
     * a throw there fails the test.
     */
    @Test
    public void classesWithStartUpHooksLoadWithTheirValues() {
        assertEquals(21002, AdsTemplate.MaterialType.VIDEO.getValue());
        assertEquals("user_shake", LogParams.ClickScene.USER_SHAKE.value);
        assertEquals(5, Constant.maxRetries);
        assertEquals(5, AdsTemplate.SlotType.values().length);
        assertEquals(4, AdsTemplate.FeedsTemplate.values().length);
        assertEquals(AdsTemplate.ScreenArea.class, AdsTemplate.ScreenArea.values()[0].getClass());
        assertEquals(AdsTemplate.ScreenType.class, AdsTemplate.ScreenType.values()[0].getClass());
        assertEquals(AdsTemplate.RenderSelfTemplate.class, AdsTemplate.RenderSelfTemplate.values()[0].getClass());
        assertEquals(AdsTemplate.RenderType.class, AdsTemplate.RenderType.values()[0].getClass());
        assertEquals(AdsTemplate.SplashBehavior.class, AdsTemplate.SplashBehavior.values()[0].getClass());
        assertEquals(AdsTemplate.ShakeType.class, AdsTemplate.ShakeType.values()[0].getClass());
    }

    @Test
    public void aesGcmRoundTripsWithBothKeySizes() throws Exception {
        for (String key : new String[]{KEY16, KEY32}) {
            // Mixed Chinese and ASCII text checks multi-byte UTF-8 round trips.
            String sealed = AESGCM.encryptString(key, "你好 hello");
            // The same text encrypts differently each time, yet decryption still recovers it, so
            // output is not a fixed function of key and text.
            assertNotEquals(sealed, AESGCM.encryptString(key, "你好 hello"));
            assertEquals("你好 hello", AESGCM.decryptToString(key, sealed));
            // Includes 0 and 255 to check the byte path with no text encoding in between.
            byte[] data = {0, 1, 2, (byte) 255};
            assertArrayEquals(data, AESGCM.decryptToBytes(key, AESGCM.encryptBytes(key, data)));
        }
    }

    @Test
    public void aesGcmRejectsAWrongKeyOrAlteredTextAndSkipsAnEmptyKey() throws Exception {
        String sealed = AESGCM.encryptString(KEY16, "secret");
        // The sealed string is NO_WRAP Base64; flipping the low bit of its last decoded byte
        // alters the data without changing its length.
        byte[] raw = Base64.decode(sealed, Base64.NO_WRAP);
        raw[raw.length - 1] ^= 1;
        String altered = Base64.encodeToString(raw, Base64.NO_WRAP);

        Exception wrongKey = assertThrows(Exception.class, () -> AESGCM.decryptToString("fedcba9876543210", sealed));
        Exception tampered = assertThrows(Exception.class, () -> AESGCM.decryptToBytes(KEY16, altered));
        // A wrong key and altered data both surface as an exception whose message starts with
        // "Decryption failed".
        assertTrue(wrongKey.getMessage().startsWith("Decryption failed"));
        assertTrue(tampered.getMessage().startsWith("Decryption failed"));
        assertEquals("", AESGCM.encryptString("", "secret"));
        assertEquals("", AESGCM.encryptBytes("", "x".getBytes(StandardCharsets.UTF_8)));
        assertEquals("", AESGCM.decryptToString("", sealed));
    }

    @Test
    public void schemeListSkipsMalformedEntries() {
        // Comma-separated key|value pairs: "bad" has no separator, "|x" an empty key and "y|" an
        // empty value, so all three are dropped, while the spaces around " b | 2 " are trimmed.
        ArrayList<AndroidSchemeBean> beans = AndroidSchemeBean.parseList("a|1,bad,|x,y|, b | 2 ");
        assertEquals(2, beans.size());
        assertEquals("a", beans.get(0).key);
        assertEquals("1", beans.get(0).value);
        assertEquals("b", beans.get(1).key);
        assertEquals("2", beans.get(1).value);
        // A null input gives an empty list rather than an exception.
        assertEquals(0, AndroidSchemeBean.parseList(null).size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxUsesTheScreenDensity() {
        // xhdpi gives a density of 2, so 10.4 dp is 20.8 px, rounded to 21.
        assertEquals(21, DensityUtil.dpToPx(RuntimeEnvironment.getApplication(), 10.4f));
        // Without a context the value is only rounded: 10.4 gives 10.
        assertEquals(10, DensityUtil.dpToPx(null, 10.4f));
    }
}
