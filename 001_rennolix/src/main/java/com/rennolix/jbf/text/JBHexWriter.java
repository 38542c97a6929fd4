package com.rennolix.jbf.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class JBHexWriter implements JBTextWriter {
    private Hashtable glyphs = new Hashtable();
    private Image sheet;
    private String[] keys;
    private int keyCount;
    private int pixelCount = 0;
    private int totalWidth = 0;
    private int height;

    public JBHexWriter(String path, String map) {
        loadMap(map);
        try {
            sheet = Image.createImage(path);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadMap(String p) {
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(p);
            byte[] tmp = new byte[50000];
            while (in.read(tmp) != -1)
                buffer.append(new String(tmp));
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String s = buffer.toString();
        s = s.trim() + "\n";

        while (s.indexOf('\n') != -1) {
            int pos = s.indexOf('\n');
            String t = s.substring(0, pos);

            s = s.substring(pos + 1);

            String key = t.substring(0, t.indexOf(':'));
            t = t.substring(t.indexOf(':') + 1);

            int x = Integer.parseInt(t.substring(0, t.indexOf(':')));
            t = t.substring(t.indexOf(':') + 1);

            int y = Integer.parseInt(t.substring(0, t.indexOf(':')));
            t = t.substring(t.indexOf(':') + 1);

            int w = Integer.parseInt(t.substring(0, t.indexOf(':')));
            t = t.substring(t.indexOf(':') + 1);

            int h = Integer.parseInt(t.substring(0, t.indexOf(':')));

            glyphs.put(key, new int[]{x, y, w, h});
        }
    }

    public Image getImage(String s) {
        /* find the number of characters; an "&#..." entity is 5 chars long */
        int i = 0, count = 0;
        while (i < s.length()) {
            if (s.charAt(i) == '&' && s.charAt(i + 1) == '#') {
                i += 5;
            }
            else i++;

            count++;
        }
        keyCount = count;

        /* allocate a string for every character */
        String[] k = new String[keyCount];

        /* split the string into array */
        for (int loop = 0; loop < keyCount; loop++) {
            if (s.charAt(0) == '&' && s.charAt(1) == '#') {
                if (s.charAt(2) != 'x') {
                    k[loop] = s.substring(2, 5).toUpperCase();
                    s = s.substring(5);
                }
                else {
                    k[loop] = s.substring(3, 5).toUpperCase();
                    s = s.substring(5);
                }
            }
            else {
                k[loop] = Integer.toHexString(s.charAt(0)).toUpperCase();
                s = s.substring(1);
            }
        }

        keys = k;

        /* calculate size */
        totalWidth = 0;
        pixelCount = 0;
        for (int loop = 0; loop < keys.length; loop++) {
            int[] dim = (int[]) glyphs.get(keys[loop]);

            if (glyphs.get(keys[loop]) == null)
                dim = (int[]) glyphs.get("3F");

            totalWidth += dim[2];
            pixelCount += dim[2] * dim[3];
        }


        int[] output = new int[pixelCount];

        for (int loop = 0; loop < keys.length; loop++) {
            int[] dimension = (int[]) glyphs.get(keys[loop]);

            if (glyphs.get(keys[loop]) == null)
                dimension = (int[]) glyphs.get("3F");

            /* create character image from the sheet */
            Image img = Image.createImage(sheet, dimension[0], dimension[1], dimension[2], dimension[3], 0);

            /* copy ARGB data from image to array */
            int[] cChar = new int[img.getWidth() * img.getHeight()];
            img.getRGB(cChar, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

            /* calculate offset in output array */
            int outputpos = 0;
            for (int i2 = 0; i2 < loop; i2++) {
                int[] prev = (int[]) glyphs.get(keys[i2]);
                if (prev == null)
                    prev = (int[]) glyphs.get("3F");
                outputpos += prev[2];
            }

            /* copy pixels to output array */
            int w = 0;
            for (int h = 0; h < dimension[3]; h++) {
                for (int y = 0; y < dimension[2]; y++) {
                    output[outputpos++] = cChar[w++];
                }
                outputpos += totalWidth - dimension[2];
            }
        }

        int[] o = output;
        int[] first = (int[]) glyphs.get(keys[0]);
        if (first == null)
            first = (int[]) glyphs.get("3F");
        height = first[3];
        return Image.createRGBImage(o, totalWidth, height, true);
    }
}
