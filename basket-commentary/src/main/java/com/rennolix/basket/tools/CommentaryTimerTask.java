package com.rennolix.basket.tools;

import java.util.TimerTask;

class CommentaryTimerTask extends TimerTask {

   private final ScoreAndTimeInCommentary commentary;
   int i;

   CommentaryTimerTask(ScoreAndTimeInCommentary commentary) {
      this.commentary = commentary;
      i = 0;
   }

   public void run() {
      if (!ScoreAndTimeInCommentary.shortStopped) {
         commentary.decreaseShortTime();
         commentary.decreaseCurrentCaseTime();
      }

      if (!ScoreAndTimeInCommentary.longStopped) {
         commentary.decreaseLongTime();
      }
   }
}
