/*
 * Self-rescheduling task on the launcher's UI handler. While hot_words_file has no saved hot_words
 * value, it asks HotWordsProvider to refresh and queues itself again. Once a value is saved, it
 * removes the launcher's pending hotWordsRunnable callback and stops.
 */
package hk.com.dratero.android;

import android.content.Context;
import hk.com.dratero.android.util.HotWordsProvider;

class HotWordsRunnable
  implements Runnable
{
  final Launcher launcher;

  HotWordsRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void run()
  {
    if (this.launcher.getSharedPreferences("hot_words_file", Context.MODE_PRIVATE).getString("hot_words", null) != null)
      Launcher.uiHandler.removeCallbacks(this.launcher.hotWordsRunnable);
    else
    {
      HotWordsProvider.getInstance(this.launcher).refresh();
      // 300000 ms is five minutes; this repost is the only thing that keeps the loop running.
      Launcher.uiHandler.postDelayed(this, 300000L);
    }
  }
}
