/*
 * Builds a list-row view from a check box, an image, two text lines and a disclosure image, each
 * hidden at first and shown by its setter when it is given content. Adapters get rows through
 * createOrConvertView, which reuses a recycled row as it is apart from the disclosure arrow, so
 * the caller must set every other part each time.
 */
package org.solberio.membership;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckImageTextListRow extends LinearLayout
{
	private CheckBox checkBox;
	private ImageView imageView;
	private TextView textView;
	private TextView textView2;
	private ImageView disclosureImageView;
	
	public CheckImageTextListRow(Context context) 
	{
		super(context);
		
		initializeView();
    }
    
	public CheckImageTextListRow(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        
        initializeView();
    }
    
	private void initializeView()
	{
		LayoutInflater inf = LayoutInflater.from(getContext());

		inf.inflate(R.layout.checkimagetextlistrow, this, true);

		checkBox = (CheckBox)findViewById(R.id.checkBox);
		imageView = (ImageView)findViewById(R.id.imageView);
		textView = (TextView) findViewById(R.id.textView);
		textView2 = (TextView) findViewById(R.id.textView2);
		disclosureImageView = (ImageView) findViewById(R.id.disclosureImageView);
		
		checkBox.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		disclosureImageView.setVisibility(View.GONE);
		
		// turn these off so we can set checks on the row
		checkBox.setFocusable(false);
		// With the box neither focusable nor clickable, touches fall through to the row, so the
		// list's item click still fires.
		checkBox.setClickable(false);
	}
	
	public void setCheckBox(boolean checkValue)
	{
		checkBox.setChecked(checkValue);
		// Setting a value always shows the box; showCheckBox(false) hides it again.
		checkBox.setVisibility(View.VISIBLE);
	}
	
	public void setImageResource(int resId)
	{
		imageView.setImageResource(resId);
		// Resource id 0 hides the image.
		imageView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
	}
	
	public void setText(String text)
	{
		textView.setText(text);
		// Null or empty text hides the line.
		textView.setVisibility(text == null || text.length() <= 0 ? View.GONE : View.VISIBLE);
	}
	
	public void setText2(String text)
	{
		textView2.setText(text);
		textView2.setVisibility(text == null || text.length() <= 0 ? View.GONE : View.VISIBLE);
	}
	
	public void showDisclosure(Boolean show)
	{
		disclosureImageView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void showCheckBox(Boolean show)
	{
		checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public static CheckImageTextListRow createOrConvertView(Context context, View convertView, Boolean showDisclosure)
	{
		CheckImageTextListRow row;
		if (convertView == null)
		{
			row = new CheckImageTextListRow(context);  
		}
		else
		{
			// The cast assumes the list only ever recycles rows of this type.
			row = (CheckImageTextListRow)convertView;
		}
		row.showDisclosure(showDisclosure);
		return row;
	}
}
