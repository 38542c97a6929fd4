/*
 * Plays short MIDI sound effects through one shared instance. open() opens resource streams and
 * creates one Player per effect, and playEffect() starts one effect after stopping any other that
 * is playing. close() releases every player. The player map and the time of the last play are
 * static, so all callers share the 250 ms gap between effects.
 */
package com.rennolix.basket.tools;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SFXPlayer {

    public static final int SOUND_EFFECT__ENGINE_START = 1;
    public static final int SOUND_EFFECT__CAR_CRASH = 2;
    /**
     * Players are keyed by the effect number written as a string, for example "1".
     */
    private static Hashtable mapSound;
    private static long timeLastSound;
    private InputStream stream[];
    private boolean on;
    private VolumeControl volumeControl;
    private int volume;

    static {
        mapSound = new Hashtable();
        timeLastSound = 0;
    }

    private static class SFXPlayerHolder {

        /**
         * The holder class creates the instance the first time getInstance() runs.
         */
        private static final SFXPlayer instance = new SFXPlayer();
    }

    private SFXPlayer() {
        on = false;
        volume = 100;
    }

    public static SFXPlayer getInstance() {
        return SFXPlayerHolder.instance;
    }

    /**
     * Opens /res/sfx/1.mid and /res/sfx/2.mid and creates their players straight away. This way
     * the later getPlayer calls in playEffect find them in the map.
     */
    public void open() {
        stream = new InputStream[2];
        for (int i = stream.length - 1; i >= 0; i--) {
            stream[i] = getClass().getResourceAsStream(new StringBuffer("/res/sfx/").append(i + 1).append(".mid").toString());
            getPlayer(i + 1);
        }
        on = true;
    }

    public void close() {
        Enumeration players = mapSound.elements();
        while (players.hasMoreElements()) {
            ((Player) players.nextElement()).close();
        }
        stream = null;
        mapSound.clear();
        on = false;
    }

    /**
     * Effect n reads stream n-1. If creation fails, the method returns null and stores nothing, so
     * a later call tries again with the same stream.
     */
    private Player getPlayer(int soundEffectType) {
        Player player = (Player) mapSound.get(Integer.toString(soundEffectType));
        if (player == null) {
            try {
                player = Manager.createPlayer(stream[soundEffectType - 1], "audio/midi");
                mapSound.put(Integer.toString(soundEffectType), player);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return player;
    }

    /**
     * Calls within 250 ms of the last accepted call are ignored. The timestamp is updated before
     * playback starts, so an attempt that then fails still blocks the next 250 ms.
     */
    public void playEffect(int soundEffectType) {
        if (!on) {
            return;
        }
        if (Math.abs(System.currentTimeMillis() - timeLastSound) < 250) {
            return;
        }
        timeLastSound = System.currentTimeMillis();
        Player player = getPlayer(soundEffectType);
        try {
            // Deallocating stops any other effect that is still playing, so only one sound plays
            // at a time.
            Enumeration enumValues = mapSound.elements();
            while (enumValues.hasMoreElements()) {
                Player playerOther = (Player) enumValues.nextElement();
                if (playerOther != player && playerOther.getState() == Player.STARTED) {
                    playerOther.deallocate();
                }
            }
            // An effect that is already playing is not restarted.
            if (player.getState() == Player.STARTED) {
                return;
            }
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            player.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value is kept between 0 and 100 and applied at the next playEffect: 150 becomes 100 and
     * -5 becomes 0.
     */
    public void setVolume(int volume) {
        if (volume < 0) {
            this.volume = 0;            
        } else if (volume > 100) {
            this.volume = 100;
        } else {
            this.volume = volume;
        }
    }
}
