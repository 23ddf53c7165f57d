/*
 * Stores the app's settings and several package lists as files in the application's private data
 * directory, and copies older data there from a folder on external storage. Static methods handle
 * the one-entry-per-line list files and the one-time copy. An instance holds the settings as
 * fields: loadSettings fills them from settings.txt through parseSettings, and saveSettings writes
 * them back. The settings file is a run of key=value entries, each ending in '#', and the two
 * methods match entries only by position: the Nth entry written by saveSettings is the Nth value
 * read by parseSettings.
 */
package com.melvevan.spe.data;

import android.content.Context;
import android.os.Environment;

import com.melvevan.spe.R;
import com.melvevan.spe.actions.appmanager.AppInfo;
import com.melvevan.spe.utils.DesCipher;
import com.melvevan.spe.utils.MiscUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance starts with the field defaults below, so call loadSettings before relying on any
 * getter; after that, getters return whatever the last load or setter left.
 */
public class AppDataManager {
	
	//local members
	private Context appContext;
	/**
	 * These defaults are what the getters return when settings.txt is empty, since parseSettings
	 * then assigns nothing.
	 */
	private boolean endEverythingOnAutoStart=false;
	/**
	 * Read back with Long.parseLong, so the stored value must be a plain decimal integer; anything
	 * else makes loadSettings return false.
	 */
	private long firstTimeAutoClean=0;
	private boolean autoCleanCleanCacheChecked=true;
	private boolean autoCleanDeleteBrowserFileChecked=false;
	private boolean autoCleanEndAppsChecked=true;
	private boolean autoCleanUpActivated=false;
	private boolean autoCleanUseWhitelistChecked=true;
	private boolean cleanCacheChecked=true;
	private boolean endAppsChecked=true;
	private boolean oneClickCleanCacheChecked=true;
	private boolean oneClickDeleteBrowserFileChecked=false;
	private boolean oneClickEndAppsChecked=true;
	private boolean useWhitelistChecked=true;
	private boolean widgetEnabled=false;
	private boolean showToast=true;
	/**
	 * The two spinner values and widgetUpdateInterval are read with Integer.parseInt, so they must
	 * fit in an int.
	 */
	private int valueSpinHours=0;
	private int valueSpinMinutes=0;
	private int widgetUpdateInterval=3;
	
	/**
	 * Copies everything under the external-storage folder into the private data dir. The target is
	 * created with mkdirs first because copyRecursive uses mkdir, which creates only one level.
	 * Returns false if any read or write throws an IOException, and files copied before the
	 * failure stay where they are.
	 */
	private static boolean migrateData(Context context) {
		//the new data folder is in context.getApplicationInfo().dataDir
		//and the old one is in getAppFolder
		File oldFolder=new File(getAppFolder(context));
		File newData=new File(getDataDir(context));
		
		//make the new folders
		newData.mkdirs();
		
		//try to copy the old folder to the new folder, even though the old folder may not exist
		boolean result=true;
		// A missing oldFolder is not a directory, so copyRecursive tries to open it as a file;
		// FileInputStream then throws FileNotFoundException and the result is false.
		try { copyRecursive(oldFolder, newData); }
		catch (IOException e) {result=false;}
		return result;
	}
	
	/**
	 * Runs the migration and returns its result only when the external folder exists and the
	 * private data dir is missing or has fewer top-level entries; otherwise it returns false and
	 * copies nothing. As assigned here, oldFolder is the private data dir and newFolder is the
	 * external folder.
	 */
	public static boolean shouldMigrate(Context context) {
		
		//the dirs
		File oldFolder=new File(getDataDir(context));
		File newFolder=new File(getAppFolder(context));
		
		boolean shouldMigrate=false;
		//count the entries of both folders
		int numNewDirEntries=0;
		// listFiles returns null when the folder is missing or is not a directory, so such a
		// folder counts as 0 entries.
		if (oldFolder.listFiles() != null) {
			numNewDirEntries=oldFolder.listFiles().length;
		}	
		int numOldDirEntries=0;
		if (newFolder.listFiles() != null) {
			numOldDirEntries=newFolder.listFiles().length;
		}
		
		//migrate if needed
		if ((!oldFolder.exists() && newFolder.exists()) || (newFolder.exists() && (numNewDirEntries<numOldDirEntries))) {
			// Example: a private dir with 2 entries and an external folder with 5 gives 2 < 5, so
			// the migration runs; 5 against 5 does not. After a copy, the private dir holds at
			// least as many entries as the external folder, so later calls return false.
			shouldMigrate=migrateData(context);
		}
		
		return shouldMigrate;
	}
	
