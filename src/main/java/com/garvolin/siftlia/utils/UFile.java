/*
 * Null-safe existence checks plus a synchronous file copy that reports its outcome to a listener
 * instead of throwing.
 */
package com.garvolin.siftlia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File existence checks and a copy that reports its outcome. */
public class UFile
{
	public interface FileWorkerListener
	{
		void onDone(boolean success);
	}

	public static boolean fileExists(String path)
	{
		return path != null && fileExists(new File(path));
	}

	public static boolean fileExists(File file)
	{
		return file != null && file.exists();
	}

	public static void copyFile(String sourcePath, String targetPath, FileWorkerListener listener)
	{
		boolean success = false;
		try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(targetPath))
		{
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of file.
			for (int read; (read = in.read(buffer)) > 0; )
				out.write(buffer, 0, read);
			success = true;
		}
		catch (IOException e)
		{
			UDebug.printExceptionStackTrace(e);
		}
		// The listener runs on the calling thread after both streams close; an IOException while
		// opening or copying, such as a missing source, gives false.
		listener.onDone(success);
	}
}
