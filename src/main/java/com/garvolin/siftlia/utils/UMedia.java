/*
 * Copies images and videos into the device's shared media collections on background threads, and
 * reads video metadata such as size, duration and frames. The two copy methods check their
 * arguments, do the work on a new thread and report through MediaUtilListener; getCallback swaps
 * in a listener that does nothing when the caller passes null. The metadata helpers run on the
 * caller's thread and check that the file exists first. They return null or 0 when the file or a
 * metadata field is missing.
 */
package com.garvolin.siftlia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

public class UMedia {
	
	/**
	 * Both methods are called on the worker thread started by the copy methods, not on the
	 * caller's thread, so listeners that touch views must switch threads themselves.
	 */
	public static interface MediaUtilListener {
		public void OnMediaSaveSuccess(int mediaType, String mediaPath, String newMediaPath);
		public void OnMediaSaveError(int mediaType, String mediaPath, int errorCode);
	}
	
	
	public static final int MEDIA_TYPE_IMAGE = 0;
	public static final int MEDIA_TYPE_VIDEO = 1;
	
	/**
	 * Codes passed as errorCode to OnMediaSaveError; ERROR_UNKNOWN also covers any unexpected
	 * exception and a failed video copy.
	 */
	public static final int ERROR_UNKNOWN = 0;
	public static final int ERROR_FILE_NOT_FOUND = 1;
	public static final int ERROR_UNKNOWN_NEW_URI = 2;
	public static final int ERROR_ILLEGAL_ARGUMENTS = 3;
	public static final int ERROR_SAVE_PATH_NOT_AVAILABLE = 4;
	
	
	
		
	
