package com.rennolix.jbf.menu;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;

import java.util.Vector;

public class JBMenuNode {

    private String id;
    private String title = "";
    private Vector bgImages = new Vector();
    private int top_space = 5;
    private int left_space = 5;
    private int bottom_space = 5;
    private int right_space = 5;
    private int title_padding = 50;
    private String align = "left";
    private Vector elements = new Vector();
    private Vector visibleElements = new Vector();
    private int selectedIndex = 0;

    private String fontKey;
    private String buttonPath;
    private String selectedButtonPath;

    public JBMenuNode(String id) {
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
        return bgImages;
    }

    public void addBGImage(JBBGImage img) {
        bgImages.addElement(img);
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
        elements.addElement(element);
    }

    public Vector getElements() {
        return elements;
    }

    public Vector getVisibleElements() {
        return visibleElements;
    }

    public void refreshVisibleElements(String state) {
        visibleElements.removeAllElements();

        if (state != null)
        {
            if (state.equals("check:start")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && element.getAction().equals("VN:M0")) {
                        visibleElements.addElement(element);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_START);
            }
            else if (state.equals("check:success:A")) {
                for (int i = 0; i < elements.size(); i++){
                    JBElement element = (JBElement) elements.elementAt(i);
                    visibleElements.addElement(element);
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_A);
            }
           else if (state.equals("check:success:Y")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && (element.getAction().equals("VN:M0") || element.getAction().equals("GO:download"))) {
                        visibleElements.addElement(element);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_Y);
            }
           else if (state.equals("check:success:N")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && element.getAction().equals("VN:M0")) {
                        visibleElements.addElement(element);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_SUCCESS_N);
            }
           else if (state.equals("check:error")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && element.getAction().equals("VN:M0")) {
                        visibleElements.addElement(element);
                    }
                }
                setTitle(VersionCheckerThread.TITLE_CHECK_ERROR);
            }

           else if (state.equals("top:start")) {
                for (int i = 0; i < elements.size(); i++){
                    JBElement element = (JBElement) elements.elementAt(i);
                    visibleElements.addElement(element);
                }

               String toptext = ScoreCheckerThread.TITLE_SCORE_START;
               String mylast = JBManager.getInstance().gameSettings.get("score:mylast");
               String mytop = JBManager.getInstance().gameSettings.get("score:mytop");

               if (mylast != null)
               {
                   toptext += ";" + ScoreCheckerThread.TITLE_YOUR_SCORE + " : " + mylast;
               }
               if (mytop != null)
               {
                   toptext += ";" + ScoreCheckerThread.TITLE_YOUR_TOP_SCORE + " : " + mytop;
               }

               toptext += ";";

               for (int i=1; i<=10; i++)
               {
                   String top = JBManager.getInstance().gameSettings.get("score:top" + i);

                   if (top != null)
                   {
                       toptext += ";" + top;
                   }
               }
               setTitle(toptext);
            }
           else if (state.equals("top:error")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && element.getAction().equals("VN:M0")) {
                        visibleElements.addElement(element);
                    }
                }
                setTitle(ScoreCheckerThread.TITLE_SCORE_ERROR);
            }
           else if (state.equals("top:success")) {
                for (int i = 0; i < elements.size(); i++) {

                    JBElement element = (JBElement) elements.elementAt(i);
                    if (element.getAction() != null && element.getAction().equals("VN:M0")) {
                        visibleElements.addElement(element);
                    }
                }
               String toptext = ScoreCheckerThread.TITLE_SCORE_START;
               String mylast = JBManager.getInstance().gameSettings.get("score:mylast");
               String mytop = JBManager.getInstance().gameSettings.get("score:mytop");

               if (mylast != null)
               {
                   toptext += ";" + ScoreCheckerThread.TITLE_YOUR_SCORE + " : " + mylast;
               }
               if (mytop != null)
               {
                   toptext += ";" + ScoreCheckerThread.TITLE_YOUR_TOP_SCORE + " : " + mytop;
               }

               toptext += ";";

               for (int i=1; i<=10; i++)
               {
                   String top = JBManager.getInstance().gameSettings.get("score:top" + i);

                   if (top != null)
                   {
                       toptext += ";" + top;
                   }
               }
               setTitle(toptext);
            }

           else{
               for (int i = 0; i < elements.size(); i++){
                   JBElement element = (JBElement) elements.elementAt(i);
                   visibleElements.addElement(element);
               }
            }
        }
        else{
            for (int i = 0; i < elements.size(); i++){
                JBElement element = (JBElement) elements.elementAt(i);

                if (element.getConditon() != null && JBManager.getInstance().gameSettings.get(element.getConditon()) == null )
                {
                    continue;
                }

                visibleElements.addElement(element);
            }
        }

        if (selectedIndex > (visibleElements.size() - 1))
            selectedIndex = 0;
    }

    public int selectNextElement() {

        if (elements.size() == 0)
            return 0;

        selectedIndex++;

        if ( selectedIndex > (visibleElements.size() - 1))
            selectedIndex = 0;
        return selectedIndex;
    }


    public int selectPrevElement() {
        if (elements.size() == 0)
            return 0;

        selectedIndex--;

        if (selectedIndex < 0)
            selectedIndex = visibleElements.size() - 1;

        return selectedIndex;
    }

    public int getSelectedElementIndex() {
        return selectedIndex;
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
}
