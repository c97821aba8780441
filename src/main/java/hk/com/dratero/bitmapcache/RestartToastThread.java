/*
 * Shows the crash message in a long toast from its own thread; a looper is prepared and run there
 * because Toast needs one on the calling thread.
 */
package hk.com.dratero.bitmapcache;

import android.os.Looper;
import android.widget.Toast;

class RestartToastThread extends Thread
{
  final String message;
  final CrashHandler crashHandler;

  RestartToastThread(CrashHandler crashHandler, String message)
  {
    this.crashHandler = crashHandler;
    this.message = message;
  }

  public void run()
  {
    Looper.prepare();
    Toast.makeText(this.crashHandler.context, "I need to restart! Cause By:\n\n" + this.message, Toast.LENGTH_LONG).show();
    Looper.loop();
  }
}
