/*
 * Shows a share-platform chooser and runs ShareSDK's OnekeyShare for the platform picked.
 * showSelectView inflates the chooser, keeps the popup in a static field and gives each entry a
 * SelectOnClickListener carrying the share arguments. On click the listener dismisses that popup.
 * For a platform entry it also removes the ShotWindowManager overlay, deleting its cache, and
 * calls showShare with that platform's name. showShare takes its text from preferences by share
 * type, fills in appName and appId, chooses an image and opens the share UI. initImagePath writes
 * the launcher icon as a PNG into ShareSDK's cache for Moments shares that have no photo.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.xunyou.ldxy.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享工具类
 */
public class ShareUtils {
	
	/**
	 * These names are passed to OnekeyShare.setPlatform to pick the target platform.
	 */
	public static String SINAWEIBO_CLASS_NAME = "SinaWeibo";
	public static String TENCENTWEIBO_CLASS_NAME = "TencentWeibo";
	public static String QZONE_CLASS_NAME = "QZone";
	public static String WECHAT_CLASS_NAME = "Wechat";//微信朋友
	public static String WECHATMOMENTS_CLASS_NAME = "WechatMoments";//微信朋友圈
	public static String QQ_CLASS_NAME = "QQ";
	/** 分享弹出框 */
	static PopupWindow sharePopupWin;
	
	/** 初始化分享图片本地路径 */
	private static String initImagePath(Context context) { 
		String imagePath=null; 
		try {
			// The file name is fixed, so every call resolves to the same file in ShareSDK's cache
			// directory.
			imagePath = cn.sharesdk.framework.utils.R.getCachePath(context, null) + "share_icon_path.png";
			File file=new File(imagePath);
			// The icon is written only when the file is missing; an existing file is reused as is.
			if(!file.exists()){
				file.createNewFile();
				
				Bitmap immutableBpm=BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher); 
				FileOutputStream fos = new FileOutputStream(file); 
				try {
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					immutableBpm.compress(CompressFormat.PNG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
			// 没写完的图标文件删掉, 下次重新生成
			if (imagePath != null) {
				new File(imagePath).delete();
			}
		}
		
		return imagePath; 
	}
	
	/**
	 * 展示分享选择框
	 * @param context
	 * @param view 弹出框的父视图
	 * @param type 分享类型
	 * @param photoName 图片名称
	 * @param appName
	 * @param appId
	 */
	public static void showSelectView(final Context context, View view, final String type, final String photoName ,final String appName, final String appId){
		View popupView = LayoutInflater.from(context).inflate(R.layout.select_share_platform, null);
		TextView sinaweibo_tv = (TextView) popupView.findViewById(R.id.sinaweibo_tv);
		TextView tencentweibo_tv = (TextView) popupView.findViewById(R.id.tencentweibo_tv);
		TextView qzone_tv = (TextView) popupView.findViewById(R.id.qzone_tv);
		TextView wechat_tv = (TextView) popupView.findViewById(R.id.wechat_tv);
		TextView wechatmoments_tv = (TextView) popupView.findViewById(R.id.wechatmoments_tv);
		TextView qq_tv = (TextView) popupView.findViewById(R.id.qq_tv);
		Button select_cancle_bt = (Button) popupView.findViewById(R.id.select_cancle_bt);
		RelativeLayout select_all_other_rl  = (RelativeLayout) popupView.findViewById(R.id.select_all_other_rl);
		// Every clickable view gets its own listener with the same arguments, and onClick tells
		// them apart by view id.
		sinaweibo_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		tencentweibo_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		qzone_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		wechat_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		wechatmoments_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		qq_tv.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		select_cancle_bt.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		select_all_other_rl.setOnClickListener(new SelectOnClickListener(context, type, photoName, appName, appId));
		// Each call builds a new popup and replaces the static reference, so the listeners always
		// dismiss the latest one.
		sharePopupWin = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
		sharePopupWin.setBackgroundDrawable(new BitmapDrawable());  
		sharePopupWin.setFocusable(true);  
		sharePopupWin.setOutsideTouchable(true);
		sharePopupWin.showAtLocation(view, Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * 提供分享功能
	 * @param context 
	 * @param type 分享类型
	 * @param photoName 图片名称
	 * @param platform
	 */
	public static void showShare(Context context,String type,String photoName, String platform,String appName,String appId) {
		// The SDK is initialised before the OnekeyShare object is built and used.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		
		String title = "";
		String text="";
		title = context.getString(R.string.app_name);
		oks.setTitle(title);
		oks.setTitleUrl("http://www.site.example");
		// Types "1" and "2" read the key "shareType1" or "shareType2" with share_app as the
		// fallback, and type "3" falls back to share_content. Any other type leaves the text
		// empty.
		if("1".equals(type) || "2".equals(type)){
			text = PreferenceUtils.getStringValue("shareType"+type, context.getString(R.string.share_app));
		}else if("3".equals(type)){
			text = PreferenceUtils.getStringValue("shareType"+type, context.getString(R.string.share_content));
		}
		if(TextUtils.isEmpty(appName)){
			oks.setText(text);
		}else{
			// Every "{0}" in the joined string is replaced with appId, e.g. appName "Game", text "
			// id {0}" and appId "42" give "Game id 42".
			oks.setText((appName+text).replace("{0}", appId));
		}
		// A given photo is loaded from the app download path. Without one, only WechatMoments gets
		// the launcher icon, and the other platforms share with no image.
		if (!TextUtils.isEmpty(photoName)) {
			oks.setImagePath(CommonUtility.getAppDownPath(context)+photoName);
		} else if(WECHATMOMENTS_CLASS_NAME.equals(platform)){//分享到朋友圈时使用本地图标
			oks.setImagePath(initImagePath(context));
		}
		oks.setUrl("http://www.site.example");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.site.example");
		oks.setPlatform(platform);
		oks.show(context);
	}

	/**
	 * 分享平台选择点击事件
	 */
	public static class SelectOnClickListener implements OnClickListener {
		/**
		 * Share arguments captured when the chooser was built and passed on unchanged to
		 * showShare.
		 */
		private Context context;
		private String type;
		private String photoName;
		private String appName;
		private String appId;

		public SelectOnClickListener(Context context, String type, String photoName, String appName, String appId) {
			this.context = context;
			this.type = type;
			this.photoName = photoName;
			this.appName = appName;
			this.appId = appId;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed first on every click, including the cancel button and the
			// background area.
			if(sharePopupWin != null){
				sharePopupWin.dismiss();
			}
			switch (v.getId()) {
			case R.id.sinaweibo_tv: //新浪微博
				// The screenshot overlay is detached and dropped from its cache (isDeleteCache
				// true) before the share UI opens.
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,SINAWEIBO_CLASS_NAME,appName,appId);
				break;
			case R.id.tencentweibo_tv: //腾讯微博
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,TENCENTWEIBO_CLASS_NAME,appName,appId);
				break;
			case R.id.qzone_tv: //QQ空间
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,QZONE_CLASS_NAME,appName,appId);
				break;
			case R.id.wechat_tv: //微信朋友
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,WECHAT_CLASS_NAME,appName,appId);
				break;
			case R.id.wechatmoments_tv: //微信朋友圈
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,WECHATMOMENTS_CLASS_NAME,appName,appId);
				break;
			case R.id.qq_tv: //QQ
				ShotWindowManager
				.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
				showShare(context,type,photoName,QQ_CLASS_NAME,appName,appId);
				break;
			// The cancel button and the background area end here, so they only close the chooser.
			default:
				break;
			}
		}
	}
}
