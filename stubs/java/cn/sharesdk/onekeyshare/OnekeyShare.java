package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the share service's one-key share: show hands the text it was given (and the
 * image, when one is set) to the system's share chooser instead of posting to a platform. Only
 * the members the app calls.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String imagePath;

	/** Authorisation through the platform's own app; there is none here, so no effect. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Link of the title; the chooser has no place for it. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** Link of the shared page; the chooser has no place for it. */
	public void setUrl(String url) {
	}

	/** Name of the sharing site; the chooser has no place for it. */
	public void setSite(String site) {
	}

	/** Link of the sharing site; the chooser has no place for it. */
	public void setSiteUrl(String siteUrl) {
	}

	/** Platform picked in the app; the user picks the target in the chooser. */
	public void setPlatform(String platform) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (imagePath != null && new File(imagePath).isFile()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		Intent chooser = Intent.createChooser(send, title);
		// The floating windows share from a service context.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
