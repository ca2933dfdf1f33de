/*
 * Background thread that downloads the splash image, decodes it and saves it as a JPEG in the
 * splash directory, under a name derived from the URL. Only after the new file is written does it
 * delete the previous splash file, clear the stored path and save the URL path in preferences. Any
 * exception stops this sequence and leaves the old settings in place. The finally block releases
 * the stream, the connection, the bitmap and the output stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 闪屏图片下载
 *
 */
public class LogoDownloadThread extends Thread {
	
	final StartUpActivity activity;
	final String url;

	public LogoDownloadThread( final StartUpActivity activity, String url ) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		URL picUrl;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			picUrl = new URL( url );
			connection = (HttpURLConnection) picUrl.openConnection();
			connection.setDoInput( true );
			connection.connect();
			in = connection.getInputStream();
			// decodeStream returns null for data it cannot decode; the compress call below then
			// throws, and the catch logs it.
			bitmap = BitmapFactory.decodeStream( in );
			String path = activity.getFileName( url );
			File file = new File( StartUpActivity.getSplashDir( activity.getApplicationContext() ), path );
			file.createNewFile();

			out = new FileOutputStream( file );

			// Quality 100 asks for the least JPEG compression.
			bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out );

			// Closed here so the new file is complete before the old one is deleted; closing it
			// again in the finally block has no further effect.
			out.close();

			// 删除旧的闪屏图片
			if ( StartUpActivity.getSplashPath( activity ) != null
					&& StartUpActivity.getSplashPath( activity ).length() > 0 ) {
				File oldFile = new File( StartUpActivity.getSplashPath( activity ) );
				if ( oldFile.exists() ) {
					oldFile.delete();
				}
				// Cleared so the activity no longer holds the path of the file just deleted.
				StartUpActivity.setSplashPath( activity, null );
			}
			// 将下载好的图片地址存入sharedPreferences中
			PreferenceUtils.setLogoUrl( picUrl.getPath() );
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			if ( in != null ) {
				try {
					in.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			if ( connection != null ) {
				connection.disconnect();
			}
			if ( bitmap != null ) {
				bitmap.recycle();
			}
			if ( out != null ) {
				try {
					out.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
