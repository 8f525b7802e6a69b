/*
 * Base activity that wraps a subclass's content in a shared frame layout and keeps handles to four
 * ImageView controls from that frame, so subclasses can show or hide them.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnolin.nurse.R;

public class TestWdctActivity extends Activity implements View.OnClickListener{

	private ImageView test_fh=null;
	private ImageView test_sc=null;
	private ImageView test_dtk=null;
	private ImageView test_jj=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	
	 /**
	  * Inflates the frame R.layout.test first, then inflates the given layout as a child of its
	  * content_layout. The ImageView lookups must come after super.setContentView, because
	  * findViewById finds nothing before a content view is set.
	  */
	 @Override  
	 public void setContentView(int layoutResID) {  
		 super.setContentView(R.layout.test);  
		 
		 LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);  
		 LayoutInflater inflater = LayoutInflater.from(this);
		 inflater.inflate(layoutResID, ll);
		 
		 
		 test_fh=(ImageView)findViewById(R.id.test_fh);
		 test_sc=(ImageView)findViewById(R.id.test_sc);
		 test_dtk=(ImageView)findViewById(R.id.test_dtk);
		 test_jj=(ImageView)findViewById(R.id.test_jj);
	 }  

	 /**
	  * Uses R.layout.base_title as the frame rather than R.layout.test, and adds the ready-made
	  * view to content_layout instead of inflating a resource.
	  */
	 @Override
	 public void setContentView(View view) {
		 super.setContentView(R.layout.base_title);  
		 
		 LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);  
		 ll.addView(view);
		 
		 test_fh=(ImageView)findViewById(R.id.test_fh);
		 test_sc=(ImageView)findViewById(R.id.test_sc);
		 test_dtk=(ImageView)findViewById(R.id.test_dtk);
		 test_jj=(ImageView)findViewById(R.id.test_jj);
	 }

	@Override
	public void onClick(View v) {
		
		
	}
	
	
	/**
	 * The show and hide helpers need one of the setContentView overrides to have run first, since
	 * until then the ImageView fields are null; INVISIBLE keeps the view's space in the layout,
	 * unlike GONE.
	 */
	protected void showDtk(){
		test_dtk.setVisibility(View.VISIBLE);
	}
	
	protected void showJj(){
		test_jj.setVisibility(View.VISIBLE);
	}
	    
	protected void hideDtk(){
		test_dtk.setVisibility(View.INVISIBLE);
	}
	
	protected void hideJj(){
		test_jj.setVisibility(View.INVISIBLE);
	}
	
	protected void hideSc(){
		test_sc.setVisibility(View.INVISIBLE);
	}
	
	
	
}
