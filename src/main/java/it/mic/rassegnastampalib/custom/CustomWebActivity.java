/*
 * Shows a web page whose address and toolbar title arrive as the intent extras "URL" and "TITOLO",
 * with a horizontal bar tracking the load. onCreate sets up the toolbar, finds or builds the
 * WebView, enables DOM storage and pinch zoom, attaches a progress callback and loads the page.
 * onPause and onResume pass the activity lifecycle on to the WebView.
 */
package it.mic.rassegnastampalib.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import it.mic.rassegnastampalib.R;

public class CustomWebActivity extends AppCompatActivity {
    /**
     * Either the layout's own WebView or one built in onCreate; onPause and onResume assume
     * onCreate has already set it.
     */
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);                          
        setContentView(R.layout.activity_custom);

    	String url;
        String titolo;
        Toolbar toolbar;
    	
    	titolo = getIntent().getStringExtra("TITOLO");
       
        //Inserisco la toolbar
        toolbar = this.findViewById(R.id.toolbar);
        // The layout may have no toolbar, in which case no title is shown and no up arrow is
        // enabled.
        if (toolbar!=null){
        	toolbar.setTitleTextColor(Color.WHITE);
        	toolbar.setSubtitleTextColor(Color.WHITE);
        	toolbar.setTitle(titolo);       
        	setSupportActionBar(toolbar); 
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        //Barra di avanzamento del caricamento
        progressBar = findViewById(R.id.progressBarOrizzontale);
             
        //URL da mostrare, passato nell'intent
    	url = getIntent().getStringExtra("URL");

    	//Se il layout non contiene la webview, la creo e la aggiungo
    	webView = findViewById(R.id.custom_id_webview);
    	if (webView==null){
    		// Built only when the layout has no WebView of its own, and sized to fill the
    		// RelativeLayout container.
    		webView = new WebView(getApplicationContext());     	            
    		RelativeLayout layout = findViewById(R.id.layoutPerWebview);
    		layout.addView(webView);        
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, 
    				RelativeLayout.LayoutParams.MATCH_PARENT);       
    		webView.setLayoutParams(lp);        
    	}

    	webView.getSettings().setDomStorageEnabled(true);         
    	//Impostazioni sulla gestione della zoom (con le dita)
    	webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

		// Progress arrives as 0 to 100. At 40 the bar shows 40% and stays visible, and at 100 it
		// is hidden. A later load below 100 makes it visible again.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				if(progress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});

    	// Mostriamo l'url
    	webView.loadUrl(url);
    }

	@Override
	public void onPause() {
		// Pausing the WebView and stopping any load in progress before super.onPause keeps the
		// page from running or loading while the activity is hidden.
		webView.onPause();
		webView.stopLoading();

		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		webView.onResume();
	}

}