	public static String getDataDir(Context context) {
		return context.getApplicationInfo().dataDir;
	}
	
	/**
	 * Builds the path as the external storage root, then '/', then the app_name string resource,
	 * so the folder name follows that resource's value.
	 */
	public static String getAppFolder(Context context) {
		//this folder path is inside the external storage
		File sdCard = Environment.getExternalStorageDirectory();
		return sdCard.toString() +"/"+context.getString(R.string.app_name);
	}
	
	/**
	 * Returns the decrypted first line of remapp.s in the data dir, or null when the file is
	 * absent or reading it throws; any lines after the first are ignored.
	 */
	public static String readRemapApp(Context context) {
		String result=null;
		File f=new File(getDataDir(context)+"/remapp.s");
		if (f.exists()) {
			try {
				BufferedReader bReader=new BufferedReader(new FileReader(f));
				String encryptedPackage=bReader.readLine();
				bReader.close();
				result=DesCipher.decrypt(encryptedPackage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}	
		return result;
	}
	
	/**
	 * Mirrors dir at to. A directory becomes a directory whose children are copied by recursion;
	 * any other path is copied byte for byte, overwriting an existing target file. mkdir creates
	 * only one level, so the parent of to must already exist; the caller's mkdirs or the recursion
	 * from the parent provides it.
	 */
	public static void copyRecursive(File dir, File to) throws IOException{  
	    if(dir.isDirectory()) {
	    	if(!to.exists()) {
	    		to.mkdir();
	        }
	    	
	    	String[] children = dir.list();
	    	// The names in children build both the source and the target path for each entry, so
	    	// the tree structure is kept level by level.
	    	for(int i=0; i<dir.listFiles().length; i++) {
	    		copyRecursive(new File(dir, children[i]), new File(to, children[i]));
	    	}
	    }

	    else { 
	        //This will copy the files along with the new structure
	        InputStream in = new FileInputStream(dir);
	        OutputStream out = new FileOutputStream(to);  

	        // Copies in chunks of up to 65533 bytes; read returns -1 at end of file, which ends
	        // the loop.
	        byte[] buffer = new byte[65533];
	        int read = in.read(buffer);
	        while (read > 0){
	            out.write(buffer, 0, read);
	            read = in.read(buffer);
	        }
	        in.close();
	        out.close();
	    }
	}
	
	/**
	 * Writes each element as its own line and replaces the whole file, since FileWriter truncates
	 * it. Elements must be Strings: the cast below makes any other element throw
	 * ClassCastException, which the IOException handlers here do not catch. An empty list leaves
	 * an empty file.
	 */
	public static void saveWhitelist(ArrayList appList, Context context) {
		try {
			File file=new File(getDataDir(context)+"/whitelist.txt");
			// mkdirs on the parent creates the data dir when it is missing, so the FileWriter
			// below can open the file.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			
			//save whitelist
			BufferedWriter bw=new BufferedWriter(new FileWriter(file));
			for (String line : (ArrayList<String>) appList) {
				bw.write(line);
				bw.newLine();
				bw.flush();
			}
			
			//close writer
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same one-line-per-entry format and overwrite behaviour as saveWhitelist, for
	 * notsuspicious.txt, which readNotSuspicious reads back.
	 */
	public static void saveNotSuspicious(ArrayList appList, Context context) {
		try {
			File file=new File(getDataDir(context)+"/notsuspicious.txt");
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			
			//save not suspicious list
			BufferedWriter bw=new BufferedWriter(new FileWriter(file));
			for (String line : (ArrayList<String>) appList) {
				bw.write(line);
				bw.newLine();
				bw.flush();
			}
			
			//close writer
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same format and overwrite behaviour for autostartlist.txt, which readAutostartList
	 * reads back.
	 */
	public static void saveAutostartList(ArrayList appList, Context context) {
		File file=new File(getDataDir(context)+"/autostartlist.txt");
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			
			//save autostart list
			BufferedWriter bw=new BufferedWriter(new FileWriter(file));
			for (String line : (ArrayList<String>) appList) {
				bw.write(line);
				bw.newLine();
				bw.flush();
			}
			
			//close writer
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the single AppInfo in a one-element list so it goes through the same
	 * AppListStore.saveDeletedApps call as saveAutostartEntries.
	 */
	public static void saveAutostartEntry(ArrayList appList, Context context, AppInfo appInfo) {
		ArrayList appInfos=new ArrayList();
		appInfos.add(appInfo);
		AppListStore.saveDeletedApps(appList, context, appInfos);
	}

	
	public static void saveAutostartEntries(ArrayList appList, Context context, List appInfos) {
		AppListStore.saveDeletedApps(appList, context, appInfos);
	}
	
	/**
	 * Returns one element per line of whitelist.txt. If the file is missing or a read fails, lines
	 * already read are dropped and the list holds only the package from
	 * MiscUtils.getScreenshotAppPackage. That list is also saved, so the next call finds the file.
	 * When that package is the empty string, the result is empty and nothing is written.
	 */
	public static ArrayList readWhitelist(Context context) {
		ArrayList result=new ArrayList();
		try {
			BufferedReader br=new BufferedReader(new FileReader(getDataDir(context)+"/whitelist.txt"));
			String line=br.readLine();
			while (line != null) {
				System.out.println("LINE: "+line+"\n");
				result.add(line);
				line=br.readLine();
			}
			
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result=new ArrayList();
			
			//add the default package if there is one
			String screenshotPackage=MiscUtils.getScreenshotAppPackage(context);
			if (!screenshotPackage.equals("")) {
				result.add(screenshotPackage);
				saveWhitelist(result, context);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result=new ArrayList();
			
			//add the default package if there is one
			String screenshotPackage=MiscUtils.getScreenshotAppPackage(context);
			if (!screenshotPackage.equals("")) {
				result.add(screenshotPackage);
				saveWhitelist(result, context);
			}
		}
		return result;
	}
	
	/**
	 * Unlike the other readers, returns null rather than an empty list when the file is missing or
	 * any read or close fails, so callers must check for null. An existing empty file gives an
	 * empty list.
	 */
	public static ArrayList readAutostartList(Context context) {
		ArrayList result=new ArrayList();
		try {
			BufferedReader br=new BufferedReader(new FileReader(getDataDir(context)+"/autostartlist.txt"));
			String line=br.readLine();
			while (line != null) {
				result.add(line);
				line=br.readLine();
			}
			
			try {
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				result=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}
	
	/**
	 * On any failure, including a missing file, returns an empty list and writes an empty
	 * notsuspicious.txt, so later calls read that file instead of failing again.
	 */
	public static ArrayList readNotSuspicious(Context context) {
		ArrayList result=new ArrayList();
		try {
			BufferedReader br=new BufferedReader(new FileReader(getDataDir(context)+"/notsuspicious.txt"));
			String line=br.readLine();
			while (line != null) {
				System.out.println("LINE: "+line+"\n");
				result.add(line);
				line=br.readLine();
			}
			
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			result=new ArrayList();
			saveNotSuspicious(result, context);
		}
		return result;
	}
	
	/**
	 * Delegates to AppListStore.loadDeletedApps rather than calling readAutostartList.
	 */
	public static ArrayList getAutostartList(Context context) {
		return AppListStore.loadDeletedApps(context);
	}
	
	/**
	 * Fields are chosen by position, not by key: text before each '=' is skipped, and the Nth '#'
	 * assigns state N, from 1 to 18. The order must therefore match saveSettings, and entries
	 * after the 18th are ignored. Each outer pass starts again at state 1 and assigns the same
	 * fields again. Empty input assigns nothing and keeps the current values.
	 */
	public void parseSettings(String input) {
	    //the input is scanned seven times; each '#' ends the next value in order
		for (int g=0;g<7;g++) {
			int state=1;
			int valueStart=0;
			for (int charIndex=1; charIndex<input.length(); charIndex++) {
				// valueStart moves past the latest '=', so a value runs from there to the next
				// '#'. Scanning starts at index 1, so a '=' or '#' at index 0 is never seen.
				if (input.charAt(charIndex) == '=') {
						valueStart=charIndex+1;
				}
				
				if (input.charAt(charIndex) == '#') {
					//isAutoCleanUpActivated
					if (state==1) {
						// Booleans are tested by their first character only: "true" starts with
						// 't' and gives true, and anything else gives false. The substring stops
						// one character before the '#', so isAutoCleanUpActivated=true# yields
						// "tru". A value shorter than two characters makes the substring empty or
						// invalid and throws StringIndexOutOfBoundsException.
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							autoCleanUpActivated=true;
						} else {
							autoCleanUpActivated=false;
						}
					}
					
					//endappschecked
					if (state==2) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							endAppsChecked=true;
						} else {
							endAppsChecked=false;
						}
					}
					
					//cleanCacheChecked
					if (state==3) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							cleanCacheChecked=true;
						} else {
							cleanCacheChecked=false;
						}
					}
					
					//show toast
					if (state==4) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							showToast=true;
						} else {
							showToast=false;
						}
					}
					
					//firstTimeAutoClean
					if (state==5) {
						// Numbers use the full span up to the '#', so firstTimeAutoClean=0# gives
						// 0. Non-digits throw NumberFormatException, which ends the parse with
						// earlier fields already updated.
						firstTimeAutoClean=Long.parseLong(input.substring(valueStart, charIndex));
					}
					
					//oneclickkillappscheck
					if (state==6) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							oneClickEndAppsChecked=true;
						} else {
							oneClickEndAppsChecked=false;
						}
					}
					
					//oneclickcleancachecheck
					if (state==7) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							oneClickCleanCacheChecked=true;
						} else {
							oneClickCleanCacheChecked=false;
						}
					}
					
					//oneclickdeletebrowserfilecheck
					if (state==8) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							oneClickDeleteBrowserFileChecked=true;
						} else {
							oneClickDeleteBrowserFileChecked=false;
						}
					}
					
					//isUseWhitelistChecked
					if (state==9) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							useWhitelistChecked=true;
						} else {
							useWhitelistChecked=false;
						}
					}
					
					//valueSpinHours
					if (state==10) {
						// The setters store the parsed value as given; no range check is applied.
						setValueSpinHours(Integer.parseInt(input.substring(valueStart, charIndex)));
					}
					
					//valueSpinMinutes
					if (state==11) {
						setValueSpinMinutes(Integer.parseInt(input.substring(valueStart, charIndex)));
					}
					
					//set isWidgetEnabled
					if (state==12) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							widgetEnabled = true;
						} else {
							widgetEnabled = false;
						}
					}
					
					//set widgetUpdateInterval
					if (state==13) {
						setWidgetUpdateInterval(Integer.parseInt(input.substring(valueStart, charIndex)));
					}
					
					//set endEverythingOnAutoStart
					if (state==14) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							endEverythingOnAutoStart = true;
						} else {
							endEverythingOnAutoStart = false;
						}
					}
					
					//set isAutoCleanEndAppsChecked
					if (state==15) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							autoCleanEndAppsChecked = true;
						} else {
							autoCleanEndAppsChecked = false;
						}
					}
					
					//set isAutoCleanCleanCacheChecked
					if (state==16) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							autoCleanCleanCacheChecked = true;
						} else {
							autoCleanCleanCacheChecked = false;
						}
					}
					
					//set isAutoCleanDeleteBrowserFileChecked
					if (state==17) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							autoCleanDeleteBrowserFileChecked = true;
						} else {
							autoCleanDeleteBrowserFileChecked = false;
						}
					}
					
					
					//set isAutoCleanUseWhitelistChecked
					if (state==18) {
						if (input.substring(valueStart, charIndex-1).charAt(0)=='t') {
							autoCleanUseWhitelistChecked = true;
						} else {
							autoCleanUseWhitelistChecked = false;
						}
					}
					
					// state advances on every '#', so one missing or extra separator shifts every
					// later value into the wrong field.
					state++;
					
				}
			 }
		}
		
		
	}
	//set isAutoCleanUpActivated
	public void setAutoCleanUpActivated(boolean isAutoCleanUpActivated) {
		this.autoCleanUpActivated = isAutoCleanUpActivated;
	}
	public int getValueSpinHours() {
		return valueSpinHours;
	}
	public void setValueSpinMinutes(int valueSpinMinutes) {
		this.valueSpinMinutes = valueSpinMinutes;
	}
	public void setAutoCleanCleanCacheChecked(boolean isAutoCleanCleanCacheChecked) {
		this.autoCleanCleanCacheChecked = isAutoCleanCleanCacheChecked;
	}
	public int getValueSpinMinutes() {
		return valueSpinMinutes;
	}
	public void setWidgetUpdateInterval(int widgetUpdateInterval) {
		this.widgetUpdateInterval = widgetUpdateInterval;
	}
	public void setAutoCleanDeleteBrowserFileChecked(
			boolean isAutoCleanDeleteBrowserFileChecked) {
		this.autoCleanDeleteBrowserFileChecked = isAutoCleanDeleteBrowserFileChecked;
	}
	
	public int getWidgetUpdateInterval() {
		return widgetUpdateInterval;
	}
	public void setAutoCleanEndAppsChecked(boolean isAutoCleanEndAppsChecked) {
		this.autoCleanEndAppsChecked = isAutoCleanEndAppsChecked;
	}
	/**
	 * Writes the same field as setAutoCleanUpActivated, so either setter has the same effect.
	 */
	public void setAutoCleanUpEnabled(boolean isAutoCleanUpActivated) {
		this.autoCleanUpActivated = isAutoCleanUpActivated;
	}
	public boolean isAutoCleanCleanCacheChecked() {
		return autoCleanCleanCacheChecked;
	}
	public void setAutoCleanUseWhitelistChecked(boolean isAutoCleanUseWhitelistChecked) {
		this.autoCleanUseWhitelistChecked = isAutoCleanUseWhitelistChecked;
	}
	public boolean isAutoCleanDeleteBrowserFileChecked() {
		return autoCleanDeleteBrowserFileChecked;
	}
	public void setEndEverythingOnAutoStart(boolean endEverythingOnAutoStart) {
		this.endEverythingOnAutoStart = endEverythingOnAutoStart;
	}
	public boolean isAutoCleanEndAppsChecked() {
		return autoCleanEndAppsChecked;
	}
	public void setOneClickCleanCacheChecked(boolean oneClickCleanCacheChecked) {
		this.oneClickCleanCacheChecked = oneClickCleanCacheChecked;
	}
	public boolean isAutoCleanUpActivated() {
		return autoCleanUpActivated;
	}
	public void setOneClickEndAppsChecked(boolean oneClickEndAppsChecked) {
		this.oneClickEndAppsChecked = oneClickEndAppsChecked;
	}
	public boolean isAutoCleanUseWhitelistChecked() {
		return autoCleanUseWhitelistChecked;
	}
	
	public long getFirstTimeAutoClean() {
		return firstTimeAutoClean;
	}
	public void setValueSpinHours(int valueSpinHours) {
		this.valueSpinHours = valueSpinHours;
	}
	public void setFirstTimeAutoClean(long firstTimeAutoClean) {
		this.firstTimeAutoClean = firstTimeAutoClean;
	}
	
	//load settings
	public boolean loadSettings(Context context) {
		// Returns true only if the data dir and settings.txt exist or were created and the whole
		// file was read and parsed. Any exception gives false, and fields set by entries parsed
		// before the failure keep their new values.
		boolean result=false;
		appContext=context;
		String dataDir=AppDataManager.getDataDir(context);
		
		try {
			File file=new File(dataDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			//open the stream
			String settingsString="";
			File settingsFile = new File(dataDir+"/settings.txt");
			// createNewFile does nothing when the file exists and creates an empty one otherwise,
			// so a first run reads empty text and keeps the defaults.
			settingsFile.createNewFile();
			InputStream inputStream = new FileInputStream(settingsFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			
			//read all the data
			String line=reader.readLine();
			while (line != null) {
				// Lines are joined without separators; saveSettings writes no line breaks, so the
				// text is normally a single line.
				settingsString+=line;
				line=reader.readLine();
			}
			
			//parse the settings
			parseSettings(settingsString);
			
			//close the file
			reader.close();
			result=true;
		} catch (Exception e) {
		}
		
		return result;
	}
	
	//save settings
	public void saveSettings(Context context) {
		String dataDir=AppDataManager.getDataDir(context);
		
		// Boolean fields are written as "true" or "false" by concatenation, which matches
		// parseSettings' first-character test. Every entry ends in '#' because parseSettings
		// assigns a value only when it reaches one. Entry order is the contract with
		// parseSettings: new settings must be appended at the end in both places, since the key
		// text is never read back.
		String input = "isAutoCleanUpActivated="+autoCleanUpActivated
				+"#"+"isEndAppsChecked="+endAppsChecked
				+"#"+"isCleanCacheChecked="+cleanCacheChecked
				+"#"+"showToast="+showToast
				+"#"+"firstTimeAutoClean="+firstTimeAutoClean
				+"#"+"isOneClickEndAppsChecked="+oneClickEndAppsChecked
				+"#"+"isOneClickCleanCacheChecked="+oneClickCleanCacheChecked
				+"#"+"isOneClickDeleteBrowserFileChecked="+oneClickDeleteBrowserFileChecked
				+"#"+"isUseWhitelistChecked="+useWhitelistChecked
				+"#"+"valueSpinHours="+valueSpinHours
				+"#"+"valuespinMinutes="+valueSpinMinutes
				+"#"+"isWidgetEnabled="+widgetEnabled
				+"#"+"widgetUpdateInterval="+widgetUpdateInterval
				+"#"+"endEverythingOnAutoStart="+endEverythingOnAutoStart
				+"#"+"isAutoCleanEndAppsChecked="+autoCleanEndAppsChecked
				+"#"+"isAutoCleanCleanCacheChecked="+autoCleanCleanCacheChecked
				+"#"+"isAutoCleanDeleteBrowserFileChecked="+autoCleanDeleteBrowserFileChecked
				+"#"+"isAutoCleanUseWhitelistChecked="+autoCleanUseWhitelistChecked
				+"#";
		 
		// Exceptions are caught and ignored, so callers get no indication of whether the save
		// succeeded.
		try {
			    //create parent folder if necessary
				File dirFile = new File(dataDir);
				File actualFile = new File(dirFile.getPath() + "/settings.txt");
				
				// if file doesn't exists, then create it
				if (!actualFile.exists()) {
					actualFile.getParentFile().mkdirs();
					actualFile.createNewFile();
				}
	 
				// FileOutputStream replaces the previous contents, so after a successful write the
				// file holds only this string.
				FileOutputStream fOut = new FileOutputStream(actualFile);
				OutputStreamWriter osw = new OutputStreamWriter(fOut); 
				
				// Write the string to the file
				osw.write(input.toCharArray());
				
				//close the writer and the stream
				osw.close();
				fOut.close();
			
		} catch (Exception e) {}
	}

	//set show toast
	public void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}
	
	public boolean isEndEverythingOnAutoStart() {
		return endEverythingOnAutoStart;
	}
	//set isUseWhitelistChecked
	public void setUseWhitelistChecked(boolean useWhitelistChecked) {
		this.useWhitelistChecked = useWhitelistChecked;
	}
	public boolean isOneClickCleanCacheChecked() {
		return oneClickCleanCacheChecked;
	}
	public boolean isOneClickEndAppsChecked() {
		return oneClickEndAppsChecked;
	}

	public boolean isShowToast() {
		return showToast;
	}

	public boolean isUseWhitelistChecked() {
		return useWhitelistChecked;
	}
	
}
