package cn.pf.passguard;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PFPassGuardDriver {
	private static String libName = "PassGuard";
	/**
	 * Set only after System.load returns, so a failed copy or load leaves it false and a later
	 * call tries the whole copy again.
	 */
	private static boolean loaded = false;
	public static void loadLibrary(Context context)
	{
		 if (!loaded){
			 try {
				 // copy the bundled native library from assets into the cache dir, then load it from there
				 AssetManager am = context.getResources().getAssets();
				 InputStream is = am.open(libName);
				 String dpath = context.getCacheDir()+"/"+libName;
				 File of = new File(dpath);
				 try {
					 // Opening the stream truncates any earlier copy left at the same cache path.
					 FileOutputStream os =  new FileOutputStream(of);
					 try {
						 byte[] buff = new byte[1024];
						 int len = 0;
						 while((len=is.read(buff))!=-1){
							 os.write(buff,0,len);
						 }
					 } finally {
						 os.close();
					 }
				 } finally {
					 is.close();
				 }
				 System.load(of.getAbsolutePath());
				 loaded = true;
	        } catch( IOException e ) {
	            e.printStackTrace();
	        } 
		 }
	}
}
