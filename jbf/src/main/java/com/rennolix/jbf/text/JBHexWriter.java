package com.rennolix.jbf.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A text writer that builds an image from a string using glyphs cut out of a PNG font image.
 * 
 * Currently the aim is to create an image from a string. This image will be drawn directly on the applications canvas.
 */
public class JBHexWriter implements JBTextWriter {

    /**
     * Maps an uppercase hex code to {x, y, w, h} of its glyph in pngImage.
     */
    private Hashtable hexHash = new Hashtable();
    /**
     * hexArray and the fields below are per-call state set by getImage. getImage is synchronized
     * so that calls do not interleave.
     */
    private String hexArray[];
    private int stringLength;
    private int rgbArrayLength = 0;
    private int totalWidth = 0;
    private int height;
    private Image pngImage;

    /**
     * pngPath holds the path of the glyph image.
     * indexPath holds the hex(key) to their image informations(value) correspondence table.
     */
    public JBHexWriter(String pngPath, String indexPath) {
        fillHexHash(indexPath);
        try {
            pngImage = Image.createImage(pngPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method fills the hexHash with values.
     */
    private void fillHexHash(String indexPath) {
        // Each line of the index must be "hex:x:y:w:h:". The trailing ':' after h is needed,
        // because every field is read up to the next ':'.
        StringBuffer fileContent = new StringBuffer();
        try {
            InputStream in = this.getClass().
                    getResourceAsStream(indexPath);
            byte[] buffer = new byte[50000];
            int read;
            while ((read = in.read(buffer)) != -1) {
                fileContent.append(new String(buffer, 0, read));
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Trimmed, then given a final newline so that the last line is parsed. Every line left in
        // between must be a full entry.
        String content = fileContent.toString().trim() + "\n";

        // parse data
        while (content.indexOf('\n') != -1) {
            int index = content.indexOf('\n');
            String line = content.substring(0, index);
            content = content.substring(index + 1);

            String hexCode = line.substring(0, line.indexOf(':'));        //text before the first ':'

            line = line.substring(line.indexOf(':') + 1);                     //rest of line
            int x = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);
            int y = Integer.parseInt(line.substring(0, line.indexOf(':')));
            line = line.substring(line.indexOf(':') + 1);
            int w = Integer.parseInt(line.substring(0, line.indexOf(':')));   //width
            line = line.substring(line.indexOf(':') + 1);
            int h = Integer.parseInt(line.substring(0, line.indexOf(':')));   //height

            hexHash.put(hexCode, new int[]{x, y, w, h});
        }
    }

    /**
     * A String may contain % pattern, from this pattern the String's length cannot be found directly without processing it.
     * Each % starts a hex code that runs up to the next % (or to the end of the string) and counts as one character,
     * and each "&#" sequence counts as one character as well.
     */
    private int strHexLength(String myString) {
        // Must count exactly the glyphs that str2HexArray reads, because that array is sized from
        // this count.
        int stringLengthh = 0;
        for (int i = 0; i < myString.length(); i++) {
            if (myString.charAt(i) == '%') {   // an occurence of "%" sign
                int indexOfNextPointer = i + myString.substring(i + 1, myString.length() - 1).indexOf('%');
                if (indexOfNextPointer < i) {
                    stringLengthh++;
                    i = myString.length();
                } else {
                    stringLengthh++;
                    i = i + (indexOfNextPointer - i);
                }
            } else if (myString.charAt(i) == '&' && myString.charAt(i + 1) == '#') {
                stringLengthh++;
                // An "&#" sequence consumes 5 chars: these 4 plus the loop step.
                i = i + 4;

            } else
                stringLengthh++;

        }
        return stringLengthh;
    }

    /**
     * Converts from character string to hex string. The input String here may contain hexes as well, but they are all assumed to have
     * % sign before them.
     * @param myString a String containing hex codes and characters
     * @return a hex string array
     */
    private String[] str2HexArray(String myString) {
        // A "&#" sequence takes the next 3 chars as the code, and "&#x" takes 2. Both consume 5
        // chars. Example: "&#xB3" gives "B3".
        String[] hexArray = new String[stringLength];
        int charPos = 0;
        for (int i = 0; i < stringLength; i++) {
            if (myString.charAt(charPos) == '%') {                               // an occurence of "%" sign
                int indexOfNextPointer = charPos + myString.substring(charPos + 1, myString.length() - 1).indexOf('%');
                if (indexOfNextPointer < charPos) {
                    hexArray[i] = myString.substring(charPos + 1, myString.length()).toUpperCase();
                } else {
                    hexArray[i] = myString.substring(charPos + 1, indexOfNextPointer + 1).toUpperCase();
                    charPos = charPos + (indexOfNextPointer - charPos) + 1;
                }
            } else if (myString.charAt(charPos) == '&' && myString.charAt(charPos + 1) == '#') {  // an occurance of "&#"
                if (myString.charAt(charPos + 2) != 'x') {      //&#946
                    hexArray[i] = myString.substring(charPos + 2, charPos + 5).toUpperCase();
                    charPos = charPos + 5;
                } else {                                      //&#xB3
                    hexArray[i] = myString.substring(charPos + 3, charPos + 5).toUpperCase();   //from 4th to 5th character
                    charPos = charPos + 5;
                }
            } else {                                  // else
                // A plain char uses its uppercase hex code. Example: "a" gives "61".
                hexArray[i] = Integer.toHexString(myString.charAt(charPos)).toUpperCase();
                charPos++;
            }
        }
        return hexArray;
    }

    /**
     * Places the glyph images of the string side by side.
     * Each glyph is copied to the horizontal position given by the sum of the widths of the glyphs before it.
     * Unknown hex codes are drawn with the "3F" ("?") glyph.
     * @return the ARGB pixel data of the whole string image
     */
    private int[] placesDimensions2RGBArray() {
        // The first pass sums widths and pixel counts to size the buffer. The second copies each
        // glyph row by row with stride totalWidth. Example: widths 5 and 7, height 10 give
        // totalWidth 12 and 120 pixels. The second glyph starts at 5, and each of its rows skips
        // 12 − 7 = 5.
        totalWidth = 0;
        rgbArrayLength = 0;
        for (int i = 0; i < hexArray.length; i++) {
            int[] arr = (int[]) hexHash.get(hexArray[i]);
            if (hexHash.get(hexArray[i]) == null) {
                // Unknown codes use the "3F" glyph, so the index must contain it.
                arr = (int[]) hexHash.get("3F");
            }
            totalWidth += arr[2];
            rgbArrayLength += arr[2] * arr[3];
        }
        int[] finalRGB = new int[rgbArrayLength];
        for (int i = 0; i < hexArray.length; i++) {
            int[] arr = (int[]) hexHash.get(hexArray[i]);
            if (hexHash.get(hexArray[i]) == null) {
                arr = (int[]) hexHash.get("3F");
            }
            Image myImage = Image.createImage(pngImage, arr[0], arr[1], arr[2], arr[3], 0);
            int[] myImageRGB = new int[myImage.getWidth() * myImage.getHeight()];
            myImage.getRGB(myImageRGB, 0, myImage.getWidth(), 0, 0, myImage.getWidth(), myImage.getHeight());

            int finalRGBCounter = 0;
            // The glyph's x offset is the sum of the widths of the glyphs before it.
            for (int k = 0; k < i; k++) {
                int[] arrTemp = (int[]) hexHash.get(hexArray[k]);
                if (arrTemp == null) {
                    arrTemp = (int[]) hexHash.get("3F");
                }
                finalRGBCounter += arrTemp[2];
            }

            int rgbIndex = 0;
            for (int row = 0; row < arr[3]; row++) {
                for (int col = 0; col < arr[2]; col++) {
                    finalRGB[finalRGBCounter] = myImageRGB[rgbIndex];
                    finalRGBCounter++;
                    rgbIndex++;
                }
                finalRGBCounter += totalWidth - arr[2];
            }
        }
        return finalRGB;
    }

    public synchronized Image getImage(String text) {
        if (text.length() == 0) { // drawn as a blank, as the menu draws its empty lines
            text = " ";
        }
        stringLength = strHexLength(text);
        hexArray = str2HexArray(text);
        int[] fRGB = placesDimensions2RGBArray();
        // The image height comes from the first glyph, so all glyphs must share one height for the
        // buffer to match totalWidth × height.
        int[] firstDims = (int[]) hexHash.get(hexArray[0]);
        if (firstDims == null) {
            firstDims = (int[]) hexHash.get("3F");
        }
        height = firstDims[3];
        return Image.createRGBImage(fRGB, totalWidth, height, true);
    }

}
