/*
 * Downloads one file per start request into the chapter folder on external storage, and reports
 * progress, failure and completion in a status-bar notification. onStartCommand reads the intent
 * extras, posts the first notification under the id index and starts a NewThread. That thread
 * streams the URL to disk and posts integer codes to MyHandler, which was created on the starting
 * thread and updates the notification. On completion the handler points the notification at the
 * saved file and passes the file to a DbUtils import chosen by type. Constant.isdownloading is set
 * while a download runs and is cleared on failure or completion.
 */
package com.talnolin.nurse.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talnolin.nurse.util.Constant;
import com.talnolin.nurse.util.DbUtils;
import com.talnolin.nurse.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class DownloadService extends Service {
	private String tag="downloadService";
	private String sdkPath;
	/**
	 * These notification objects and downloadCount belong to the whole service, so every start
	 * replaces them and resets the count that the handlers of earlier threads still read.
	 */
	private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    
	// 已通知的进度计数，每次更新进度通知后增加5
    private int downloadCount = 0;
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart after the process was killed brings no intent and nothing to fetch
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// The flag is raised here and lowered only by MyHandler on failure or completion, so other
		// code that reads this static flag sees a download in progress between those two points.
		Constant.isdownloading = true;
		downloadCount = 0;
		
		String fileName = intent.getStringExtra("fileName");
		String name = intent.getStringExtra("name");
		String fileUrl = intent.getStringExtra("fileUrl");
		int index = intent.getIntExtra("index", 0);
		int type = intent.getIntExtra("type", 0);
		
		sdkPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ "nurse"
				+ File.separator
				+ "chapter";
		
		updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification = new Notification();
        updateIntent = new Intent();
        // The intent stays empty until completion swaps in one that opens the downloaded file.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // 设置通知栏显示内容
        updateNotification.tickerText = "开始下载[" + name + "]";
        updateNotification.icon = android.R.drawable.stat_sys_download;
        updateNotification.when = System.currentTimeMillis();
        updateNotification.setLatestEventInfo(this, name, "0%", updatePendingIntent);
        // 这个参数是通知提示id，更新通知要用到
        // 使用index作为它的id
        updateNotificationManager.notify(index, updateNotification);
        
		NewThread thread = new NewThread(fileName, fileUrl, name, index, type);
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	class NewThread extends Thread {
		private MyHandler handler = null;

		// 文件名称
        private String fileName;
        // 文件全路径名称
        private String filePath;
        // 文件总大小
		private int fileSize;
		// 已下载文件大小
		private int downSize;
		
		private String fileUrl;
		private String name;
		private int index;
		private int type;

		// 一般构造方法
		private NewThread(String fileName, String fileUrl, String name, int index, int type) {
			// filePath is fixed here from sdkPath and fileName. Creating MyHandler here binds it
			// to the looper of the thread running onStartCommand, so its messages are handled on
			// that thread and not on the download thread.
			this.fileName = fileName;
			this.fileUrl = fileUrl;
			this.name = name;
			this.index = index;
			this.type = type;
			
			filePath = sdkPath + File.separator + this.fileName;

			handler = new MyHandler();
		}

		@Override
		public void run() {
			// Every failure, including the RuntimeExceptions that down_file throws for an unknown
			// size or a null stream, ends as message -1, so the notification shows an error and
			// the flag is cleared.
			try {
				down_file(fileUrl, sdkPath, name);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				LogUtils.d(tag, e.getMessage());
				sendMsg(-1, name);
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.d(tag, e.getMessage());
				sendMsg(-1, name);
			} catch (Exception e) {
				LogUtils.d(tag, e.getMessage());
				sendMsg(-1, name);
			}
		}

		public void down_file(String fileUrl, String sdkPath, String desc)
				throws IOException {

			// Canonical paths resolve any .. or symbolic-link parts of fileName. For example,
			// fileName ../x.db resolves outside .../nurse/chapter, fails the prefix test and is
			// rejected before any connection is opened. The trailing separator stops a sibling
			// folder such as chapter2 from passing the test.
			File baseDir = new File(sdkPath).getCanonicalFile();
			File targetFile = new File(filePath).getCanonicalFile();
			if (!targetFile.getPath().startsWith(baseDir.getPath() + File.separator)) {
				throw new IOException("invalid file name: " + fileName);
			}

			URL myURL = new URL(fileUrl);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();//根据响应获取文件大小
			
			// getContentLength returns -1 when the server sends no length; the progress division
			// needs a positive size, so such a response is refused.
			if (fileSize <= 0)
				throw new RuntimeException("无法获知文件大小 ");

			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			File pathFile = new File(sdkPath);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}

			// 把数据存入路径+文件名
			FileOutputStream fos = new FileOutputStream(targetFile);

			byte buf[] = new byte[1024];

			downSize = 0;
			// i is raised before every read, so it is 2 on the first read, and a progress message
			// goes out on reads 4, 9, 14 and so on, at most 5 KB apart with this 1024-byte buffer.
			int i = 1;
			// Code 0 marks the start; MyHandler has no case for it, so it falls to default and
			// leaves the notification as first posted.
			sendMsg(0, desc);
			
			try {
				do {
					// 循环读取
					i++;
					int numread = is.read(buf);
					// A read of -1 marks the end of the stream, and only this path sends the
					// completion code 2.
					if (numread == -1) {
						// 下载完成之后，发送消息给Handler
						sendMsg(2, desc);
						break;
					}

					fos.write(buf, 0, numread);
					downSize += numread;
					if(i%5==0) {
						sendMsg(1, desc);
					}
				} while (true);
			} finally {
				// Runs after success and after an exception from read or write, so the output file
				// is released either way.
				fos.close();
				// Closing the input is wrapped on its own, so a failure there is only logged and
				// does not hide an exception thrown by the loop.
				try {
					is.close();
				} catch (Exception ex) {
					Log.e("tag", "error: " + ex.getMessage(), ex);
				}
			}

		}

		 /**
		  * Posts the code flag with desc to MyHandler's thread; the codes are -1 for failure, 0
		  * for start, 1 for progress and 2 for done.
		  */
		 private void sendMsg(int flag, String desc) {
             Message msg = new Message();
             msg.what = flag;
             msg.obj = desc;
             handler.sendMessage(msg);
		 }
		 
		 /**
		  * Asks the system to view path as an APK; the NEW_TASK flag is needed because a Service
		  * has no activity task to start from.
		  */
		 private void openFile(String path) {
			 File file = new File(path);
			 Log.e("OpenFile", file .getName());
			 Intent intent = new Intent();
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.setAction(Intent.ACTION_VIEW);
			 Uri uri = Uri.fromFile(file);
			 intent .setDataAndType(uri,"application/vnd.android.package-archive");
			 startActivity(intent);
        }

		class MyHandler extends Handler {
			public MyHandler() {
			}

			@Override
			public void handleMessage(Message msg) {
				// This checks the interrupt state of the thread handling the message, which is the
				// handler's looper thread and not the download thread.
				if (!Thread.currentThread().isInterrupted()) {
                    //若线程没有中断，则处理msg
                    switch (msg.what) {
                        // Reusing index as the notification id replaces the progress notification
                        // with the error text instead of adding a second notification.
                        case -1: {
                        	Constant.isdownloading = false;
                    		updateNotification.setLatestEventInfo(DownloadService.this, NewThread.this.name, "[" + NewThread.this.name + "]下载出现错误", updatePendingIntent);
                    		updateNotificationManager.notify(NewThread.this.index, updateNotification);
                        	break;
                        }
                    	case 1:
                    		// The long multiply keeps the percentage from overflowing int for
                    		// files above about 21 MB; for example, 512000 of 2048000 bytes gives
                    		// 51200000 / 2048000 = 25.
                    		int result = (int) (downSize * 100L / fileSize);//获取当前下载量
                    		
                    		// Throttles notifications: a message always posts while downloadCount
                    		// is 0, and after that one posts only when the percentage is more than
                    		// 5 above downloadCount, which grows by 5 per post. For example, 3%
                    		// posts and sets 5, 8% is skipped, and 11% posts and sets 10.
                    		if(downloadCount == 0 || result-5  > downloadCount)
                            {
                    			downloadCount += 5;
                    			updateNotification.setLatestEventInfo(DownloadService.this, NewThread.this.name, "正在下载:" + result + "%", updatePendingIntent);
                    			updateNotificationManager.notify(NewThread.this.index, updateNotification);
                            }
                        	break;
                        case 2://下载完成
                        	Constant.isdownloading = false;
           				    // On completion the notification switches to the done icon, and its
           				    // tap intent becomes a view of filePath with the APK MIME type,
           				    // replacing the empty placeholder intent.
           				    Uri uri = Uri.fromFile(new File(filePath));
           				    Intent installIntent = new Intent(Intent.ACTION_VIEW);
           				    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
           				    
		           			updateNotification.icon = android.R.drawable.stat_sys_download_done;
		           			updatePendingIntent = PendingIntent.getActivity(DownloadService.this, 0, installIntent, 0);
		               		updateNotification.setLatestEventInfo(DownloadService.this, NewThread.this.name, "[" + NewThread.this.name + "]下载完成", updatePendingIntent);
		               		updateNotificationManager.notify(NewThread.this.index, updateNotification);
		               		
		               		// type picks the DbUtils import for the saved file; the pg and ys
		               		// types share initPgys_new, which also receives type, and any other
		               		// type only gets the notification.
		               		if(type == Constant.download_type_kaodian) {
		               			DbUtils.initKaodian(DownloadService.this,
		    		    			sdkPath,
		    		    			fileName,
		    		    			NewThread.this.name);
		               		} else if(type == Constant.download_type_moni) {
		               			DbUtils.initMoni(DownloadService.this,
		    		    			sdkPath,
		    		    			fileName,
		    		    			NewThread.this.name);
		               		} else if(type == Constant.download_type_pgys) {
		               			DbUtils.initPgys(DownloadService.this,
		    		    			sdkPath,
		    		    			fileName,
		    		    			NewThread.this.name);
		               		} else if(type == Constant.download_type_pgys_pg
		               			|| type == Constant.download_type_pgys_ys) {
		               			DbUtils.initPgys_new(DownloadService.this,
		    		    			sdkPath,
		    		    			fileName,
		    		    			NewThread.this.name,
		    		    			type);
		               		}
                        	break;
                    	default:
                    	    break;
                    	}
                	}
                	super.handleMessage(msg);
            	}
        	}
		}
}
