/*
 * Checks a server for a newer app version, then downloads the package and shows its progress in a
 * notification. checkUpgrade stores the context and target file path in the singleton, reads the
 * installed versionCode and starts UpgradeTask on the given URL. The JSON reply sets fileLength,
 * and if the server version is higher, showUpgradeDlg offers the update. Accepting starts
 * DownloadTask, which shows the notification, streams the file to mApkFileName and publishes byte
 * counts that updateNotify turns into percentages or, at full length, an install action.
 * checkUpgrade must run first, because the dialog and notification methods read the fields it
 * sets.
 */
package com.example.library_wym;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {
	/**
	 * Created eagerly when the class loads; the private constructor means getInstance is the only
	 * way to reach it.
	 */
	private static UpgradeManager instance=new UpgradeManager();
	/**
	 * A fixed id, so each notify call replaces the same notification instead of adding a new one.
	 */
	private static final int NOTIFY_ID=123;
	/**
	 * Expected size in bytes, from the server's "filesize"; it is both the 100% mark for progress
	 * and the test for completion.
	 */
	private int fileLength;
	private Notification mNotify; 
	private NotificationManager mNotifiMgr;
	private Context mContext;
	private String mApkFileName;
	
	public void checkUpgrade(Context context,String upgradeUrl,String apkFileName){
		mContext=context;
		mApkFileName=apkFileName;
		
		PackageManager pm = context.getPackageManager();
		
		try {
			PackageInfo info=pm.getPackageInfo(context.getPackageName(), 0);
			// The installed versionCode goes to the task for comparison; if the package lookup
			// fails, no check is started.
			new UpgradeTask(info.versionCode).execute(upgradeUrl);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void showUpgradeDlg(String feature,final String url){
		new AlertDialog.Builder(mContext).setTitle("升级")
		.setMessage(feature)
		.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new DownloadTask().execute(url);
			}
		})
		.setNegativeButton("取消", null).show();
	}
	
	class UpgradeTask extends AbstractTask{
		private int versionCode;
		
		public UpgradeTask(int versionCode){
			this.versionCode=versionCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
			  // A missing key or malformed reply throws JSONException and no dialog appears;
			  // fileLength is overwritten before the version comparison either way.
			  JSONObject jsonObj=new JSONObject(result);
			  int versionServer=jsonObj.getInt("versioncode");
			  Log.e("versioncode", "versioncode:"+versionServer);
			  fileLength=jsonObj.getInt("filesize");
			  String url=jsonObj.getString("url");
			  String feature=jsonObj.getString("feature");
			  // Strictly greater, so an equal server version shows nothing.
			  if(versionServer>versionCode)
				  showUpgradeDlg(feature, url);
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
	}
	
	class DownloadTask extends AsyncTask<String, Integer, String>{
		private boolean failed;
		
		@Override
		protected void onPreExecute() {
			showNotify();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			updateNotify(values[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			downloadApkFile(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// failed is set only by an IOException during download.
			if(failed){//下载中断：删掉不完整的文件，通知栏显示失败
				new File(mApkFileName).delete();
				mNotify.contentView.setTextViewText(R.id.textView1, "下载失败");
				mNotifiMgr.notify(NOTIFY_ID, mNotify);
			}
		}
		
		/**
		 * 根据下载地址，下载文件并保存到mApkFileName
		 */
		protected void downloadApkFile(String fileAddress) {
			InputStream is=null;
			FileOutputStream fos=null;
			try { 
					URL url=new URL(fileAddress);
					HttpURLConnection conn=(HttpURLConnection)url.openConnection();
					int responseCode=conn.getResponseCode();
					
					// Any other response code writes nothing and publishes no progress, so the
					// notification keeps its initial view.
					if(responseCode==HttpURLConnection.HTTP_OK){
						byte[] buff=new byte[1024];
						int loadedLen=0;//已下载的长度
						int len;
						int times=1;
						is=conn.getInputStream();
						File apkFile=new File(mApkFileName);
						if(!apkFile.exists())//假如文件不存在，创建父目录
							apkFile.getParentFile().mkdirs();
						
						// Overwrites any existing file at that path.
						fos = new FileOutputStream(apkFile);
						while(-1!=(len=is.read(buff))) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}//每次读取后延迟10毫秒
							loadedLen+=len;
							fos.write(buff,0,len);
							// Example: with fileLength 1000, after 80 bytes progress is 8, which
							// is above 7, so times becomes 2 and an update is sent; the next
							// update needs progress above 14.
							int progress=(int)(loadedLen*100L/fileLength);
							//每下载总长度的7%时，更新一次进度 
							if(progress>7*times){
								++times;
								publishProgress(loadedLen);
							}
						}
						fos.flush();
						
						// Sends the final total; updateNotify shows completion only if it equals
						// fileLength exactly.
						publishProgress(loadedLen);//给进度通知栏100%及"下载完成点击安装"消息
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					failed=true;
				}finally{
					if(is!=null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
		}
	}
	/**
	 * 显示通知图标和内容View，首次调用时创建通知
	 */
	public void showNotify(){
		// Built once and reused, so later downloads update the same contentView.
		if(mNotify==null){
			mNotifiMgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotify = new Notification(R.drawable.ic_launcher, "新通知", System.currentTimeMillis()); 
			
			Intent intent=new Intent();
			// Until the download completes, tapping the notification opens an empty intent;
			// updateNotify replaces it on completion.
			PendingIntent ci = PendingIntent.getActivity(mContext, 0, intent, 0);
			mNotify.contentView = new RemoteViews(mContext.getPackageName(), R.layout.custom_notify);
			mNotify.contentIntent = ci; 
		} 
		mNotifiMgr.notify(NOTIFY_ID, mNotify);
		
	}
	/**
	 * 更新通知的内容，在通知显示时调用
	 * @param progress 已下载的长度
	 */
	public void updateNotify(int progress){
		if(fileLength==progress){//已下载长度与文件总长度相等，则说明下载全部完成
			mNotify.contentView.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
			mNotify.contentView.setTextViewText(R.id.textView1, "下载完成，点击安装");
			/**
			 * 创建Intent，用于安装下载下来的文件
			 */
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(mApkFileName)),"application/vnd.android.package-archive");
			PendingIntent ci = PendingIntent.getActivity(mContext, 0, intent, 0);
			mNotify.contentIntent = ci; 
		}else{
			mNotify.contentView.setProgressBar(R.id.progressBar1, fileLength, progress, false);
			// Multiplying as a long keeps large byte counts from overflowing; for example, 500 of
			// 2000 bytes gives 25%.
			mNotify.contentView.setTextViewText(R.id.textView1, "已下载:"+(int)(progress*100L/fileLength)+"%");
		}
		mNotifiMgr.notify(NOTIFY_ID, mNotify);
	}
	
	private UpgradeManager(){
	}
	
	public static UpgradeManager getInstance(){
		return instance;
	}
}
