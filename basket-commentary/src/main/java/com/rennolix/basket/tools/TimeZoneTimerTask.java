/*
 * Timer callback that ticks the in-game short and long times on each run, unless that clock's stop
 * flag is set.
 */
package com.rennolix.basket.tools;

import java.util.TimerTask;

class TimeZoneTimerTask extends TimerTask {

    private final TimeZoneinGame timeZone;

    TimeZoneTimerTask(TimeZoneinGame timeZone) {
        this.timeZone = timeZone;
    }

    public void run() {

        if (!timeZone.shortStopped) {

            timeZone.decreaseShortTime();
        }
        if (!timeZone.longStopped) {

            timeZone.decreaseLongTime();
        }
    }
}
