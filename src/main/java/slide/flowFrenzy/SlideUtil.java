/*
 * Provides static helpers for the game's Android layer: one-time startup, file and preference
 * storage, logging, screen metrics, external intents, analytics and date arithmetic. InitApp must
 * run first, because it stores the activity in m_activity and fills Globals.DisplayMetrics. The
 * preference, intent, hourglass and package-check helpers all read m_activity, and DPtoPX,
 * IsTablet and GetDeviceSizeInches read the metrics. Custom levels pass as text through
 * ReadFile(String) and WriteFile on Globals.CustomLevelsPath, and BecomeLevelDesigner attaches
 * that same file to an email.
 */
package slide.flowFrenzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds no instance state; every member is static and shared by every caller.
 */
public class SlideUtil
	{
	/////////////////////////////////
	//
	// MEMBERS
	//
	private static Activity m_activity = null;
	//
	/////////////////////////////////
	
	
	////////////////////////////////
	//
	// UTILS
	//
	
	////////////////////////////////
	// FILES
	public static String ReadCustomLevels()
		{
		// Returns an empty string when the file is missing or unreadable, because ReadFile(String)
		// swallows the error.
		return ReadFile(Globals.CustomLevelsPath);
		}
	
	public static void WriteCustomLevels(String levels_)
		{
		// Replaces the whole file with levels_ rather than appending to it.
		WriteFile(Globals.CustomLevelsPath, levels_);
		}
	
	/**
	 * Reads the whole file into one array sized by File.length(), which is cast to int. Any
	 * exception is swallowed, so the caller gets the array with any unread tail left as zeros.
	 */
	public static byte[] ReadFile(File file_) 
		{
		 // Open file
		long len = file_.length();
		
        // A missing file has length 0, so the result is an empty array.
        byte[] bytes = new byte[(int)len];
        FileInputStream in = null;

        try 
        	{
            in = new FileInputStream(file_);
               
            int offset = 0;
            int numRead = 0;
            while (offset < len) 
            	{
                // A single read may return fewer bytes than asked for, so the loop keeps reading
                // at the advanced offset until the array is full.
                numRead = in.read(bytes, offset, (int)(len-offset));
                if (numRead >= 0) 
                	{
                    offset += numRead;
                	} 
            	} 
        	}
        catch (Exception ex) 
        	{
        	}
        finally
        	{
        	if (in != null)
        		{
                try 
                	{
                	in.close();     				
                	} 
                catch (IOException ex) 
					{
                	}
        		}
        	}
		return (bytes);
		}
	//
	// FILES
	////////////////////////////////


	////////////////////////////////
	// INITIALIZATION
	public static void InitApp(Activity activity_)
		{
		// The guard makes later calls do nothing, so the first activity passed in is the one kept
		// in m_activity.
		if (Globals.IsInitializedApp==false)
			{
			m_activity = activity_;

			// Get static global device metrics
			Globals.DisplayMetrics = activity_.getResources().getDisplayMetrics(); 
			
			// System
			SlideUtil.EnsureDirectory(Globals.MainFolder);
			// File.mkdir creates only the last path element, so MainFolder is ensured before
			// LevelsFolder.
			SlideUtil.EnsureDirectory(Globals.LevelsFolder);
			// The version name is set before jniInit, which passes it on to the native side.
			SlideUtil.GetVersionName(activity_);
			
			// Native library
			jniInit(Globals.VersionName, Globals.DisplayMetrics.density, SlideUtil.GetDeviceSizeInches());
			
			// Services
			InAppBillingManager.Init(activity_);
			// The billing and Facebook managers start after the folders and the native library are
			// set up.
			FacebookManager.Init(activity_);
			
			// Done
			Globals.IsInitializedApp = true;
			}
		}
	//
	// INITIALIZATION
	////////////////////////////////

	
	
	////////////////////////////////
	// LOG
	public static void LogException(String tag_,String extraInfo_, Throwable e_)
		{
		// With a null throwable, only extraInfo_ and a generic line are logged, at debug level.
		if (e_!=null)
			{
			Log.d(tag_,extraInfo_+"\n"+SlideUtil.Stack2String(e_));
			}
		else
			{
			Log.d(tag_, extraInfo_+"\n"+"Exception occurred");			
			}
		}
	/**
	 * Shortens a stack trace to the exception line plus the frames from this app's slide package.
	 * For example, a trace with the message line, three library frames and one "at
	 * slide.flowFrenzy..." frame becomes two lines.
	 */
	public static String Stack2String(Throwable e) 
		{
	    try 
	    	{
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        String t = sw.toString();
	        String all = "";
	        String[] lines = t.split("\n");
	        int index = 0;
	        
	        for(String line : lines)
	        	{
	        	// Index 0 is the exception class and message line, which is kept whatever its
	        	// text.
	        	if (index==0 || line.contains("at slide."))
	        		{
	        		all += line+"\n";
	        		}
	        	index++;
	        	}
	        return all;
	    	} 
	    catch (Exception ex) 
	    	{        
	        // Returned when building the trace text throws, so logging itself never fails.
	        return "bad stack2string";
	    	}
		}
	//
	// LOG
	////////////////////////////////
	
	
	////////////////////////////////
	// GENERAL
	public static void GetVersionName(Context context_)
		{
		// VERSION
		try 
			{
			PackageManager pm = context_.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context_.getPackageName(), 0);
			// Keeps only the first five characters, so "1.2.34-beta" becomes "1.2.3". A version
			// name shorter than five characters throws, and the catch leaves Globals.VersionName
			// unchanged.
			Globals.VersionName = pi.versionName.substring(0, 5);		
			}
		catch (Exception ex) 
			{
			}
		}
	
	/**
	 * Needs InitApp to have run, because it uses m_activity's package manager.
	 */
	public static boolean CheckAppInstalled(String packageName_)
		{
	    PackageManager pm = m_activity.getPackageManager();
	    boolean appInstalled = false;
	    try 
	    	{
	        PackageInfo pi = pm.getPackageInfo(packageName_, 0);
	        if(pi!=null)
	            appInstalled = true;
	    	}
	    catch(PackageManager.NameNotFoundException e)
	    	{
	        // An unknown package throws NameNotFoundException, which is reported as not installed.
	        appInstalled = false;
	    	}
	    return appInstalled;	
		}
	//
	// GENERAL
	////////////////////////////////
	
	
	////////////////////////////////
	// DEVICE METRICS
	public static int DPtoPX(int dp_)
		{
	    // Scales by the screen density in Globals.DisplayMetrics. For example, 10 dp at density
	    // 2.0 gives 20 px.
	    return Math.round(TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 
	               dp_, 
	               Globals.DisplayMetrics));		
		}
	
	
	public static void Sleep(int count_)
		{
		// An interrupt ends the sleep early, and the exception is swallowed.
		try{Thread.sleep(count_);}
			catch(InterruptedException e){}
		}
	
	/**
	 * Removes the last noCharsEnd_ characters. For example, ("abcdef", 2) gives "abcd". When the
	 * text is no longer than that count, it comes back unchanged, so ("ab", 2) gives "ab".
	 */
	public static String TextRemoveChars(String text_,int noCharsEnd_)
		{
		String text = text_;
		if (text_.length()>noCharsEnd_)
			{
			text = text_.substring(0,text_.length()-noCharsEnd_);
			}
		return text;
		}
	
	public static boolean IsTablet(Context context_) 
		{
		boolean isTablet = false;
		
        float wi = Globals.DisplayMetrics.widthPixels/Globals.DisplayMetrics.xdpi;
        float hi = Globals.DisplayMetrics.heightPixels/Globals.DisplayMetrics.ydpi;
        // diag is our approximate inches of View screen size
        double diag=Math.sqrt(Math.pow(wi,2)+Math.pow(hi,2));
		
		// The result depends only on the system's size bucket: LARGE and XLARGE count as tablets,
		// and smaller buckets do not.
		if ((context_.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
			isTablet = true;
			}
		return (isTablet);
		}
	
	public static float GetDeviceSizeInches()
		{
        // Pixels divided by dots per inch gives inches on each axis. For example, 1080/420 ≈ 2.57
        // and 1920/420 ≈ 4.57 give a diagonal of about 5.24 inches.
        float wi = Globals.DisplayMetrics.widthPixels/Globals.DisplayMetrics.xdpi;
        float hi = Globals.DisplayMetrics.heightPixels/Globals.DisplayMetrics.ydpi;
        // diag is our approximate inches of View screen size
        double diag=Math.sqrt(Math.pow(wi,2)+Math.pow(hi,2));	
        return ((float) diag);
		}
	//
	// DEVICE METRICS
	////////////////////////////////

	
	////////////////////////////////
	// ANDROID SPECIFIC
	public static String GetPath(String directory_)
		{
		// No separator is inserted between the two parts, so directory_ needs its own leading
		// slash.
		return (Environment.getExternalStorageDirectory() + directory_);
		}
	
	public static void GoToGooglePlayLink(String packageName_)
		{
		String packageName = packageName_;
		// An empty package name falls back to this app's own store page.
		if (packageName_.equals(""))
			{
			packageName = "slide.flowFrenzy";
			}
		// The market: scheme opens the store app's details page for the package.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		m_activity.startActivity(browserIntent);
		}
	
	public static void OpenURL(String url_)
		{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		m_activity.startActivity(browserIntent);
		}
	
	/**
	 * Opens a mail chooser with the recipient and subject filled in; the message/rfc822 type
	 * limits the choices to email clients.
	 */
	public static void GiveFeedback()
		{
	    Intent sendIntent = new Intent(Intent.ACTION_SEND); 
	    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@gamestudio.example"});
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Flow Frenzy Feedback");
	    sendIntent.setType("message/rfc822");
	    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
	    m_activity.startActivity(Intent.createChooser(sendIntent, "Send Mail ..."));
		}
	
	public static void BecomeLevelDesigner()
		{
	    Intent sendIntent = new Intent(Intent.ACTION_SEND); 
	    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@gamestudio.example"});
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Flow Frenzy Level Designer");
	    sendIntent.putExtra(Intent.EXTRA_TEXT, "I am interested in designing levels for Flow Frenzy!\nI am attaching sample levels to show my interest.");
	    
	    // Add file
	    File customFile = new File(Globals.CustomLevelsPath);
	    // The custom levels file is attached only when it exists, so the mail can still be sent
	    // with no attachment.
	    if (customFile.exists())
	    	{
		    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(customFile));	    	
	    	}
	    
	    sendIntent.setType("message/rfc822");
	    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
	    m_activity.startActivity(Intent.createChooser(sendIntent, "Send Mail ..."));
		}
	
	public static void AnalyticsRecordView(String view_)
		{
		EasyTracker.getTracker().sendView(view_);
		}
	/**
	 * Sends the event with category "gameplay", action "action", label event_ and value 0.
	 */
	public static void AnalyticsRecordEvent(String event_)
		{
		EasyTracker.getTracker().sendEvent("gameplay", "action",event_, 0L);
		}
	
	/**
	 * Returns the File whether or not mkdir succeeded, and mkdir does not create missing parent
	 * folders.
	 */
	public static File EnsureDirectory(String path_)
		{
		File myDirectory = new File(path_);
		if (myDirectory.isDirectory()==false)
			{
			myDirectory.mkdir();
			}
		return myDirectory;
		}
	/**
	 * Rebuilds the text line by line and ends every line, the last one included, with the platform
	 * line separator. A missing or unreadable file gives an empty or partial string, not an
	 * exception.
	 */
	public static String ReadFile(String filePath_)
		{
		StringBuilder text = new StringBuilder();
		try
			{
		    BufferedReader br = new BufferedReader(new FileReader(new File(filePath_)));
		    try
		    	{
			    String line;
			    while ((line = br.readLine()) != null)
			    	{
			        text.append(line);
			        text.append(System.getProperty("line.separator"));
			    	}
		    	} 
		    finally
		    	{
			    br.close();
		    	}
			} 
		catch (Exception e)
			{
			}
		return text.toString();		
		}
	
	public static void WriteFile(String filePath_,String text_)
		{
		try
			{
			// FileOutputStream replaces any existing content. The file is closed even when the
			// write fails, and the error is logged.
			FileOutputStream fstream = new FileOutputStream(filePath_);
			try
				{
				// OutputStreamWriter encodes the text with the platform default charset.
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fstream));
				out.write(text_);
				
				// Close the output stream
				out.close();
				}
			finally
				{
				fstream.close();
				}
			}
		catch (Exception e)
			{
			SlideUtil.LogException("SlideUtil", "WriteFile failed: " + filePath_, e);
			}		
		}
	//
	// ANDROID SPECIFIC
	////////////////////////////////
	
	
	////////////////////////////////
	// PERSISTENCE
	public static String GetPrefString(String name_,String default_)
		{
		// All preference helpers share one private file named "FlowFrenzy" and need m_activity
		// from InitApp.
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		return (settings.getString(name_, default_));		
		}

	public static long GetPrefLong(String name_,long default_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		return (settings.getLong(name_, default_));		
		}
	
	public static int GetPrefInt(String name_,int default_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		// Reading a key that was stored with a different type throws ClassCastException instead of
		// returning the default.
		return (settings.getInt(name_, default_));
		}

	public static boolean GetPrefBool(String name_,boolean default_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		return (settings.getBoolean(name_, default_));
		}

	public static void SetPrefString(String name_,String value_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name_, value_);
		// commit writes to disk before returning; its boolean result is not checked.
		editor.commit();
		}
	public static void SetPrefInt(String name_,int value_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name_, value_);
		editor.commit();
		}
	public static void SetPrefLong(String name_,long value_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(name_, value_);
		editor.commit();
		}
	public static void SetPrefBool(String name_,boolean value_)
		{
		SharedPreferences settings = m_activity.getSharedPreferences("FlowFrenzy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(name_, value_);
		editor.commit();
		}
	//
	// PERSISTENCE
	////////////////////////////////
	
	
	////////////////////////////////
	// HOURGLASS
	public static void ShowHourglass(final boolean show_) 
		{
		// Views may only be changed on the UI thread, so the change is posted there; show_ is
		// final so the Runnable can capture it.
		m_activity.runOnUiThread(new Runnable() 
			{
			@Override
			public void run() 
				{
				// GONE removes the progress bar from layout, while VISIBLE shows it.
				FlowFrenzyActivity.m_progressBar.setVisibility(show_ ? View.VISIBLE : View.GONE);
				}
			});		
		}
	//
	// HOURGLASS
	////////////////////////////////
	
	
	////////////////////////////////
	// DATE
	public static Date AddDays(Date date, int days) 
		 {
		 // Calendar.add carries into the month and year, so adding 1 day to a month's last day
		 // gives the next month's first day. Negative values subtract.
		 GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
		 cal.setTime(date);
		 cal.add(Calendar.DATE, days);
		 return cal.getTime();
		 }
	public static Date AddHours(Date date, int hours_) 
		{
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(date);
		// Adding to Calendar.HOUR shifts the time by whole hours, rolling the date over when
		// needed.
		cal.add(Calendar.HOUR, hours_);
		return cal.getTime();
		}
	public static Date AddMinutes(Date date, int minutes_) 
		{
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(date);
		// Minutes past 59 carry into hours; for example, adding 90 minutes moves the time forward
		// by 1 hour 30 minutes.
		cal.add(Calendar.MINUTE, minutes_);
		return cal.getTime();
		}
	//
	// DATE
	////////////////////////////////
	
	
	//
	// UTILS
	///////////////////////////////////
	
	////////////////////////////////
	// NATIVE INTERFACE
    public static native void jniInit(String versionName_, float deviceDensity_, float deviceSizeInches_);
    //
	// NATIVE INTERFACE
    ////////////////////////////////
	}
