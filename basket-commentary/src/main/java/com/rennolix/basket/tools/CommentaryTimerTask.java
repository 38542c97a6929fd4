/*
 * Timer callback that, on each run, counts down the shared commentary clocks unless their stop
 * flags are set.
 */
package com.rennolix.basket.tools;

import java.util.TimerTask;

class CommentaryTimerTask extends TimerTask {

   private final ScoreAndTimeInCommentary scoreAndTime;

   CommentaryTimerTask(ScoreAndTimeInCommentary scoreAndTime) {
      this.scoreAndTime = scoreAndTime;
   }

   public void run() {
      if (!ScoreAndTimeInCommentary.shortStopped) {
         scoreAndTime.decreaseShortTime();
         scoreAndTime.decreaseCurrentCaseTime();
      }

      // The flag is read after the short branch, so a run that stops both clocks also skips the
      // long decrement.
      if (!ScoreAndTimeInCommentary.longStopped) {
         scoreAndTime.decreaseLongTime();
      }
   }
}
