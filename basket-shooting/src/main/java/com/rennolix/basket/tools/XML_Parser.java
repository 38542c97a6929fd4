/*
 * Loads the levels resource as text and takes the block for DataHolder's current level number. It
 * stores that block's time and target points in DataHolder's levelInfo table under "timeInSec" and
 * "pointToReach".
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.util.ParserUtility;

import java.io.InputStream;

/**
 * Reads the current level's time and target points from /res/levels.xml.
 */
public class XML_Parser {

    public void parseFile() {
        StringBuffer content = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream("/res/levels.xml");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Each chunk is turned into a String with the platform's default encoding.
                content.append(new String(buffer, 0, read));
            }
            in.close();
        } catch (Exception e) {
            // On a read error, the stack trace is printed and the text read so far is still
            // parsed.
            e.printStackTrace();
        }
        String level = ParserUtility.getValue(content.toString(), "level_" + DataHolder.getInstance().levelNo);
        DataHolder.getInstance().levelInfo.put("timeInSec", ParserUtility.getValue(level, "timeInSec"));
        DataHolder.getInstance().levelInfo.put("pointToReach", ParserUtility.getValue(level, "pointToReach"));
    }
}
