/*
 * Text helpers for the games. They split text at a character and read a URL body or a resource
 * file fully as UTF-8 text. One variant decrypts the resource with TEA before decoding it.
 */
package com.rennolix.jbf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class JBUtil {

    /**
     * Splits the text at every ch; empty parts are kept, the last one too ("MM:" gives "MM" and "").
     */
    public static String[] splitText(String text, char ch) {
        Vector parts = new Vector();
        int start = 0;
        int index;
        // Each part ends just before the next ch and the search resumes one character after it, so
        // "a,,b" gives "a", "" and "b".
        while ((index = text.indexOf(ch, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String getTxtFromUrl(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // Any response other than 200 becomes an IOException carrying the code; the finally
            // blocks close the stream and the connection on every path.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            try {
                return new String(readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.close();
        }
    }

    /**
     * Reads a resource written with TEA under the game's key and returns its text.
     */
    public static String getEncryptedTxtFromFile(String path) throws IOException {
        InputStream in = JBUtil.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        // The whole encrypted body is read at once because decrypt takes the clear length from the
        // first four bytes of the first block.
        byte[] crypt = readAll(in);
        in.close();
        return new String(new TEA("TEA_KEY_PLACEHOLDER".getBytes()).decrypt(crypt), "UTF-8");
    }

    /**
     * Reads in 1024-byte chunks until the end of the stream and returns all the bytes; the caller
     * closes the stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
