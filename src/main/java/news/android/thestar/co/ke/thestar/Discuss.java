/*
 * Shows the web page named by the link intent extra in a WebView, with JavaScript and built-in
 * zoom turned on. The up button is routed to onBackPressed.
 */
package news.android.thestar.co.ke.thestar;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ke.co.thestar.android.news.R;

public class Discuss extends AppCompatActivity {
	
	private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);	
		ActionBar ab = getSupportActionBar();
		
		ab.setDisplayHomeAsUpEnabled( true );
		ab.setDisplayShowTitleEnabled( false );		
		webView = findViewById(R.id.disqus);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setBuiltInZoomControls(true);
		// Gives the WebView focus so fields in the page can take touch input.
		webView.requestFocusFromTouch();
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another app. The WebChromeClient supports browser features such as JavaScript dialogs.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem content) {
		if ( content.getItemId() == android.R.id.home )
			onBackPressed();		
		return super.onOptionsItemSelected(content);
	}  	
}
