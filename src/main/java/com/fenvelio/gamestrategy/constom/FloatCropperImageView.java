/*
 * Floating-window view that shows a screenshot in a crop view, with close and share buttons in the
 * title bar. Closing removes the screenshot window and brings back the small floating window for
 * packageName. Sharing saves the cropped bitmap to a PNG file and opens the share picker with the
 * app's label and a stored preference value.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.constom.cropper.CropImageView;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;
import com.fenvelio.gamestrategy.util.ShotWindowManager;

/**
 * 浮框上的截屏分享截图view
 * 
 */
public class FloatCropperImageView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ImageView closeIv;
	private ImageView shareIv;
	private TextView titleView;
	private CropImageView cropImageView;
	private Bitmap bitmap;
	private String packageName;
	private String extraInfo;
	
	public FloatCropperImageView(Context context,String packageName,String extraInfo,Bitmap bitmap) {
		super(context);
		this.context = context;
		this.extraInfo = extraInfo;
		this.packageName = packageName;
		this.bitmap = bitmap;
		// The layout is inflated into this view before initViews, which looks up its children.
		LayoutInflater.from(context).inflate(R.layout.float_cropper_image_view, this);
		initViews();
	}


	private void initViews() {
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setText(context.getString(R.string.share));
		
		// The share button reuses the personal_center_iv id, which is why onClick matches that id
		// for sharing.
		shareIv = (ImageView) findViewById(R.id.personal_center_iv);
		shareIv.setBackgroundResource(R.drawable.share_selector);
		shareIv.setVisibility(View.VISIBLE);
		shareIv.setOnClickListener(this);
		
		cropImageView = (CropImageView) findViewById(R.id.shot_screen_iv);
		
		cropImageView.setCropBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			ShotWindowManager.removeBigWindow(context, ShotWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
			MyWindowManager.createSmallWindow(context,packageName);
			break;
     case R.id.personal_center_iv:
			
		// The file name is the current time in milliseconds plus ".png". The same name goes to
		// saveBitmap and to showSelectView, so both refer to one file.
		String imageFileName = System.currentTimeMillis()+".png";
		CommonUtility.saveBitmap(context, cropImageView.getCroppedBitmap(), imageFileName);
		PackageManager packageManager = context.getPackageManager();
		// This blank ApplicationInfo is kept if the lookup below throws, e.g. for a package that
		// is not installed. The exception is ignored and the label is still loaded from this
		// fallback.
		ApplicationInfo applicationInfo = new ApplicationInfo(); // 创建包信息类

		try { // 尝试获得应用信息
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (Exception e) {
		}
		// Reads the preference stored under "top==" plus the package name, with "-1" when it is
		// absent, and passes it on to the share picker.
		String currentTop = PreferenceUtils.getStringValue("top=="+packageName,"-1");
		// The share text starts with the game's label (name is its Application class).
		ShareUtils.showSelectView(context, this, "1", imageFileName, applicationInfo.loadLabel(packageManager).toString(), currentTop);
			break;
		default:
			break;
		}
	}

}
