/*
 * Checks that TEA round-trips UTF-8 text, empty included, in whole 8-byte blocks, and that
 * ciphertext hides the plaintext.
 */
package com.rennolix.jbf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TEATest {

    @Test
    public void scorePayloadGoesThroughAndBack() throws Exception {
        TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        String[] texts = {"", "NA", "1234", "basket-shooting:3:Ada:2500:0:1.0:1.0:1.0:0"};
        for (int i = 0; i < texts.length; i++) {
            byte[] crypt = tea.encrypt(texts[i].getBytes("UTF-8"));
            assertEquals(0, crypt.length % 8);
            assertEquals(texts[i], new String(tea.decrypt(crypt), "UTF-8"));
        }
        byte[] clear = "Ada:2500".getBytes("UTF-8");
        byte[] crypt = tea.encrypt(clear);
        // ISO-8859-1 maps each byte to one character, so the search sees the raw ciphertext bytes.
        assertFalse(new String(crypt, "ISO-8859-1").indexOf("Ada") != -1);
        // A fresh instance with the same key must decrypt it too.
        assertArrayEquals(clear, new TEA("TEA_KEY_PLACEHOLDER".getBytes()).decrypt(crypt));
    }
}
