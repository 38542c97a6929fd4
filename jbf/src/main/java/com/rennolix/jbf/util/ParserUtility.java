package com.rennolix.jbf.util;

public class ParserUtility {

    /**
     * Returns the text between the first &lt;tag&gt; and the &lt;/tag&gt; after it, or null.
     */
    public static String getValue(String xml, String tag) {
        String open = "<" + tag + ">";
        int start = xml.indexOf(open);
        if (start == -1) {
            return null;
        }
        start += open.length();
        int end = xml.indexOf("</" + tag + ">", start);
        if (end == -1) {
            return null;
        }
        return xml.substring(start, end).trim();
    }
}