	/**
	 * On success newMediaPath is the content URI string returned by MediaStore, not a file path.
	 * An empty description is accepted; only a null one is rejected.
	 */
	public static final void copyImageToGallery(final Context ctx, final String path, final String fileName, final String description, final MediaUtilListener callback) {

		new Thread(new Runnable()  {
			
			@Override
			public void run() {
				String insertedImageURI = null;
				
				try {
					if (ctx == null || path == null || path.isEmpty() || fileName == null || fileName.isEmpty() || description == null) {
						getCallback(callback).OnMediaSaveError(MEDIA_TYPE_IMAGE, path, ERROR_ILLEGAL_ARGUMENTS);
						return;
					}
					
					// insertImage reads the file at path itself and returns the new row's URI as a
					// string, or null when the insert fails, which is reported as
					// ERROR_UNKNOWN_NEW_URI.
					insertedImageURI = MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
							path, fileName, description);
					
					if (insertedImageURI == null) {
						getCallback(callback).OnMediaSaveError(MEDIA_TYPE_IMAGE, path, ERROR_UNKNOWN_NEW_URI);
						return;
					}
					
					getCallback(callback).OnMediaSaveSuccess(MEDIA_TYPE_IMAGE, path, insertedImageURI);
					
					
				} catch (FileNotFoundException fnfe) {
					
					// A missing source file is reported with its own code, apart from all other
					// failures.
					getCallback(callback).OnMediaSaveError(MEDIA_TYPE_IMAGE, path, ERROR_FILE_NOT_FOUND);
				
				} catch (Exception ex) {
					
					getCallback(callback).OnMediaSaveError(MEDIA_TYPE_IMAGE, path, ERROR_UNKNOWN);
				}
			}
		}).start();
		
	}
	
	/**
	 * Copies the video file into the public Movies directory and registers the copy with
	 * MediaStore; on success newMediaPath is the absolute path of the copy rather than a content
	 * URI.
	 */
	public static final void copyVideoToGallery(final Context ctx, final String path, final String fileName, final MediaUtilListener callback) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (ctx == null || path == null || path.isEmpty() || fileName == null || fileName.isEmpty()) {
					getCallback(callback).OnMediaSaveError(MEDIA_TYPE_VIDEO, path, ERROR_ILLEGAL_ARGUMENTS);
					return;
				}
				
				String moviesDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).
						getAbsolutePath();
				
				if(moviesDirPath == null){
					getCallback(callback).OnMediaSaveError(MEDIA_TYPE_VIDEO, path, ERROR_SAVE_PATH_NOT_AVAILABLE);
					return;
				}
	
				// The name joins a fixed prefix with the current time in milliseconds, so saves
				// made in different milliseconds get different names.
				final String newFilePath = moviesDirPath + "/Reakt_vid_" + System.currentTimeMillis() + ".mp4";
				
				// Makes sure the Movies directory exists before the copy writes into it.
				new File(moviesDirPath).mkdirs();
				
				 // The insert and the success callback run inside UFile's completion listener, so
				 // the MediaStore row is added only after the copy reports success.
				 UFile.copyFile(path, newFilePath, new UFile.FileWorkerListener() {
					
					@Override
					public void onDone(boolean success) {
						
						if (success) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Video.Media.TITLE, fileName);
							values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
							// DATA points the new row at the copied file, not at the source path.
							values.put(MediaStore.Video.Media.DATA, newFilePath);
							ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
							
							getCallback(callback).OnMediaSaveSuccess(MEDIA_TYPE_VIDEO, path, newFilePath);
							
						} else {
							getCallback(callback).OnMediaSaveError(MEDIA_TYPE_VIDEO, path, ERROR_UNKNOWN);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Returns the caller's listener, or a new listener whose methods do nothing, so the copy code
	 * can call back without null checks.
	 */
	private static final MediaUtilListener getCallback(MediaUtilListener callback) {
		return callback == null ? new MediaUtilListener() {
			
			@Override
			public void OnMediaSaveSuccess(int mediaType, String mediaPath, String newMediaPath) {
				
			}
			
			@Override
			public void OnMediaSaveError(int mediaType, String mediaPath, int errorCode) {
				
			}
		} : callback;

	}
	


	/**
	 * 
	 * @param 		path: the path of the video
	 * 
	 * @return 		null if file doesnt exists or its dimensions can't be read,
	 * 				a Vector2 otherwise containing the dimensions of the media
	 */
	public static Vector2 getVideoDimensionsPath(String path) {
		if(!UString.stringExists(path) || !UFile.fileExists(path)) return null;

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(URI.create(path).getPath());
		
		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		
		// Width and height come back as decimal strings, e.g. "1920" and "1080", and are parsed
		// only when both are present.
		if(!UString.stringsExist(width, height)) return null;
		
		return Vector2.instanceDimen(Integer.parseInt(width), Integer.parseInt(height));

	}
	
	/**
	 * 
	 * @param file
	 * @return 		0 if error occours. the duration of the video otherwise
	 */
	public static int getVideoDurationPath(File file) {

		if(!UFile.fileExists(file)) { return 0; }

	    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
	    metaRetriever.setDataSource(URI.create(file.getAbsolutePath()).getPath());
	    // Duration metadata is a decimal string in milliseconds, such as "15000" for 15 seconds.
	    String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
	    
	    if(!UString.stringsExist(duration)) return 0;

		return Integer.parseInt(duration);
	}

	/**
	 * 
	 * @param file
	 * @param frameNumber the time in microseconds which to return the frame
	 * @return
	 * 
	 * returns null if fails to get requested frame, Bitmap object otherwise
	 * 
	 */
	public static Bitmap getVideoFrame(File file, int frameNumber) {
		if(!UFile.fileExists(file)) { return null; }
		
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		return metaRetriever.getFrameAtTime(frameNumber);

		
	}
	
	/**
	 * Picks a frame by a fraction of the duration: progress is multiplied by the duration read
	 * from metadata.
	 */
	public static Bitmap getVideoFrame(File file, float progress) {
		if(!UFile.fileExists(file)) { return null; }

		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

		if(!UString.stringsExist(duration)) return metaRetriever.getFrameAtTime(0);

		// For example, duration "10000" with progress 0.25 gives time 2500; when there is no
		// duration, the frame at time 0 is returned instead.
		long time = (long) (Long.parseLong(duration) * progress);

		return metaRetriever.getFrameAtTime(time);

	}

	
	/**
	 * Passes on only the URI's path component, so any scheme or authority is dropped before the
	 * existence check.
	 */
	public static Vector2 getVideoDimensionsURI(Uri fileUri) {
		if(fileUri == null) { return null; }
		return getVideoDimensionsPath(fileUri.getPath());
	}
	
	


}
