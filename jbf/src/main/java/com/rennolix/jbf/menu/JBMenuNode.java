/*
 * Holds one menu screen: layout values, background images, the full element list and the subset
 * currently shown, plus a selection index into that subset. refreshVisibleElements rebuilds the
 * subset, and sometimes the title, from a refresh action, using version-check and score-check
 * title constants and scores stored in JBManager's gameSettings. Selection moves wrap around the
 * visible list, and the canvas reads these values while drawing and handling input.
 */
package com.rennolix.jbf.menu;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;

import java.util.Vector;

public class JBMenuNode {

    private String id;
    /**
     * An empty title draws nothing; ';' separates title rows.
     */
    private String title = "";
    private Vector bgImageVector;
    /**
     * Default 5 pixels. The canvas reinterprets a negative value on first draw and overwrites it
     * with the result.
     */
    private int top_space = 5, left_space = 5, bottom_space = 5, right_space = 5;
    /**
     * Gap from the top of the background box to the first title row.
     */
    private int title_padding = 50;
    /**
     * The canvas recognizes "left", "right" and "center".
     */
    private String align = "left";
    private Vector allElements;
    /**
     * Subset of allElements chosen by the last refresh; the selection index points into this list.
     */
    private Vector visibleElements;
    private int selectedElementIndex = 0;
    /**
     * Passed with every text to JBManager.getTextImage for the title and item labels.
     */
    private String fontKey;
    /**
     * Image paths for normal and selected buttons; the normal button's height sets the row height.
     */
    private String buttonPath;
    private String selectedButtonPath;

