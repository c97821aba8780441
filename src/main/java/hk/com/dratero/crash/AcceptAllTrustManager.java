/*
 * Implements an X509TrustManager whose client and server checks return without throwing for any
 * chain and which reports no accepted issuers. It keeps a reference to the ErrorReportTask it is
 * built for.
 */
package hk.com.dratero.crash;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class AcceptAllTrustManager
  implements X509TrustManager
{
  final ErrorReportTask task;

  AcceptAllTrustManager(ErrorReportTask task) {
		this.task = task;
	}


  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
