/*
 * Picks an image from the gallery or takes one with the camera, copies it into a timestamped temp
 * JPEG, and sends that file to CropImage along with its EXIF rotation. The extras read in onCreate
 * decide the source and the write category. photoUri holds the temp file's URI and is read by
 * every later step. onActivityResult moves through the steps in order: pick or capture, then
 * startCrop, then the crop result. The cropped file is then either uploaded as the user's profile
 * photo (category 99) or returned to the caller with its category.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.ImageCroper.CropImage;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoActivity extends Activity {

	/**
	 * Temp-file URI set in onCreate: the camera writes into it, picked images are re-encoded into
	 * it, crop reads from it, and a cancelled crop deletes it.
	 */
	private Uri 	photoUri;
	
	private int		writeCategory;	//	글쓰기 카테고리
	private int 	cameraType;		//	0 : 갤러리 , 1 : 카메라
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo);
		Bundle intentBundle = this.getIntent().getExtras();
		// Without extras both fields stay 0, so the gallery branch below runs with write category
		// 0.
		if(intentBundle != null){
			writeCategory 	= intentBundle.getInt("BUNDLE_WRITE_CATEGORY");
			cameraType 		= intentBundle.getInt("BUNDLE_CAMERA_TYPE");
		}

		
		// photoUri is assigned inside the putExtra argument; the picker returns its choice in
		// data, and onActivityResult later saves the decoded image at this path.
		if(cameraType == 0) {
			startActivityForResult(new Intent(Intent.ACTION_PICK)
			.putExtra(MediaStore.EXTRA_OUTPUT, photoUri = Uri.fromFile(
			new File(AppUtils.getTempDir(), "tmp_"+String.valueOf(System.currentTimeMillis())+".jpg")))
			.setType("image/*")
			.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
			.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()),
			REQ_PICK_IMAGE);
		} else if(cameraType == 1) {
			// The file is created empty up front; if creation throws, the trace is printed and the
			// camera intent is still launched with this URI.
			File f = new File(AppUtils.getTempDir(),"tmp_"+String.valueOf(System.currentTimeMillis())+".jpg");
			try {
				f.createNewFile();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			
			Uri imageUri = Uri.fromFile(f);
			photoUri = imageUri;
	        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
	        
			startActivityForResult(intent, REQ_TAKE_IMAGE);			
		}
	
			// One screen view is sent per onCreate, after the pick or capture request has been
			// started.
			Tracker t = ((PeepApplication) getApplication()).getTracker();
			
	        // Set screen name.
			t.set("&cd", "PHOTOACTIVTY");
			// Send a screen view.
			t.send(
			new HitBuilders.ScreenViewBuilder()
				.build());
	}
	
	/**
	 * Request codes tell onActivityResult which child activity returned: capture and pick both
	 * lead to crop.
	 */
	final static int REQ_TAKE_IMAGE = 100;
	final static int REQ_PICK_IMAGE = 110;
	final static int REQ_CROP_IMAGE = 200;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch ( requestCode ) {
		case REQ_CROP_IMAGE:{
			if ( resultCode == Activity.RESULT_OK ) {
				String 	path 		= data.getStringExtra("image-path");
				if ( path != null ) {
					
					// Category 99 uploads the cropped file for the stored user with
					// DeleteFileCallback, which receives the same file; this branch does not
					// finish the activity.
					if ( writeCategory == 99 ) {
						
						File	profileImg 	= new File(path);
						
				    	ApiClient client 	= ApiClient.getInstance();
				    	UserInfo 			user = AppUtils.getUserInfo();
						client.uploadPhoto(user.userId, writeCategory, "", profileImg, true, new DeleteFileCallback(this, profileImg));
					} else {
						Intent result = new Intent();
						
						result.putExtra("ACTIVITY_RESULT_PHOTOPATH", path);
						result.putExtra("ACTIVITY_RESULT_PHOTOCATEGORY",writeCategory);
						setResult(RESULT_OK,result);
						finish();
					}
				}
			} else if ( resultCode == Activity.RESULT_CANCELED ) {
				// A cancelled crop removes the temp photo before closing.
				File 	file 	= new File(photoUri.getPath());
				if ( file.exists() )
					file.delete();
				finish();
			}
			
			break;
		}
		case REQ_TAKE_IMAGE:{
			if ( resultCode == Activity.RESULT_OK ) {
				startCrop(photoUri);
			} else if ( resultCode == Activity.RESULT_CANCELED ) {
				this.finish();
			}
			break;
		}
		case REQ_PICK_IMAGE: {
			if ( resultCode == Activity.RESULT_OK ) {
				Uri uri = data.getData();

				// Images from these gallery providers are read through a content stream; any other
				// URI is resolved to a file path through MediaStore's DATA column; both routes
				// save the bitmap at photoUri's path.
				if(uri.toString().startsWith("content://com.android.gallery3d") ||
				   uri.toString().startsWith("content://com.google.android.apps.photos") ||
				   uri.toString().startsWith("content://com.sec.android.gallery3d"))
				{
					try {
						InputStream image_stream = this.getApplicationContext().getContentResolver().openInputStream(uri);
						BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeStream(image_stream, null, options);
						AppUtils.saveBitmap(bitmap, photoUri.getPath());
						image_stream.close();
						bitmap.recycle();
					}catch(IOException | RuntimeException ee){
						Crashlytics.log(Log.ERROR,
								"Comet",
								"onActivityResult : PICASA - " + ee.getMessage());
						AppUtils.showToast(this.getApplicationContext(),"Try again",Toast.LENGTH_SHORT);
					}
				}
				else{
					// getRealPathFromUri returns "" if its query throws a NullPointerException.
					String picturePath = getRealPathFromUri(this, uri);
					try {
						Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
						AppUtils.saveBitmap(bitmap, photoUri.getPath());
						if ( bitmap != null )
							bitmap.recycle();
					}catch (OutOfMemoryError e){
						AppUtils.showToast(this.getApplicationContext(),"Out Of Memory",Toast.LENGTH_SHORT);
					}

				}
				//	Crop 수행하도록 넘김
				startCrop(photoUri);
			} else if ( resultCode == Activity.RESULT_CANCELED ) {
				this.finish();
			}

			break;
		}
		}
	}

	/**
	 * Maps the file's EXIF orientation to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270, and any other tag gives 0. If reading fails, a toast is shown and the
	 * crop goes ahead with 0.
	 */
	private void startCrop(Uri uri){
		int degree = 0;
		try {
			String Path = uri.getPath();

			ExifInterface exif = new ExifInterface(Path);
			int ChangedDegree = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (ChangedDegree == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (ChangedDegree == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (ChangedDegree == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (Exception e) {
			AppUtils.showToast(this, getString(R.string.common_unknown)+e.getLocalizedMessage(), Toast.LENGTH_LONG);
		}


		Intent intent = new Intent(this, CropImage.class);
		String crop_Path = "";
		// For camera types 0 and 1 the crop source is the local temp file's path.
		if (cameraType == 0) {
			crop_Path = uri.getPath();
		}
		//CameraType == 1 (Camera)
		else if (cameraType == 1) {
			crop_Path = uri.getPath();
		} else {
			uri.getPath();
		}

		// Hands CropImage the file path, a scale flag, a 1:1 aspect pair, the write category and
		// the EXIF rotation.
		intent.putExtra("image-path", crop_Path);
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("Category", writeCategory);
		intent.putExtra("Degree", degree);

		startActivityForResult(intent, REQ_CROP_IMAGE);
	}

	/**
	 * Queries only the DATA column and reads the first row; the cursor is closed in finally on
	 * every path. Only a NullPointerException (for example, a null cursor) is caught, which leaves
	 * the result "".
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		String result = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			cursor.moveToFirst();
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
		} catch (NullPointerException e) {
			e.printStackTrace();
			AppUtils.showToast(this.getApplicationContext(),getString(R.string.common_unknown),Toast.LENGTH_SHORT);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	
	/**
	 * Pairs with onStop so Google Analytics sees this activity's start and stop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
