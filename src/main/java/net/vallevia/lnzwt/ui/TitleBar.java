/*
 * Compound title bar view. Each of the three constructors calls initview, which inflates
 * R.layout.titlebar into this LinearLayout at full width and titlebar_height tall. setTitle
 * changes the title text, and the back image finishes the hosting Activity.
 */
package net.vallevia.lnzwt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.vallevia.lnzwt.R;

@SuppressLint("NewApi")
public class TitleBar extends LinearLayout {

	private ImageView iv_back;
	private TextView tv_title;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initview();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	public TitleBar(Context context) {
		super(context);
		initview();
	}

	/**
	 * tv_title is assigned in initview, which every constructor runs, so setTitle works right
	 * after construction.
	 */
	public void setTitle(String t){
		tv_title.setText(t);
	}
	
	private void initview(){
		View view = View.inflate(getContext(), R.layout.titlebar,null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,getContext().getResources().getDimensionPixelSize(R.dimen.titlebar_height)));
		
		iv_back=(ImageView)view.findViewById(R.id.leftButton);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		
		// The click handler casts the view's context to Activity, so the bar must be created with
		// an Activity context, or the cast throws ClassCastException when tapped.
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
		
		addView(view);
	}
	
	
}
