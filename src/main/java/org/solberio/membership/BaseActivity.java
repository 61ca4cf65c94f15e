/*
 * Supplies a shared screen frame for the app's activities: a title bar with an optional button, an
 * ad web view, a content area that is either fixed or scrolling, and a wait overlay. All of these
 * are found once in onCreate and hidden until used. Subclasses call super.onCreate first, then
 * setContentView, which places their layout inside the frame instead of replacing it. Each
 * instance is registered with MembershipApp as a DUActivityListener from onCreate until onDestroy,
 * and refreshView decides whether the ad is shown.
 */
package org.solberio.membership;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BaseActivity extends Activity implements DUActivityListener 
{
	/**
	 * These view references are looked up once in onCreate, and every other method assumes
	 * onCreate has already run.
	 */
	private FrameLayout baseTitleFrameLayout;
	private TextView baseTitleTextView;
	private Button baseTitleButton;
	private WebView baseAdWebView;
	private LinearLayout baseContentLinearLayout;
	private ScrollView baseScrollView;
	private LinearLayout baseScrollContentLinearLayout;
	private LinearLayout baseWaitLinearLayout;
	private TextView baseWaitTextView;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Calls the superclass version directly because this class overrides setContentView to
        // inflate into the content area instead.
        super.setContentView(R.layout.baseactivity);
        
        baseTitleFrameLayout = (FrameLayout)findViewById(R.id.baseTitleFrameLayout);
        baseTitleTextView = (TextView)findViewById(R.id.baseTitleTextView);
        baseTitleButton = (Button)findViewById(R.id.baseTitleButton);
        baseAdWebView = (WebView)findViewById(R.id.baseAdWebView);
		baseContentLinearLayout = (LinearLayout)findViewById(R.id.baseContentLinearLayout);
        baseScrollView = (ScrollView)findViewById(R.id.baseScrollView);
		baseScrollContentLinearLayout = (LinearLayout)findViewById(R.id.baseScrollContentLinearLayout);
        baseWaitLinearLayout = (LinearLayout)findViewById(R.id.baseWaitLinearLayout);
        baseWaitTextView = (TextView)findViewById(R.id.baseWaitTextView);
        
        baseTitleFrameLayout.setVisibility(View.GONE);
        baseTitleButton.setVisibility(View.GONE);
        // Zero is a fully transparent colour, so whatever is behind the ad view shows through it.
        baseAdWebView.setBackgroundColor(0);
        baseAdWebView.setVisibility(View.GONE);
        baseScrollView.setVisibility(View.GONE);

        // Paired with removeActivityListener in onDestroy; a subclass that skips super.onCreate or
        // super.onDestroy loses this pairing.
        MembershipApp.instance().addActivityListener(this);
    }

    @Override
    public void onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    }

    @Override    
    public void onStop()
    {    	
    	super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	MembershipApp.instance().removeActivityListener(this);
    }
    
    @Override
    public void setContentView(int layoutId) 
    {
        LayoutInflater inf = LayoutInflater.from(this);
        // attachToRoot is true, so the layout's views are added to the content layout; a second
        // call appends another copy rather than replacing the first.
        inf.inflate(layoutId, baseContentLinearLayout, true);
        baseScrollView.setVisibility(View.GONE);
        baseContentLinearLayout.setVisibility(View.VISIBLE);
    }
    
    public void setContentView(int layoutId, boolean useScroll)
    {
        LayoutInflater inf = LayoutInflater.from(this);
        // When useScroll is true, the layout goes into the scrolling container and baseScrollView
        // is shown while the fixed layout is hidden; when it is false, the reverse happens.
        inf.inflate(layoutId, useScroll ? baseScrollContentLinearLayout : baseContentLinearLayout, true);
        baseScrollView.setVisibility(useScroll ? View.VISIBLE : View.GONE);
        baseContentLinearLayout.setVisibility(!useScroll ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String titleText)
    {
    	// Only null hides the title bar; an empty string leaves it visible with no text.
    	baseTitleFrameLayout.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        
        baseTitleTextView.setText(titleText);
    }
    
    public void setTitleButton(String titleButtonText, View.OnClickListener clickListener)
    {
    	// Null text hides the button, but the listener is still set.
    	baseTitleButton.setVisibility(titleButtonText == null ? View.GONE : View.VISIBLE);
        
    	baseTitleButton.setText(titleButtonText);
        baseTitleButton.setOnClickListener(clickListener);
    }

    public void showWaitView(String waitText)
    {
    	baseWaitLinearLayout.setVisibility(View.VISIBLE);
    	baseWaitTextView.setText(waitText);
    }
    
    public void hideWaitView()
    {
    	baseWaitLinearLayout.setVisibility(View.GONE);
    	baseWaitTextView.setText("");
    }
    
	public void refreshView()
	{
		// The ad is shown only when settings are loaded, ads are enabled in them and the network
		// is up; each call reloads the asset page.
		if (MembershipApp.instance().appSettings != null && MembershipApp.instance().appSettings.appSettingsShowAds && Utils.isNetworkUp())
		{
			baseAdWebView.loadUrl("file:///android_asset/ad.html");
	        baseAdWebView.setVisibility(View.VISIBLE);
		}
		else
		{
	        baseAdWebView.setVisibility(View.GONE);
		}
	}	
}
