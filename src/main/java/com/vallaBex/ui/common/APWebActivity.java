/*
 * Shows a web page in a WebView, taking the address and an optional title from the launching
 * Intent's extras "requesturl" and "tittle". While the first load runs, waitDialog is shown, and
 * the page-finished callback dismisses it. The back button finishes the activity and the refresh
 * button reloads the stored address.
 */
package com.vallaBex.ui.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;

public class APWebActivity extends APActivity {
	
	private String requestUrl=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_common_web"));
		
		// getExtras returns null when the Intent carries no extras, so the launcher must pass a
		// bundle even if it holds no address.
		Bundle bundle = getIntent().getExtras();
		 requestUrl = bundle.getString("requesturl");
		String webTittle = bundle.getString("tittle");
		TextView apWebTittle =(TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apWebTittle"));
		if(webTittle!=null && webTittle.length()>0){
			apWebTittle.setText(webTittle);
		}
        Button goToMsg=(Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBackToMsg"));
        goToMsg.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                finish();
            }
        });
        // With no address the page stays empty and no dialog is shown.
        if(requestUrl!=null){
        	waitDialog.show();
        	webHtml(requestUrl);
        }
        final Button refresh=(Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCftWebRefreshBtn"));
        refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(requestUrl!=null){
					webHtml(requestUrl);
				}
			}
		});
	}
	private void webHtml(String url){
		
		try {
    		WebView webView = (WebView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCftWebView"));
            // JavaScript is enabled for every page loaded here; any exception while setting up the
            // view is printed and swallowed.
            webView.getSettings().setJavaScriptEnabled(true); 
            webView.loadUrl(url);
            WebViewClient wvc = new WebViewClient() {
            	@Override
        		public void onPageFinished(WebView view, String url) {
            		waitDialog.dismiss();
        			super.onPageFinished(view, url);
        		}
        	};
        	webView.setWebViewClient(wvc);
    		
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Dismissing on any key keeps the wait dialog from outliving a page that is left before it
		// finished loading.
		waitDialog.dismiss();
		return super.onKeyDown(keyCode, event);
	}
}
