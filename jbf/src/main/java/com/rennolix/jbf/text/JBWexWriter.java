package com.rennolix.jbf.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class JBWexWriter implements JBTextWriter {
  private Hashtable glyphs = new Hashtable();
    private Image sheet;

    public JBWexWriter(String path, String map) {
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
            int read;
            while ((read = in.read(tmp)) != -1)
                buffer.append(new String(tmp, 0, read));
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
         int height =  ((int[]) glyphs.get(s))[3];
         int width =  ((int[]) glyphs.get(s))[2];
         int y = (((int[]) glyphs.get(s))[1]);
         int x = (((int[]) glyphs.get(s))[0]);

         Image img1 = Image.createImage(this.sheet, x, y, width , height , 0);
         return img1;
    }
}
