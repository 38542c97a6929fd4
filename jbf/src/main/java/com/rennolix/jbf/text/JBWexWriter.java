/*
 * Crops text images out of one PNG sheet, using an index resource that maps each key to a
 * rectangle on it; the constructor fills the glyphs table before loading the sheet, and getImage
 * crops a looked-up rectangle.
 */
package com.rennolix.jbf.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class JBWexWriter implements JBTextWriter {
  /**
   * Maps each key to {x, y, width, height} in sheet pixels.
   */
  private Hashtable glyphs = new Hashtable();
    private Image sheet;

    public JBWexWriter(String pngPath, String indexPath) {
        loadMap(indexPath);
        try {
            // On failure only the stack trace is printed and sheet stays null.
            sheet = Image.createImage(pngPath);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadMap(String indexPath) {
        StringBuffer fileContent = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(indexPath);
            byte[] buffer = new byte[50000];
            int read;
            while ((read = in.read(buffer)) != -1)
                fileContent.append(new String(buffer, 0, read));
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String content = fileContent.toString();
        // The appended newline lets the loop below also take the last line.
        content = content.trim() + "\n";

        while (content.indexOf('\n') != -1) {
            int index = content.indexOf('\n');
            String line = content.substring(0, index);

            content = content.substring(index + 1);

            // Lines read key:x:y:w:h: with a colon after h too; "A:0:16:8:10:" stores A as {0, 16,
            // 8, 10}.
            String key = line.substring(0, line.indexOf(':'));
            line = line.substring(line.indexOf(':') + 1);

            int x = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int y = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int w = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);

            int h = Integer.parseInt(line.substring(0, line.indexOf(':')));

            glyphs.put(key, new int[]{x, y, w, h});
        }
    }

    public Image getImage(String text) {
         // An unknown key makes this line throw NullPointerException.
         int height =  ((int[]) glyphs.get(text))[3];
         int width =  ((int[]) glyphs.get(text))[2];
         int y = (((int[]) glyphs.get(text))[1]);
         int x = (((int[]) glyphs.get(text))[0]);

         // Transform 0 copies the region unrotated.
         return Image.createImage(this.sheet, x, y, width , height , 0);
    }
}
