package com.rennolix.basket.tools;

import java.util.TimerTask;

class TimeZoneTimerTask extends TimerTask {

    private final TimeZoneinGame game;
    int i;

    TimeZoneTimerTask(TimeZoneinGame game) {
        this.game = game;
        i = 0;
    }

    public void run() {

        if (!game.shortStopped) {

            game.decreaseShortTime();
        }
        if (!game.longStopped) {

            game.decreaseLongTime();
        }
    }
}
