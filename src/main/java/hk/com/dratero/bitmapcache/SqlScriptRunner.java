/*
 * Runs a SQL script as one statement per line inside a single transaction, skipping lines that
 * start with # or CREATE TABLE.
 */
package hk.com.dratero.bitmapcache;

import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class SqlScriptRunner
{
  public static void executeScript(SQLiteDatabase db, Reader reader)
    throws IOException
  {
    BufferedReader bufferedReader = new BufferedReader(reader);

    // The first line is skipped; an empty script runs nothing
    String header = bufferedReader.readLine();
    if (header != null) {
      db.beginTransaction();
      try {
        String line;
        while ((line = bufferedReader.readLine()) != null)
          if ((!line.startsWith("#")) && (!line.startsWith("CREATE TABLE")))
            db.execSQL(line);
        // Reached only if every line ran; an execSQL exception skips it, so endTransaction rolls
        // back all the lines.
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }
  }
}
