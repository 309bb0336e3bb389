/*
 * Builds bitmaps for image views and sizes images to fit memory and screen limits: it renders QR
 * codes into an ImageView, decodes files or raw resources at reduced sample sizes, scales and
 * EXIF-rotates decoded bitmaps, and recycles bitmaps held by views. Decoding that reads a file
 * first takes only its bounds, then picks a power-like sample size through one of the two
 * calculateInSampleSize overloads, then decodes for real. zoomBitmap and getSmallBitmap follow
 * this path, then make a second bitmap by matrix (scaling or rotation). The class keeps no state
 * apart from the default QR size.
 */
package com.renbenix.obtenix.qmsdk.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapTool {
	/**
	 * 生成二维码的默认宽高
	 */
	private static int QR_WIDTH = 200;
	private static int QR_HEIGHT = 200;

	/**
	 * 创建二维码
	 * 
	 * @param url
	 *            传入要创建二维码的内容string
	 * @param iv
	 *            传入要填充的imageview
	 */
	public static void createQRImage(String url, ImageView iv) {
		// Uses the 200 by 200 default size, so the QR bitmap is 200 by 200 pixels whatever the
		// view's own size.
		createQRImage(url, iv, QR_WIDTH, QR_HEIGHT);
	}

	/**
	 * 创建二维码，自定义大小
	 * 
	 * @param url
	 *            传入要创建二维码的内容string
	 * @param iv
	 *            传入要填充的imageview
	 * @param width
	 *            二维码宽
	 * @param height
	 *            二维码高
	 */
	public static void createQRImage(String url, ImageView iv, int width, int height) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				// Null or empty content returns before any encoding, so the view keeps whatever
				// image it already showed.
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The character-set hint makes the encoder write non-ASCII content as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
			// One ARGB int per pixel in row-major order, so the array length must equal width
			// times height for setPixels below.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and the rest opaque white; for width 200
						// the module at x=3, y=2 lands at index 2*200+3 = 403.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Stride equals width because each row of the array is exactly one bitmap row with no
			// padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// 显示到一个ImageView上面
			iv.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// Only encoding failures are caught; on one the view is not updated.
			e.printStackTrace();
		}
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 *            传入屏幕的context
	 * @return 返回宽度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		// Reads the default display through the deprecated getWidth, giving its width in pixels.
		int screen_w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		return screen_w;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 *            传入屏幕的context
	 * @return 返回高度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		int screen_h = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
		return screen_h;
	}
	/**
	 * 通过资源id加载图片到imageview中
	 * @param imageView 展示的imageView
	 * @param ResourceId 图片资源id
	 * @param activity
	 */
	public static void loadbitmap(ImageView imageView,int ResourceId,Activity activity){	
		// Sample size 2 halves each side, so a 1000x800 resource decodes to 500x400; RGB_565 uses
		// two bytes per pixel and drops alpha.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// The raw stream is closed in the finally block even if decoding throws.
		InputStream is = activity.getResources().openRawResource(ResourceId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ReferenceQueue<Bitmap> queue = new ReferenceQueue<Bitmap>();
        new SoftReference<Bitmap>(bitmap, queue); 
        imageView.setImageBitmap(bitmap);
	}
	/**
	 * 清理内存
	 */
	public static void clearImage(ImageView iv) {
		if(iv != null){
			// Only a BitmapDrawable has a bitmap to recycle; other drawables skip straight to
			// clearing the view.
			Drawable d = iv.getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				if (b == null) {
					// When the drawable holds no bitmap the method returns here, leaving the view
					// and its drawable untouched.
					return;
				}
				// Recycled before the view drops it; afterwards the bitmap must not be drawn again
				// by anyone still holding it.
				b.recycle();
			}
			iv.setImageBitmap(null);
			if (d != null) {
				// Detaching the callback stops the drawable from keeping a reference back to the
				// view.
				d.setCallback(null);
			}
		}
	}
	/**
	 * 通过指定的目标宽高和是否保持原图比例，压缩图片大小/<功能详细描述>
	 * @param filePath 文件
	 * @param width 宽度
	 * @param height 高度
	 * @param isKeep 是否保持原图比例
	 * @return
	 */
	public static Bitmap zoomBitmap(String filePath,int width,int height,boolean isKeep){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image bounds into outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Uses the bucketed int overload, so the decoded size is only roughly near the target; the
		// matrix below makes the final exact size.
		options.inSampleSize = calculateInSampleSize(options.outWidth,
				options.outHeight, width, height);
		options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap=null;
        try {
			bitmap=BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding is turned into a null result instead of an
			// error.
			bitmap=null;
		}
		if(bitmap==null){
			return null;
		}
		
		int orgWith=bitmap.getWidth();
		int orgHeight=bitmap.getHeight();
		
        Matrix matrix = new Matrix();
		// Scale factors are relative to the subsampled bitmap, not the original file dimensions.
		float scaleW=(float)width/orgWith;
		float scaleH=(float)height/orgHeight;
		if(!isKeep){
		    matrix.postScale(scaleW, scaleH);
		}
		else{
			// Keeping the ratio uses the smaller factor: decoded 1000x500 with target 200x200
			// gives 0.2 and 0.4, so 0.2 and a 200x100 result; without it the image is stretched to
			// 200x200.
			float scale = scaleW<=scaleH ? scaleW : scaleH;
	        matrix.postScale(scale, scale);
		}
       
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                           orgWith, orgHeight, matrix, true);  
        // The intermediate decode is recycled only when createBitmap returned a different object,
        // so the returned bitmap is never recycled here.
        if(bitmap!=null && bitmap!=resizedBitmap && !bitmap.isRecycled()){  
            //可能被别人回收了  
            bitmap.recycle();  
        }  
        System.gc();
		return resizedBitmap;
	}
	/**
	 * 获得Bitmap/<功能详细描述>
	 * @param filePath
	 * @return
	 */
	public static Bitmap getBitmap(String filePath){
        Bitmap bitmap=null;
        try {
			// Full-resolution decode with no sampling; a memory failure yields null, as does an
			// unreadable file.
			bitmap=BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			bitmap=null;
		}
		return bitmap;
	}
	
    public static Bitmap getSmallBitmap(String filePath)

    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass, as in zoomBitmap.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1080);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
        	return null;
        }
        // The sampled bitmap is turned upright according to its EXIF orientation; for 0 degrees
        // the matrix is identity.
        return rotateBitmap(bitmap, readPictureDegree(filePath));
    } 
	/**
	 * 读取一个图片路径上图片的方向/<功能详细描述>
	 * @param imgPath 路径
	 * @return
	 */
	private static int readPictureDegree(String imgPath) {
		// Stays 0 when the tag is missing, the file cannot be read, or the orientation is not one
		// of the three rotations.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imgPath);
			int orien = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirror orientations and normal or undefined values fall through with no matching
			// case and keep 0 degrees.
			switch (orien) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转
	 * @param bitmap
	 * @param degrees
	 * @return
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// A 90 or 270 degree rotation swaps the output sides, so a 720x1080 bitmap becomes
		// 1080x720.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 缩放
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Sampling applies only when either side exceeds its limit; otherwise 1 keeps full size.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			// Ratios are rounded, so 4000x3000 against 720x1080 gives width round(5.56)=6 and
			// height round(2.78)=3.
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最大的比率作为inSampleSize的值，保证最终图片的宽和高不超过目标的宽和高
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		// The larger ratio wins, 6 in the example, so both sides end near or under their limits;
		// rounding down can leave a side slightly over.
		return inSampleSize;
	}
    /* 
     *  设置裁剪 
     */  
    public static void clipping(ImageView mImageView, Context ctx){  
        //裁剪需要设置的属性  
		mImageView.setAdjustViewBounds(true);  
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);  
        //取得imageView的布局参数  
        ViewGroup.LayoutParams mParams = mImageView.getLayoutParams();  
        // Needs the view to already have layout params, since their width is assigned directly.
        int mwidth = getScreenWidth(ctx);  
        //imageView的宽度重新赋值  
        mParams.width = mwidth;  
        //高度适配范围  
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT; 
        // Reassigning the params makes the view re-layout with the screen width.
        mImageView.setLayoutParams(mParams);  
        //设置imageView最大宽度  
        mImageView.setMaxWidth(mwidth);  
        //设置imageView最大高度  
        mImageView.setMaxHeight(mwidth*5);  
    }  
    /** 释放ImageView内存 */  
    public static synchronized void recycleBackground( ImageView imageview)  
    {  
        // Expects the view's background to be a BitmapDrawable; the cast is unchecked.
        Bitmap bitmap = ((BitmapDrawable)imageview.getBackground()).getBitmap();  
        // Skips bitmaps that are already recycled, so calling twice on the same view does nothing
        // extra.
        if (bitmap != null && !bitmap.isRecycled())  
        {  
            bitmap.recycle();  
        }  
        System.gc();  
    }  
	private static int calculateInSampleSize(int width, int height,
			int reqWidth, int reqHeight) {
		// Within both limits returns 1; the ratio is taken from the larger of the width and height
		// factors.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			float widthRatio = ((float) width) / ((float) reqWidth);
			float heightRatio = ((float) height) / ((float) reqHeight);
			// 选择宽和高中最大的比率作为inSampleSize的值
			float inSampleSize = widthRatio > heightRatio ? widthRatio
					: heightRatio;
			int size=0;
			// Factors under 3 are truncated: 2.5 gives 2, 1.2 gives 1.
			if(inSampleSize<3){
				size=(int) inSampleSize;
				return size;
			}
			if(inSampleSize<6.5){
				// Factors from 3 up to 6.5 all map to 4: 4000x3000 against 1000x1000 has factor
				// 4.0 and returns 4.
				return 4;
			}
			if(inSampleSize<8.0){
				// Factors from 6.5 up to 8 are rounded up to 8.
				size=8;
				return size;
			}
			// From 8 upward the factor is truncated: 10.3 gives 10.
			return (int) inSampleSize;
		}
		return 1;
	}
}
