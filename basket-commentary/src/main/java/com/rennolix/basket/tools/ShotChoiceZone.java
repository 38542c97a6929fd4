/*
 * Overlay that, once made visible, shows a shot-type prompt with 2-point and 3-point images and a
 * ball marker under the option that dialogResult selects.
 */
package com.rennolix.basket.tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShotChoiceZone {

    private Image selectShoot,pts2,pts3,choiceBall;    
    /**
     * Static, so the selection is shared by all instances; the constructor does not reset it.
     */
    public static byte dialogResult;
    int x, y;
    boolean visible;
    public static final byte DIALOG_RESULT__2PTS=0;
    public static final byte DIALOG_RESULT__3PTS=1;

    public ShotChoiceZone() {
        visible=false;
        selectShoot = ImageHandler.getInstance().getImage("/res/img/selectShot.png");

        pts2=ImageHandler.getInstance().getImage("/res/img/2pts.png");
        pts3=ImageHandler.getInstance().getImage("/res/img/3pts.png");

		//choice ball
		choiceBall=ImageHandler.getInstance().getImage("/res/img/choiceBall.png");

    }

    /**
     * Returns the shared static value, not a value held per instance.
     */
    public byte getDialogResult(){
        return dialogResult;
    }

    public void paint(Graphics g) {
        if(!visible) return;

        g.drawImage(selectShoot, x + 30, y , 0);
        g.drawImage(pts3   , x + 80 , y+50, 0);
        g.drawImage(pts2   , x + 20 , y+50, 0);

        // Any value other than DIALOG_RESULT__2PTS puts the ball under the 3-point image at x +
        // 90.
        if(dialogResult==DIALOG_RESULT__2PTS)g.drawImage( choiceBall, x + 30 , y+70, 0);
        else  g.drawImage(choiceBall, x + 90 , y+70, 0);
        

    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void clear() {
        selectShoot = null;pts2=null;pts3=null;
        choiceBall=null;
    }

    public void setVisible(boolean state){
        visible=state;
    }



}
