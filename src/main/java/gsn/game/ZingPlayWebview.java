package gsn.game;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Shows the "web_url" extra in a full-screen WebView; with "local_file" true the url is a file
 * path on this device.
 */
public class ZingPlayWebview extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain client keeps the links that the page follows inside this view.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("web_url");
		if (getIntent().getBooleanExtra("local_file", false)) {
			webView.getSettings().setAllowFileAccess(true);
			url = Uri.fromFile(new File(url)).toString();
		}
		setContentView(webView);
		webView.loadUrl(url);
	}
}
