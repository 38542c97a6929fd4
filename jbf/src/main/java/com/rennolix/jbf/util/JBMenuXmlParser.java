/*
 * Builds menu nodes from the menu XML resource and stores them by id in the caller's table. The
 * whole file is read as UTF-8 text. First the gadget titles are copied into static fields of the
 * version-checker and score-checker threads. Then each node block is cut out in turn and turned
 * into a node with its spacing, background images and items. Every image path found is sent to
 * JBManager as an action during parsing, so images are registered while the constructor runs.
 */
package com.rennolix.jbf.util;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;
import com.rennolix.jbf.menu.JBBGImage;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Reads /res/menu.xml into menu nodes keyed by their id, registers the images
 * it names with JBManager and sets the titles of the gadgets.
 */
public class JBMenuXmlParser {

    /**
     * The caller's table is filled in place; if an id repeats, the later node replaces the earlier
     * one, as Hashtable.put does.
     */
    private final Hashtable nodes;

    public JBMenuXmlParser(Hashtable nodes) throws IOException {
        this.nodes = nodes;
        InputStream in = getClass().getResourceAsStream("/res/menu.xml");
        if (in == null) {
            throw new IOException("no /res/menu.xml");
        }
        // readAll collects the whole stream, so the entire file is in memory before any parsing
        // starts.
        String xml = new String(JBUtil.readAll(in), "UTF-8");
        in.close();
        parseTitles(xml);
        String str = xml;
        // Each pass handles the first remaining node and then cuts the text after its closing tag,
        // so nodes are read in file order.
        while (str.indexOf("</node>") != -1) {
            parseNode(str.substring(str.indexOf("<node>"), str.indexOf("</node>")));
            str = str.substring(str.indexOf("</node>") + "</node>".length());
        }
    }

    /**
     * Titles are looked up in the whole document, so the first matching tag anywhere in it is
     * used.
     */
    private void parseTitles(String xml) {
        VersionCheckerThread.TITLE_CHECK_START = title(xml, "check_start");
        VersionCheckerThread.TITLE_CHECK_SUCCESS_A = title(xml, "check_success_a");
        VersionCheckerThread.TITLE_CHECK_SUCCESS_Y = title(xml, "check_success_y");
        VersionCheckerThread.TITLE_CHECK_SUCCESS_N = title(xml, "check_success_n");
        VersionCheckerThread.TITLE_CHECK_ERROR = title(xml, "check_error");
        ScoreCheckerThread.TITLE_SCORE_START = title(xml, "score_start");
        ScoreCheckerThread.TITLE_YOUR_SCORE = title(xml, "your_score");
        ScoreCheckerThread.TITLE_YOUR_TOP_SCORE = title(xml, "your_top_score");
        ScoreCheckerThread.TITLE_TOP_SCORES = title(xml, "top_scores");
        ScoreCheckerThread.TITLE_SCORE_ERROR = title(xml, "score_error");
    }

    /**
     * A missing tag gives an empty string rather than null, so a title can be drawn without a null
     * check.
     */
    private String title(String xml, String tag) {
        String value = ParserUtility.getValue(xml, tag);
        return value == null ? "" : value;
    }

    private void parseNode(String str) {
        int firstItem = str.indexOf("<item>");
        // Node settings are searched only in the text before the first item, so a tag with the
        // same name inside an item is never taken as the node's setting.
        String head = firstItem == -1 ? str : str.substring(0, firstItem);
        JBMenuNode node = new JBMenuNode(ParserUtility.getValue(head, "id"));
        node.setTitle(title(head, "title"));
        node.setFontKey(ParserUtility.getValue(head, "font"));
        node.setButtonPath(image(ParserUtility.getValue(head, "button")));
        node.setSelectedButtonPath(image(ParserUtility.getValue(head, "selected_button")));
        String align = ParserUtility.getValue(head, "align");
        if (align != null) {
            node.setAlign(align);
        }
        // Each spacing keeps the node's current value when its tag is absent.
        node.setTop_space(number(head, "top_space", node.getTop_space()));
        node.setBottom_space(number(head, "bottom_space", node.getBottom_space()));
        node.setLeft_space(number(head, "left_space", node.getLeft_space()));
        node.setRight_space(number(head, "right_space", node.getRight_space()));
        node.setTitle_padding(number(head, "title_padding", node.getTitle_padding()));

        String rest = head;
        // Background images are read from the head only, one per bg block; their x and y offsets
        // default to 0.
        while (rest.indexOf("</bg>") != -1) {
            String bg = rest.substring(rest.indexOf("<bg>"), rest.indexOf("</bg>"));
            node.addBGImage(new JBBGImage(image(ParserUtility.getValue(bg, "path")),
                    number(bg, "x", 0), number(bg, "y", 0),
                    alignment(ParserUtility.getValue(bg, "align_h")), alignment(ParserUtility.getValue(bg, "align_v"))));
            rest = rest.substring(rest.indexOf("</bg>") + "</bg>".length());
        }

        rest = str;
        // Items are read from the whole node text in file order; each item's options are split at
        // commas and kept in order, empty parts included.
        while (rest.indexOf("</item>") != -1) {
            String item = rest.substring(rest.indexOf("<item>"), rest.indexOf("</item>"));
            JBElement element = new JBElement(title(item, "title"), ParserUtility.getValue(item, "action"),
                    ParserUtility.getValue(item, "key"), ParserUtility.getValue(item, "condition"));
            String options = ParserUtility.getValue(item, "options");
            if (options != null) {
                String[] values = JBUtil.splitText(options, ',');
                for (int i = 0; i < values.length; i++) {
                    element.addOption(values[i]);
                }
            }
            node.addElement(element);
            rest = rest.substring(rest.indexOf("</item>") + "</item>".length());
        }
        nodes.put(node.getId(), node);
    }

    /**
     * Registers the image (mi:/res/...) with JBManager, so that getImage finds it.
     */
    private String image(String path) {
        // A null path is returned without being registered, so optional button images can be left
        // out.
        if (path != null) {
            JBManager.getInstance().handleEvent(new JBAction(this, path));
        }
        return path;
    }

    /**
     * An absent tag gives defaultValue; text that is present but not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int number(String xml, String tag, int defaultValue) {
        String value = ParserUtility.getValue(xml, tag);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * Names are matched exactly, case included; any other name, null too, gives Graphics.LEFT.
     */
    private int alignment(String name) {
        if ("hcenter".equals(name)) {
            return Graphics.HCENTER;
        } else if ("right".equals(name)) {
            return Graphics.RIGHT;
        } else if ("vcenter".equals(name)) {
            return Graphics.VCENTER;
        } else if ("bottom".equals(name)) {
            return Graphics.BOTTOM;
        } else if ("top".equals(name)) {
            return Graphics.TOP;
        }
        return Graphics.LEFT;
    }
}
