/*
 * Receives completed asynchronous call-log queries and hands each cursor to
 * CalllogTab.populateCallLog. Before that it empties both of the tab's call lists, creating them
 * on first use. Token 11002 chains a second query with token 11003 when its cursor has at least
 * one row, while 11001 and 11003 only populate. Any other token leaves both lists empty.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

class CalllogQueryHandler extends AsyncQueryHandler {
    
    final CalllogTab tab;
    
    public CalllogQueryHandler(CalllogTab tab, ContentResolver cr) {
        super(cr);
        this.tab = tab;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The lists are cleared before every populate, so each result replaces the previous
        // contents instead of appending to them.
        if (tab.allCallList == null) {
            tab.allCallList = new ArrayList();
        } else {
            tab.allCallList.clear();
        }
        
        if (tab.missedCallList == null) {
            tab.missedCallList = new ArrayList();
        } else {
            tab.missedCallList.clear();
        }

        switch (token) {
        case 11001:
            tab.populateCallLog(cursor);
            break;
        case 11002:
            tab.populateCallLog(cursor);
            if (null != cursor && cursor.getCount() > 0) {
                tab.queryCallLog(11003);
            }
            break;
        case 11003:
            tab.populateCallLog(cursor);
            break;

        default:
            break;
        }

    }
}
