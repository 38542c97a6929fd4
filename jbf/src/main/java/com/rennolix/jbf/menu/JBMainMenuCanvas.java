/*
 * Draws and runs a GameCanvas menu built from JBMenuNode data, which JBManager loads after the
 * constructor queues a "load_menu_xml" action. paint shows a loading screen until JBManager
 * reports the menu loaded. On its first loaded pass it picks node M0 and may show an intro splash;
 * later passes lay out backgrounds, title and buttons. Key and pointer handlers move the node's
 * selection, cycle option values and save them through JBManager, or hand an element's action to
 * JBManager.handleEvent. A separate thread running run() eases the scroll offset toward the target
 * that drawing computes, ends the splash after a delay and requests repaints.
 */
package com.rennolix.jbf.menu;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.JBUtil;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class JBMainMenuCanvas extends GameCanvas implements Runnable {

    /**
     * When true, paint returns without drawing and run skips its repaint.
     */
    public boolean isPaused = false;

    /**
     * Null until the first loaded paint selects node M0; setCurrentNode replaces it afterwards.
     */
    private JBMenuNode currentNode = null;
    /**
     * Volatile because stopProcessing runs on a different thread from the one looping in run.
     */
    private volatile boolean isRunning = true;

    /**
     * Gap in pixels between button rows; selectedItemPadding adds extra space around the selected
     * row when it differs from itemPadding.
     */
    private int itemPadding = 1;
    private int selectedItemPadding = 1;

    /**
     * currentVloc is the scroll offset applied to the button list. run moves it step by step
     * toward TargetVloc, which drawCurrentNode recomputes each frame from the selection.
     */
    private int currentVloc = 0;
    private int TargetVloc = 0;

    /**
     * showingSplash blocks input while the intro image is up; isLoading blocks input until the
     * first loaded paint has chosen a node.
     */
    private boolean showingSplash = false;
    private boolean isLoading = true;

    /**
     * Pixels a drag must travel along one axis before it counts as a swipe.
     */
    private static final int DRAG_SENSITIVITY__INVERSE = 60;

    /**
     * Set on press and cleared by any swipe, so a release activates an item only after a tap.
     */
    private boolean pointerPressed;
    private int lastDragX, lastDragY;

    /**
     * Queues the menu load with JBManager; paint shows its loading screen until JBManager reports
     * the menu loaded.
     */
    public JBMainMenuCanvas() {
        super(false);
        setFullScreenMode(true);

        JBManager.getInstance().addAction(new JBAction(this, "load_menu_xml"));//loading xml
    }

    /**
     * The first loaded call only selects M0 and may draw the splash, so menu content first appears
     * on the following repaint.
     */
    public void paint(Graphics g) {
        if (isPaused) {
            return;
        }
        if (!JBManager.getInstance().isMenuLoaded()) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
            return;
        }
        JBManager jBManager = JBManager.getInstance();
        if (currentNode == null) {
            // A null refresh action filters elements by their setting conditions.
            currentNode = jBManager.getMenuNode("M0");//starting with M0
            if (currentNode != null) {
                currentNode.refreshVisibleElements(null);
            }
            // isLoading is cleared whether or not the intro image exists. The splash flag is set
            // only when it does, and run clears it after 1500 ms.
            Image intro = jBManager.getImage("si:/res/intro.png");
            isLoading = false;
            if (intro != null) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(intro, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                showingSplash = true;
            }
        } else {
            drawCurrentNode(g);
        }
    }

    /**
     * Derives a bounding origin from the background images and uses it as the reference for the
     * title, the clip frame and every button.
     */
    private void drawCurrentNode(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        JBManager jBManager = JBManager.getInstance();

        // baseX and baseY end as the smallest left and top edges over all backgrounds, while baseW
        // and baseH are the largest single width and height rather than the union; with no
        // backgrounds they stay at MAX_VALUE and 0.
        int baseX = Integer.MAX_VALUE;
        int baseY = Integer.MAX_VALUE;
        int baseW = 0;//max width
        int baseH = 0;//max height

        Vector bGImages = currentNode.getBGImages();

        for (int i = 0; i < bGImages.size(); i++) {
            JBBGImage jbbgImage = (JBBGImage) bGImages.elementAt(i);
            Image bgImage = jBManager.getImage(jbbgImage.getPath() + "");

            int locX = jbbgImage.getX();
            int locY = jbbgImage.getY();

            // For HCENTER and RIGHT alignment, offsets are relative to the screen center or right
            // edge. A center-aligned 200-wide image with x 0 on a 240-wide screen is anchored at
            // 120, and its left edge, 20, feeds baseX.
            if (jbbgImage.getAlignH() == Graphics.HCENTER) {
                locX = getWidth() / 2 + locX;
                baseX = Math.min(baseX, locX - bgImage.getWidth() / 2);
            } else if (jbbgImage.getAlignH() == Graphics.RIGHT) {
                locX = getWidth() + locX;
                baseX = Math.min(baseX, locX - bgImage.getWidth());
            } else {
                baseX = Math.min(baseX, locX);
            }
            baseW = Math.max(baseW, bgImage.getWidth());

            if (jbbgImage.getAlignV() == Graphics.VCENTER) {
                locY = getHeight() / 2 + locY;
                baseY = Math.min(baseY, locY - bgImage.getHeight() / 2);
            } else if (jbbgImage.getAlignV() == Graphics.BOTTOM) {
                locY = getHeight() + locY;
                baseY = Math.min(baseY, locY - bgImage.getHeight());
            } else {
                baseY = Math.min(baseY, locY);
            }
            baseH = Math.max(baseH, bgImage.getHeight());

            g.drawImage(bgImage, locX, locY, jbbgImage.getAlignH() | jbbgImage.getAlignV());
        }

        // A negative top or left space is measured back from the far edge of the background box
        // and written back into the node, so the conversion happens once; e.g. baseY 0, baseH 300
        // and top -100 give 200. Negative bottom and right spaces simply become positive.
        if (currentNode.getTop_space() < 0) {
            currentNode.setTop_space(baseY + baseH + currentNode.getTop_space());
        }
        if (currentNode.getBottom_space() < 0) {
            currentNode.setBottom_space(-currentNode.getBottom_space());
        }
        if (currentNode.getLeft_space() < 0) {
            currentNode.setLeft_space(baseX + baseW + currentNode.getLeft_space());
        }
        if (currentNode.getRight_space() < 0) {
            currentNode.setRight_space(-currentNode.getRight_space());
        }

        g.setColor(255, 255, 255);

        String nodeTitle = currentNode.getTitle();
        if (!nodeTitle.equals("")) {

            // A title without ';' is one centered image. Otherwise each segment is a row: the
            // first is centered, the rest are left-aligned inside the frame, and each row sits 2
            // pixels below the previous image.
            if (nodeTitle.indexOf(';') == -1) {
                Image titleImage = jBManager.getTextImage(nodeTitle, currentNode.getFontKey());
                g.drawImage(titleImage, getWidth() / 2, baseY + currentNode.getTitle_padding(), Graphics.TOP | Graphics.HCENTER);
            } else {//;with top scores    
                String[] lines = JBUtil.splitText(nodeTitle, ';');
                int title_y = baseY + currentNode.getTitle_padding();

                for (int i = 0; i < lines.length; i++) {
                    // Empty segments, such as the one JBMenuNode places after the personal scores,
                    // are drawn as a space so they still take up a row.
                    if (lines[i].equals("")) {
                        lines[i] = " ";
                    }
                    Image titleImage = jBManager.getTextImage(lines[i], currentNode.getFontKey());

                    if (i == 0) {//top scores
                        g.drawImage(titleImage, getWidth() / 2, title_y, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawImage(titleImage, baseX + currentNode.getLeft_space() + 10, title_y, Graphics.TOP | Graphics.LEFT);
                    }
                    title_y = title_y + titleImage.getHeight() + 2;
                }//end for
            }
        }

        // Every row takes the height of the normal button image, and the scroll target is derived
        // from that height.
        int itemHeight = jBManager.getImage(currentNode.getButtonPath()).getHeight();

        TargetVloc = getMenuPosCalc(itemHeight, baseH);

        // Vertical start of the list inside the background box, including the animated scroll
        // offset, which is zero or negative.
        int posHeigth = currentNode.getTop_space() + currentVloc;
        int frame_Width = baseW - (currentNode.getLeft_space() + currentNode.getRight_space());
        int frame_Height = baseH - (currentNode.getTop_space() + currentNode.getBottom_space());

        // Items outside the frame between the four spaces are clipped. The clip is reset to the
        // full screen at the end so that later drawing is not cut.
        g.setClip(baseX + currentNode.getLeft_space(), baseY + currentNode.getTop_space(), frame_Width, frame_Height);

        for (int i = 0; i < currentNode.getVisibleElements().size(); i++) {
            JBElement jBelement = (JBElement) currentNode.getVisibleElements().elementAt(i);

            Image img = null;

            // Action items show only their title. Option items append the current option in angle
            // brackets; for language-key titles starting with '%', that suffix is appended in the
            // same %XX escaped form.
            if (jBelement.getAction() != null) {
                img = jBManager.getTextImage(jBelement.getTitle(), currentNode.getFontKey());
            } else if (jBelement.getTitle().startsWith("%")) {//it's a language key
                img = jBManager.getTextImage(jBelement.getTitle() + "%20%3C" + jBelement.getSelectedOption() + "%3E%20", currentNode.getFontKey());
            } else {
                img = jBManager.getTextImage(jBelement.getTitle() + " <" + jBelement.getSelectedOption() + "> ", currentNode.getFontKey());
            }

            g.setColor(255, 255, 255);

            // The selected row uses selectedItemPadding instead of itemPadding, and rows after it
            // shift by twice selectedItemPadding minus itemPadding. With both at 1 and a 30-pixel
            // button, row i sits at baseY + posHeigth + 31*i + 1.
            int y_position = baseY + posHeigth + (itemHeight + itemPadding) * i + itemPadding;

            if (i < currentNode.getSelectedElementIndex()) {
                y_position = baseY + posHeigth + (itemHeight + itemPadding) * i + itemPadding;
            } else if (i > currentNode.getSelectedElementIndex()) {
                y_position = baseY + posHeigth + (itemHeight + itemPadding) * i + selectedItemPadding + (selectedItemPadding - itemPadding);
            } else {
                y_position = baseY + posHeigth + (itemHeight + itemPadding) * i + selectedItemPadding;
            }

            // Centers the text image vertically on the button; e.g. a 30-pixel button and 14-pixel
            // text give 8.
            int menuTextPadding = (itemHeight - img.getHeight()) / 2;

            // Buttons anchor to the left space, the right space or the midpoint between them, with
            // text inset 10 pixels in the left and right variants; an align value other than these
            // three draws no items.
            if (currentNode.getAlign().equals("left")) {

                if (i == currentNode.getSelectedElementIndex()) {
                    g.drawImage(jBManager.getImage(currentNode.getSelectedButtonPath()), currentNode.getLeft_space() + baseX, y_position, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(jBManager.getImage(currentNode.getButtonPath()), currentNode.getLeft_space() + baseX, y_position, Graphics.LEFT | Graphics.TOP);
                }
                g.drawImage(img, currentNode.getLeft_space() + 10 + baseX, y_position + menuTextPadding, Graphics.LEFT | Graphics.TOP);

            } else if (currentNode.getAlign().equals("right")) {
                if (i == currentNode.getSelectedElementIndex()) {
                    g.drawImage(jBManager.getImage(currentNode.getSelectedButtonPath()), baseX + baseW - currentNode.getRight_space(), y_position, Graphics.RIGHT | Graphics.TOP);
                } else {
                    g.drawImage(jBManager.getImage(currentNode.getButtonPath()), baseX + baseW - currentNode.getRight_space(), y_position, Graphics.RIGHT | Graphics.TOP);
                }
                g.drawImage(img, baseX + baseW - currentNode.getRight_space() - 10, y_position + menuTextPadding, Graphics.RIGHT | Graphics.TOP);

            } else if (currentNode.getAlign().equals("center")) {

                if (i == currentNode.getSelectedElementIndex()) {
                    g.drawImage(jBManager.getImage(currentNode.getSelectedButtonPath()), baseX + (baseW - currentNode.getRight_space() + currentNode.getLeft_space()) / 2, y_position, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(jBManager.getImage(currentNode.getButtonPath()), baseX + (baseW - currentNode.getRight_space() + currentNode.getLeft_space()) / 2, y_position, Graphics.HCENTER | Graphics.TOP);
                }
                g.drawImage(img, baseX + (baseW - currentNode.getRight_space() + currentNode.getLeft_space()) / 2, y_position + menuTextPadding, Graphics.HCENTER | Graphics.TOP);
            }

        }
        g.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Input is ignored until the first node is chosen and while the splash shows. LEFT and RIGHT
     * only cycle option elements, FIRE runs an action or advances an option, and each option
     * change is saved through JBManager.
     */
    protected void keyPressed(int keyCode) {
        if (isLoading) {
            return;
        }
        if (showingSplash) {
            return;
        }

        int gameAction = getGameAction(keyCode);
        // Read before the switch, so FIRE, LEFT and RIGHT act on the element selected when the key
        // arrived.
        JBElement selectedElement = (JBElement) currentNode.getVisibleElements().elementAt(currentNode.getSelectedElementIndex());
        switch (gameAction) {

            case Canvas.UP:
                currentNode.selectPrevElement();
                break;

            case Canvas.DOWN:
                currentNode.selectNextElement();
                break;

            case Canvas.LEFT:
                if (selectedElement.getAction() == null) {//action is null, then change option's value
                    String option = selectedElement.selectPrevOption();
                    //saving record store
                    JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
                }
                break;
            case Canvas.RIGHT:
                if (selectedElement.getAction() == null) {
                    String option = selectedElement.selectNextOption();
                    //saving record store
                    JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
                }
                break;

            case FIRE:
                if (selectedElement.getAction() != null) {

                    JBManager.getInstance().handleEvent(new JBAction(this, selectedElement.getAction()));

                } else {//option
                    String option = selectedElement.selectNextOption();
                    //saving record store
                    JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
                }
                break;
        }

    }

    /**
     * Only records the press point; the action happens in pointerReleased unless a drag turns the
     * gesture into a swipe.
     */
    public void pointerPressed(int x, int y) {
        if (isLoading) {
            return;
        }
        if (showingSplash) {
            return;
        }
        // record the pointer state, and the position
        pointerPressed = true;

        lastDragX = x;
        lastDragY = y;
    }

    /**
     * The tap position is ignored: a release after a press activates the currently selected
     * element, as FIRE does.
     */
    public void pointerReleased(int x, int y) {
        if (!pointerPressed) {
            return;
        }
        JBElement selectedElement = (JBElement) currentNode.getVisibleElements().elementAt(currentNode.getSelectedElementIndex());

        if (selectedElement.getAction() != null) {
            JBManager.getInstance().handleEvent(new JBAction(this, selectedElement.getAction()));
        } else {//option
            String option = selectedElement.selectNextOption();
            //saving record store
            JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
        }

        pointerPressed = false;
    }

    /**
     * Horizontal swipes are checked first and return, so one event either changes an option or
     * moves the selection. Each accepted swipe resets its reference point, so a long drag repeats
     * every 60 pixels.
     */
    public void pointerDragged(int x, int y) {
        if (isLoading) {
            return;
        }
        if (showingSplash) {
            return;
        }

        JBElement selectedElement = (JBElement) currentNode.getVisibleElements().elementAt(currentNode.getSelectedElementIndex());

        if (x - lastDragX > DRAG_SENSITIVITY__INVERSE) {
            if (selectedElement.getAction() == null) {
                String option = selectedElement.selectNextOption();
                //saving record store
                JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
            }
            pointerPressed = false;

            lastDragX = x;
            return;
        } else if (x - lastDragX < -DRAG_SENSITIVITY__INVERSE) {
            if (selectedElement.getAction() == null) {
                String option = selectedElement.selectPrevOption();
                //saving record store
                JBManager.getInstance().saveMenuOption(currentNode, selectedElement, option);
            }
            pointerPressed = false;

            lastDragX = x;
            return;
        }

        if (y - lastDragY > DRAG_SENSITIVITY__INVERSE) {
            currentNode.selectNextElement();

            pointerPressed = false;
            lastDragY = y;
        } else if (y - lastDragY < -DRAG_SENSITIVITY__INVERSE) {
            currentNode.selectPrevElement();

            pointerPressed = false;
            lastDragY = y;
        }
    }

    /**
     * Animation loop for a thread started elsewhere. Each pass sleeps 50 ms while scrolling or 100
     * ms when idle.
     */
    public void run() {
        while (isRunning) {
            try {
                if (currentVloc != TargetVloc) {
                    Thread.sleep(50);
                    // Moves a third of the remaining distance per step and snaps once within 4
                    // pixels; e.g. from 0 toward -88 the offset goes -29, -48, -61 and so on until
                    // it lands on -88.
                    int VlocDiff = -1 * (currentVloc - TargetVloc);
                    if (VlocDiff < 0 && VlocDiff > -5) {//scrooling to top
                        currentVloc = TargetVloc;
                    } else if (VlocDiff > 0 && VlocDiff < 5) {//scrooling to bottom
                        currentVloc = TargetVloc;
                    } else {
                        currentVloc += VlocDiff / 3;//VlocDiff/3 for exp. smooting 
                    }
                } else {
                    Thread.sleep(100);
                }
                // The splash stays up for an extra 1500 ms of this loop before input is accepted.
                if (showingSplash) {
                    Thread.sleep(1500);
                    showingSplash = false;
                }
                if (!isPaused) {
                    repaint();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the run loop after its current pass.
     */
    public void stopProcessing() {
        isRunning = false;
    }

    /**
     * The refresh action decides which elements of the new node are visible and may replace its
     * title.
     */
    public void setCurrentNode(JBMenuNode currentNode, String refreshAction) {
        this.currentNode = currentNode;
        this.currentNode.refreshVisibleElements(refreshAction);
    }

    /**
     * Returns a scroll offset that keeps the selected row near the middle of the frame, clamped so
     * the end of the list leaves no gap. E.g. a 200 frame with spaces 20 and 20 and 30-pixel rows
     * plus padding 1 fits 5 rows; with 8 items and index 5, the shift is 3 rows = 93, clamped to
     * 8*31-160 = 88, returning -88. Lists that fit return 0.
     */
    private int getMenuPosCalc(int elementHeight, int frameHeight) {
        int returnTemp = 0;
        int ortaya_uzak = 0;
        int frameLine = (frameHeight - (currentNode.getTop_space() + currentNode.getBottom_space())) / (elementHeight + itemPadding);//max visible  menu item count
        if (frameLine < currentNode.getVisibleElements().size()) {
            if (currentNode.getSelectedElementIndex() > frameLine / 2) {
                ortaya_uzak = (currentNode.getSelectedElementIndex() - (frameLine / 2));
            }
            returnTemp = ortaya_uzak * (elementHeight + itemPadding);
            //max top
            int maxTemp = (currentNode.getVisibleElements().size() * (elementHeight + itemPadding)) - (frameHeight - (currentNode.getTop_space() + currentNode.getBottom_space()));
            if (returnTemp > maxTemp) {
                returnTemp = maxTemp;
            }
            return -1 * returnTemp;
        } else {
            return 0;
        }
    }

    public JBMenuNode getCurrentNode() {
        return currentNode;
    }
}