    public JBMenuNode(String id) {
        bgImageVector = new Vector();
        allElements = new Vector();
        visibleElements = new Vector();
        this.id = id;

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Vector getBGImages() {
        return bgImageVector;
    }

    public void addBGImage(JBBGImage jbbgi) {
        bgImageVector.addElement(jbbgi);
    }

    public int getTop_space() {
        return top_space;
    }

    public void setTop_space(int top_space) {
        this.top_space = top_space;
    }

    public int getLeft_space() {
        return left_space;
    }

    public void setLeft_space(int left_space) {
        this.left_space = left_space;
    }

    public int getBottom_space() {
        return bottom_space;
    }

    public void setBottom_space(int bottom_space) {
        this.bottom_space = bottom_space;
    }

    public int getRight_space() {
        return right_space;
    }

    public void setRight_space(int right_space) {
        this.right_space = right_space;
    }

    public int getTitle_padding() {
        return title_padding;
    }

    public void setTitle_padding(int title_padding) {
        this.title_padding = title_padding;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void addElement(JBElement element) {
        allElements.addElement(element);
    }

    public Vector getElements() {
        return allElements;
    }

    public Vector getVisibleElements() {
        return visibleElements;
    }

    /**
     * Clears and rebuilds visibleElements, so it must run before the node is shown. With a null
     * action, an element is shown when it has no condition or gameSettings holds a value for that
     * condition; unknown actions show everything.
     */
    public void refreshVisibleElements(String refreshAction) {
        visibleElements.removeAllElements();
        if (refreshAction != null) {
            // Version-check states: start, error and the N result keep only the "VN:M0" element, Y
            // adds "GO:download", and A shows all elements. Each state sets its matching title
            // constant.
            if (refreshAction.equals("check:start")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && selElem.getAction().equals("VN:M0")) {
                        visibleElements.addElement(selElem);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_START);
            } else if (refreshAction.equals("check:success:A")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    visibleElements.addElement(selElem);
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_A);
            } else if (refreshAction.equals("check:success:Y")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && (selElem.getAction().equals("VN:M0") || selElem.getAction().equals("GO:download"))) {
                        visibleElements.addElement(selElem);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_Y);
            } else if (refreshAction.equals("check:success:N")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && selElem.getAction().equals("VN:M0")) {
                        visibleElements.addElement(selElem);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_N);
            } else if (refreshAction.equals("check:error")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && selElem.getAction().equals("VN:M0")) {
                        visibleElements.addElement(selElem);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_ERROR);
            } else if (refreshAction.equals("top:start")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    visibleElements.addElement(selElem);
                }

                String title = ScoreCheckerThread.TITLE_SCORE_START;

                String myLastScore = JBManager.getInstance().gameSettings.get("score:mylast");
                String myTopScore = JBManager.getInstance().gameSettings.get("score:mytop");

                if (myLastScore != null) {
                    // Labels that are language keys starting with '%' get the appended text in %XX
                    // form from toHexFormat, so the whole row uses one format.
                    if (ScoreCheckerThread.TITLE_YOUR_SCORE.startsWith("%")) {//language
                        title += ";" + ScoreCheckerThread.TITLE_YOUR_SCORE + toHexFormat(" : " + myLastScore);
                    } else {
                        title += ";" + ScoreCheckerThread.TITLE_YOUR_SCORE + " : " + myLastScore;
                    }
                }
                if (myTopScore != null) {
                    if (ScoreCheckerThread.TITLE_YOUR_TOP_SCORE.startsWith("%")) {//language
                        title += ";" + ScoreCheckerThread.TITLE_YOUR_TOP_SCORE + toHexFormat(" : " + myTopScore);
                    } else {
                        title += ";" + ScoreCheckerThread.TITLE_YOUR_TOP_SCORE + " : " + myTopScore;
                    }
                }
                title += ";";
                for (int i = 1; i <= 10; i++) {
                    String score = JBManager.getInstance().gameSettings.get("score:top" + i);
                    if (score != null) {
                        title += ";" + score;
                    }
                }

                setTitle(title);
            } else if (refreshAction.equals("top:error")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && selElem.getAction().equals("VN:M0")) {
                        visibleElements.addElement(selElem);
                    }
                }
                setTitle(ScoreCheckerThread.TITLE_SCORE_ERROR);
            } else if (refreshAction.equals("top:success")) {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    if (selElem.getAction() != null && selElem.getAction().equals("VN:M0")) {
                        visibleElements.addElement(selElem);
                    }
                }

                String title = ScoreCheckerThread.TITLE_SCORE_START;

                String myLastScore = JBManager.getInstance().gameSettings.get("score:mylast");
                String myTopScore = JBManager.getInstance().gameSettings.get("score:mytop");

                if (myLastScore != null) {
                    title += ";" + ScoreCheckerThread.TITLE_YOUR_SCORE + " : " + myLastScore;
                }
                if (myTopScore != null) {
                    title += ";" + ScoreCheckerThread.TITLE_YOUR_TOP_SCORE + " : " + myTopScore;
                }
                title += ";";
                for (int i = 1; i <= 10; i++) {
                    String score = JBManager.getInstance().gameSettings.get("score:top" + i);
                    if (score != null) {
                        title += ";" + score;
                    }
                }
                setTitle(title);
            } else {
                for (int i = 0; i < allElements.size(); i++) {
                    JBElement selElem = (JBElement) allElements.elementAt(i);
                    visibleElements.addElement(selElem);
                }
            }
        } else {
            for (int i = 0; i < allElements.size(); i++) {
                JBElement selElem = (JBElement) allElements.elementAt(i);
                if (selElem.getConditon() == null || JBManager.getInstance().gameSettings.get(selElem.getConditon()) != null) {
                    visibleElements.addElement(selElem);
                }
            }
        }
        // Keeps the selection valid after the list shrinks by returning it to the first row.
        if (selectedElementIndex > visibleElements.size() - 1) {
            selectedElementIndex = 0;
        }
    }

    /**
     * Wraps past the last visible element to 0; e.g. with 3 visible, index 2 becomes 0. Returns 0
     * without change when the node has no elements at all.
     */
    public int selectNextElement() {
        if (allElements.size() == 0) {
            return 0;
        }
        selectedElementIndex++;
        if (selectedElementIndex > visibleElements.size() - 1) {
            selectedElementIndex = 0;
        }
        return selectedElementIndex;
    }

    /**
     * Wraps from 0 to the last visible index; e.g. with 3 visible, 0 becomes 2.
     */
    public int selectPrevElement() {
        if (allElements.size() == 0) {
            return 0;
        }
        selectedElementIndex--;
        if (selectedElementIndex < 0) {
            selectedElementIndex = visibleElements.size() - 1;
        }
        return selectedElementIndex;
    }

    public int getSelectedElementIndex() {
        return selectedElementIndex;
    }

    public String getFontKey() {
        return fontKey;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }

    public String getButtonPath() {
        return buttonPath;
    }

    public void setButtonPath(String buttonPath) {
        this.buttonPath = buttonPath;
    }

    public String getSelectedButtonPath() {
        return selectedButtonPath;
    }

    public void setSelectedButtonPath(String selectedButtonPath) {
        this.selectedButtonPath = selectedButtonPath;
    }

    /**
     * Writes each character as '%' followed by its uppercase hex code; e.g. ':' (0x3A) becomes
     * %3A.
     */
    private String toHexFormat(String text) {
        String output = "";
        for (int i = 0; i < text.length(); i++) {
            output += "%" + Integer.toHexString((char) text.charAt(i)).toUpperCase();
        }
        return output;
    }
}
