/*
 * Builds a scrolling chapter tree entirely in code and drives downloading and practice from it.
 * init resets Constant.chapterList, has DbUtils.initChapter refill it, and adds one row per
 * chapter with its name, point count and a five-star rating. Tapping a chapter's icon either asks
 * to download its points or, once it is downloaded, expands and collapses its section rows. addJie
 * creates these rows lazily and finds them again through computed view ids. A download request
 * runs on a worker thread that posts TYPE_KAODIAN to mHandler. dealKaodian then records the
 * download and starts it, and a section's button loads that section's questions and opens
 * TestActivity.
 */
package com.talnolin.nurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.nurse.R;
import com.talnolin.nurse.cache.DownloadTable;
import com.talnolin.nurse.cache.bean.ChapterBean;
import com.talnolin.nurse.data.LoginFeed;
import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.DownloadUtils;
import com.talnolin.nurse.util.Urls;
import com.talnolin.nurse.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhangjieActivity extends BaseTitleActivity {

	private Activity context = null;
	/**
	 * Message code posted by the download thread and matched in mHandler.
	 */
	private final int TYPE_KAODIAN = 0;
	/**
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT; each of these three parameter objects is reused
	 * by many views.
	 */
	private android.widget.LinearLayout.LayoutParams LP_FF = new android.widget.LinearLayout.LayoutParams(-1, -1);
	private android.widget.LinearLayout.LayoutParams LP_FW = new android.widget.LinearLayout.LayoutParams(-1, -2);
	private android.widget.LinearLayout.LayoutParams LP_WW = new android.widget.LinearLayout.LayoutParams(-2, -2);
	
	/**
	 * Id bases: a chapter icon gets 1 + index, a section row 20000 + sectionIndex and its button
	 * 30000 + sectionIndex. Example: chapter 2, section 3 gives sectionIndex 203, row id 20203 and
	 * button id 30203. Ids stay distinct for up to 100 sections per chapter.
	 */
	private int wimage1index = 1;
	private int wbuttonindex = 10000;
	private int nliindex = 20000;
	private int nbuttonindex = 30000;
	/**
	 * Written by the download thread and read by dealKaodian after the handler message.
	 */
	private LoginFeed loginFeed = null;
	/**
	 * The chapter most recently tapped while not downloaded; both the request thread and
	 * dealKaodian read its code and name.
	 */
	private ChapterBean chapterBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before init, since every view built there takes this context.
		context = this;
		init();
	}

	private void init() {
		// 滚动容器
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(LP_FF);
		// 主体布局
		LinearLayout linearLayout = new LinearLayout(this);
		// Orientation 1 is vertical; rows built below use 0, horizontal.
		linearLayout.setOrientation(1);
		linearLayout.setPadding(Utils.dip2px(context, 5),
				Utils.dip2px(context, 15), Utils.dip2px(context, 5),
				Utils.dip2px(context, 5));

		linearLayout.setBackgroundResource(R.color.bg);
		// The tree is read again, so the stars show the stored overnum.
		Constant.chapterList = new ArrayList<ChapterBean>();
		// The loop below relies on initChapter filling the list that was just reset.
		DbUtils.initChapter(context);
		if (Constant.chapterList != null && Constant.chapterList.size() > 0) {
			for (int i = 0; i < Constant.chapterList.size(); i++) {
				// Chapter numbers are 1-based; the download rule for unregistered users and the
				// view ids both depend on this.
				addZhangjie(linearLayout,
						Constant.chapterList.get(i), i + 1);
			}
		}

		scroll.addView(linearLayout);
		// The content view is set only after all chapter rows have been added.
		setContentView(scroll);
		showHome();
		setTitleVal(R.string.title3);
	}
	
	/**
	 * 添加一个章节和它的名称、考点数量、等级等
	 */
	private void addZhangjie(LinearLayout linearLayout,
			final ChapterBean chapter, final int index) {
		
		LinearLayout ll1 = new LinearLayout(context);
		ll1.setPadding(0, Utils.dip2px(context, 15), 0, 0);
		ll1.setOrientation(0);
		ll1.setLayoutParams(LP_FW);

		// 图片部分
		final ImageView img1 = new ImageView(context);
		img1.setLayoutParams(LP_WW);
		img1.setImageResource(R.drawable.c_300);
		// Gives the icon id 1 + index.
		img1.setId(wimage1index + index);
		ll1.addView(img1);

		// 名称部分
		final LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(1);
		ll2.setLayoutParams(LP_FW);

		// 名称和等级部分
		LinearLayout ll2_1 = new LinearLayout(context);
		ll2_1.setOrientation(0);
		ll2_1.setLayoutParams(LP_FW);

		LinearLayout ll2_1_1 = new LinearLayout(context);
		ll2_1_1.setLayoutParams(LP_WW);
		ll2_1_1.setOrientation(1);
		ll2_1_1.setId(2);

		// 名称部分
		LinearLayout ll2_1_1_1 = new LinearLayout(context);
		ll2_1_1_1.setPadding(Utils.dip2px(context, 4), 0, 0, 0);
		ll2_1_1_1.setLayoutParams(LP_WW);
		ll2_1_1_1.setOrientation(1);

		TextView tv2_1_1_1_1 = new TextView(context);
		tv2_1_1_1_1.setText(chapter.getName());
		tv2_1_1_1_1.setTextColor(Color.BLACK);
		tv2_1_1_1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 10));
		tv2_1_1_1_1.setLayoutParams(LP_WW);

		TextView tv2_1_1_1_2 = new TextView(context);
		tv2_1_1_1_2.setText(String.valueOf(chapter.getNum())
				+ this.getString(R.string.kaodian));
		tv2_1_1_1_2.setTextColor(Color.BLUE);
		tv2_1_1_1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));
		tv2_1_1_1_2.setLayoutParams(LP_WW);

		ll2_1_1_1.addView(tv2_1_1_1_1);
		ll2_1_1_1.addView(tv2_1_1_1_2);

		// 等级
		LinearLayout ll2_1_1_2 = new LinearLayout(context);
		ll2_1_1_2.setPadding(0, Utils.dip2px(context, 5), 0, 0);
		ll2_1_1_2.setOrientation(0);

		int personre = 0;
		// The guard avoids division by zero when a chapter has no points. Example: overnum 7 of
		// num 10 gives 35 / 10 = 3 filled stars; integer division rounds down, so 1 of 10 gives
		// none.
		if (chapter.getNum() > 0) {
			personre = chapter.getOvernum() * 5 / chapter.getNum();
		}
		
		for (int i = 0; i < 5; i++) {
			ImageView img2_1 = new ImageView(context);
			if (personre > i) {
				img2_1.setImageResource(R.drawable.c_303);
			} else {
				img2_1.setImageResource(R.drawable.c_302);
			}
			img2_1.setPadding(0, 0, Utils.dip2px(context, 4), 0);
			ll2_1_1_2.addView(img2_1);
		}

		ll2_1_1.addView(ll2_1_1_1);
		ll2_1_1.addView(ll2_1_1_2);

		ll2_1.addView(ll2_1_1);

		RelativeLayout r2 = new RelativeLayout(context);
		// Gravity 5 is Gravity.RIGHT.
		r2.setGravity(5);
		r2.setLayoutParams(LP_FW);

		ll2_1.addView(r2);

		ll2.addView(ll2_1);
		
		ll1.addView(ll2);

		// 按钮打开或关闭事件
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isdownload 0 takes the download path; any other value toggles the chapter's
				// sections.
				if(chapter.getIsdownload() == 0){
					//没有下载
					chapterBean = chapter;
					int usertype = Utils.stringToInt(Utils.getUserType(context));
					//不是正常用户 未登录
					if(usertype <= 0){
						if(index > 1){
							Toast.makeText(context, R.string.title1, Toast.LENGTH_SHORT).show();
						}else{
							isdownload(index);
						}
					}else{
						//正常用户，直接提示是否下载考点
						isdownload(index);
						
					}

				}else {
					List<ChapterBean> chapList = chapter.getSub();
					// 需要展开
					if (chapList != null) {
						// First tap: addJie builds each section row hidden and it is shown at
						// once. Later taps flip each row between VISIBLE and GONE, and the icon
						// follows the last section's new state.
						for (int i = 0; i < chapList.size(); i++) {
							if (findViewById(index * 100 + nliindex + i + 1) == null) {// 考点没有添加过
								// addJie adds nliindex itself, so the row it creates has the id
								// looked up here.
								addJie(ll2, chapList.get(i), index*100 + i + 1);
								findViewById(index*100 + nliindex + i + 1).setVisibility(View.VISIBLE);
								img1.setImageResource(R.drawable.c_301);
							} else if (findViewById(index*100 + nliindex + i + 1).getVisibility() == View.GONE) {// 已隐藏，打开
								findViewById(index*100 + nliindex + i + 1).setVisibility(
										View.VISIBLE);
								img1.setImageResource(R.drawable.c_301);
							} else {// 已显示，关闭
								findViewById(index*100 + nliindex + i + 1).setVisibility(
										View.GONE);
								img1.setImageResource(R.drawable.c_300);
							}
						}

					}
				}
			}
		});
		// Each chapter row is appended in call order, below the previous chapter.
		linearLayout.addView(ll1);
		
	}

	private void isdownload(final int pos){
		//没有下载，提示是否下载考点
		if(!Constant.isdownloading){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.inform).setMessage(R.string.whether_download).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						new Thread(){
							public void run() {
								// Empty parameter map; the chapter is identified by its code,
								// passed as the last argument.
								HashMap<String, String> hashMap=new HashMap<String, String>();
								loginFeed = (LoginFeed) DownloadUtils.postLoginWithCookie(context,
										LoginFeed.class, hashMap, 
										Urls.TYPE_KAODIAN, Utils.getAuth(context),chapterBean.getCode());
								// Posted after loginFeed is assigned, so dealKaodian reads this
								// request's result.
								mHandler.sendEmptyMessage(TYPE_KAODIAN);
							};
						}.start();
					
				}
			}).setNegativeButton(R.string.no, null).create().show();
		}else {
			Utils.toast(context, R.string.downloading);
		}
		
	}
	
	/**
	 * Bound to the main looper at construction, so dealKaodian runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TYPE_KAODIAN:
				dealKaodian();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 处理下载考点题目的返回结果
	 */
	private void dealKaodian(){
		//下载结束
		if(loginFeed != null && loginFeed.message != null){
			//正确
			if(loginFeed.statusCode.equals("200")){
				//成功，需要下载
				String url = loginFeed.url;
				// The download record is inserted with isdownload 0, the kaodian type, the chapter
				// code and the time in milliseconds, and only then is the transfer started.
				ContentResolver contentResolver = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put("statuscode", loginFeed.statusCode);
				values.put("message", loginFeed.message);
				values.put("url", loginFeed.url);
				values.put("version", loginFeed.version);
				values.put("isdownload", 0);
				values.put("type", Constant.download_type_kaodian);
				values.put("code", chapterBean.getCode());
				values.put("dateline", System.currentTimeMillis());
				contentResolver.insert(DownloadTable.CONTENT_URI, values);
				Utils.download(context, url, chapterBean.getCode(), chapterBean.getName(), 1, Constant.download_type_kaodian);
			}else{
				// Any status other than "200" shows the server's message and starts no download.
				Utils.toast(context, loginFeed.message);
			}
			
		}else{
			//有异常
			Utils.toast(context, R.string.download_get_error);
		}
		
		
	}
	
	// 一节
	private void addJie(LinearLayout linearLayout, final ChapterBean section,
			int index) {
		LinearLayout rn = new LinearLayout(context);
		rn.setPadding(0, Utils.dip2px(context, 10), 0, 0);
		rn.setOrientation(0);
		rn.setLayoutParams(LP_FW);
		// nliindex + index is the id the chapter's click listener looks up to show or hide this
		// row.
		rn.setId(nliindex + index);

		LinearLayout ll1 = new LinearLayout(context);
		ll1.setLayoutParams(LP_WW);
		ll1.setOrientation(1);
		ll1.setId(2);

		// 名称部分
		LinearLayout ll1_1 = new LinearLayout(context);
		ll1_1.setPadding(Utils.dip2px(context, 4), 0, 0, 0);
		ll1_1.setLayoutParams(LP_WW);
		ll1_1.setOrientation(1);

		TextView tv1_1 = new TextView(context);
		tv1_1.setText(section.getName());
		tv1_1.setTextColor(Color.BLACK);
		tv1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 10));
		tv1_1.setLayoutParams(LP_WW);

		TextView tv1_2 = new TextView(context);
		tv1_2.setText(String.valueOf(section.getNum())
				+ this.getString(R.string.kaodian));
		tv1_2.setTextColor(Color.BLUE);
		tv1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context, 9));
		tv1_2.setLayoutParams(LP_WW);

		ll1_1.addView(tv1_1);
		ll1_1.addView(tv1_2);

		// 等级
		LinearLayout ll1_2 = new LinearLayout(context);
		ll1_2.setPadding(0, Utils.dip2px(context, 5), 0, 0);
		ll1_2.setOrientation(0);

		// Section stars are always the empty c_302 image and are not tied to any count.
		for (int i = 0; i < 5; i++) {
			ImageView img2_1 = new ImageView(context);
			img2_1.setImageResource(R.drawable.c_302);
			img2_1.setPadding(0, 0, Utils.dip2px(context, 4), 0);
			ll1_2.addView(img2_1);
		}

		ll1.addView(ll1_1);
		ll1.addView(ll1_2);

		rn.addView(ll1);

		RelativeLayout r2 = new RelativeLayout(context);
		r2.setGravity(5);
		r2.setLayoutParams(LP_FW);

		ImageView image3 = null;

		image3 = new ImageView(context);

		image3.setImageResource(R.drawable.c_304);

		image3.setId(nbuttonindex + index);

		image3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String kaodianCode = section.getCode();
				// Sets test_flag and loads this section's questions; the size check reads
				// Constant.current_questions after these two calls.
				Constant.test_flag = 1;
				DbUtils.initWfxKaodian(context, kaodianCode);
				DbUtils.loadTest(context);
				if (Constant.current_questions.size() > 0) {
					Toast.makeText(context, getString(R.string.current_fuxi, Constant.current_fuxi.getKaodianname()), Toast.LENGTH_SHORT).show();
					//跳转到测试
					TestActivity.launch(context);
				} else {
					// No questions loaded: a none_test toast is shown and the test screen is not
					// opened.
					Toast.makeText(context, R.string.none_test, Toast.LENGTH_SHORT).show();
				}
			}
		});

		r2.addView(image3);

		rn.addView(r2);

		// Starts hidden; the chapter icon's listener makes it visible.
		rn.setVisibility(View.GONE);
		linearLayout.addView(rn);

	}

	@Override
	public void onClick(View v) {
		// Adds nothing beyond the base handling; chapter and section taps use their own listeners.
		super.onClick(v);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, ZhangjieActivity.class);
		context.startActivity(intent);
	}
}
