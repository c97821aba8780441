/*
 * Reads an HTTP connection's response body into a single string; an instance also records the
 * context passed to init and marks itself initialized.
 */
package hk.com.dratero.device;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class CleanUiClient {
	public final String userAgent = "CleanUI 201410";
	final String channelId = "na";
	final String regionCode = "na";
	
	private boolean initialized = false;
	private Context appContext = null;
	 
	public CleanUiClient() {
	}
	
	public void init(Context context) {
		appContext = context;
		initialized = true;
	}
	
	/**
	 * Lines are joined with their terminators dropped, so "a\nb" becomes "ab"; on an IOException
	 * the error is printed and the text read so far, possibly "", is returned.
	 */
	public static String readResponse(HttpURLConnection hc) {
		String str = "";
		String line;
		InputStream is = null;
		
		try {
			is = hc.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			while ((line =reader.readLine()) != null)
				str += line;
		}
		catch (IOException e) {
			System.err.println(e);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e) {
					System.err.println(e);
				}
			}
		}
		
		return str;
	}
}
