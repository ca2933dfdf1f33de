/*
 * Shows network images in ImageViews. Each public method builds a LoadRequest with a shape (plain,
 * circle, or rounded corners with a list parent) and hands it to load. load shows a cached bitmap
 * at once, shaped by the request. Otherwise it shows the default resource and queues the request
 * with ImageLoaderManager. with() makes a new ImageUtils each time, while the manager comes from
 * getInstance.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.cache.ImageLoaderManager;

import unnamed.ContextBinder;
import unnamed.LoadRequest;

/**
 * 网络图片显示: 先显示默认图, 缓存中有则直接显示, 否则交给ImageLoaderManager加载
 */
public class ImageUtils {

	private ImageLoaderManager manager;

	private ImageUtils(Context context) {
		// 首次创建管理器时文件缓存要用到上下文
		ContextBinder.bind(context);
		manager = ImageLoaderManager.getInstance(context);
	}

	public static ImageUtils with(Context context) {
		return new ImageUtils(context);
	}

	public void loadImage(String url, ImageView imageView, int defaultResId) {
		load(new LoadRequest(url, imageView, null, false, 0f), defaultResId);
	}

	/** 圆形图片(头像) */
	public void loadCirCleImage(String url, ImageView imageView, int defaultResId) {
		load(new LoadRequest(url, imageView, null, true, 0f), defaultResId);
	}

	/**
	 * 列表行中的图片
	 * @param parent 所在的列表
	 * @param roundPx 圆角半径, 0为直角
	 */
	public void loadListImage(String url, ImageView imageView, ViewGroup parent, int defaultResId, float roundPx) {
		load(new LoadRequest(url, imageView, parent, false, roundPx), defaultResId);
	}

	private void load(LoadRequest request, int defaultResId) {
		// The tag is set first, even on a cache hit, so the view's tag always holds the URL most
		// recently asked for.
		request.imageView.setTag(request.url);
		Bitmap bitmap = manager.getBitmap(request.url);
		if (bitmap != null) {
			request.imageView.setImageBitmap(request.shape(bitmap));
			return;
		}
		request.imageView.setImageResource(defaultResId);
		// On a null or empty url the default image stays and nothing is queued.
		if (!TextUtils.isEmpty(request.url)) {
			manager.enqueue(request);
		}
	}
}
