/*
 * Checks that JBUtil.splitText cuts text at each separator character without dropping empty
 * pieces.
 */
package com.rennolix.jbf.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class JBUtilTest {

    @Test
    public void splitTextKeepsEmptyParts() {
        assertArrayEquals(new String[]{"MM", ""}, JBUtil.splitText("MM:", ':'));
        assertArrayEquals(new String[]{"VN", "M0"}, JBUtil.splitText("VN:M0", ':'));
        assertArrayEquals(new String[]{"load_menu_xml"}, JBUtil.splitText("load_menu_xml", ':'));
        // Two adjacent separators give one empty middle piece.
        assertArrayEquals(new String[]{"A", "", "u"}, JBUtil.splitText("A@@u", '@'));
    }
}
