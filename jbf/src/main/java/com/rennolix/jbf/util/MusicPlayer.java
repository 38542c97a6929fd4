package com.rennolix.jbf.util;

import javax.microedition.media.Player;

/**
 * Holds the game's music player; the midlet closes it when it ends.
 */
public class MusicPlayer {

    private static final MusicPlayer INSTANCE = new MusicPlayer();
    private Player player;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public void close() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
