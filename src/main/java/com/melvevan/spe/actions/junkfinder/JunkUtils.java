/*
 * Finds junk on storage and sorts it into the list's categories. scanJunk walks each chosen folder
 * recursively, keeps candidate files, reports counts to the ScanTask as it goes, and converts the
 * hits into JunkFile entries with icons and owning apps. The filter methods then split that one
 * list into app junk, OBB files, old APKs, big files and per-app cache groups, tagging each match
 * with its type. Scan state is held in static fields that scanJunk sets before collectFiles reads
 * them.
 */
package com.melvevan.spe.actions.junkfinder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melvevan.spe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JunkUtils {
    private static ScanTask    scanTask;
    private static long        largeFileThreshold        = 512 * 1024;
    private static String[] audioExtensions = new String[] {"mp3", "wav", "wma", "ogg", "au", "ra"};
    private static String[] imageExtensions = new String[] {"png", "jpg",  "tif", "bmp", "raw"};
    private static String[] videoExtensions = new String[] {"wmv", "mpg",  "mp4", "avi", "mov", "flv", "swf", "rm", "3gp", "mts"};
    private static int counter = 0;
    private static String[] junkFolderNames = new String[] {".android_secure",
    	".data", "DCIM", "Android/data"};
    /**
     * One instance per scan, changed in place and passed with every progress report.
     */
    private static ScanProgress progress;

    /**
     * Picks an icon by file kind: picture, audio or video by name ending; otherwise the icon
     * cached in JunkFinderActivity.appInfoCache for the owning app; otherwise a generic file icon.
     * Media files return early, so findOwnerPackage never runs for them and their package name and
     * app label stay null, which sends them to the "More" group in groupCacheFiles. The owner
     * lookup gets the path followed by the name and writes its result into junkFile.
     */
    public static Drawable getFileIcon(Context context, String filePath, JunkFile junkFile,
            List installedPackages) {
        if (isImage(filePath))
            return context.getResources().getDrawable(R.drawable.ic_picture_file);
        if (isAudio(filePath))
            return context.getResources().getDrawable(R.drawable.ic_audio_file);
        if (isVideo(filePath))
            return context.getResources().getDrawable(R.drawable.ic_video_file);
        JunkListAdapter.findOwnerPackage(junkFile.getPath() + junkFile.getName(),
                installedPackages, context, junkFile);
        if (JunkFinderActivity.appInfoCache.containsKey(junkFile.getPackageName()))
            return (Drawable)JunkFinderActivity.appInfoCache.get(junkFile.getPackageName());
        else
            return context.getResources().getDrawable(R.drawable.ic_file_dark);
    }

    /**
     * Returns a new list of the non-deleted entries matching one category and stamps each match
     * with that type. TYPE_BIG_FILES and unknown codes give an empty list; big files are picked by
     * filterBigFiles instead.
     */
    public static ArrayList filterByType(int type, ArrayList junkFiles) {
        ArrayList result = new ArrayList();
        Iterator it = junkFiles.iterator();
        switch (type) {
            case JunkFile.TYPE_APP_JUNK:
                while (it.hasNext()) {
                    JunkFile jfile = (JunkFile)it.next();
                    if (jfile.isDeleted())
                        continue;
                    // App junk means "cache" anywhere in the path or name, or a name ending in
                    // "tmp" with no dot required, so both "a.tmp" and "atmp" match. The length
                    // check keeps substring from failing on names shorter than three characters.
                    if (jfile.getPath().contains("cache") || jfile.getName().contains("cache")) {
                        result.add(jfile);
                        jfile.setType(JunkFile.TYPE_APP_JUNK);
                    } else if (jfile.getName().length() > 2
                            && jfile
                                    .getName()
                                    .substring(jfile.getName().length() - 3,
                                            jfile.getName().length()).equals("tmp")) {
                        result.add(jfile);
                        jfile.setType(JunkFile.TYPE_APP_JUNK);
                    }
                }
                break;

            case JunkFile.TYPE_OBB_FILES:
                while (it.hasNext()) {
                    JunkFile jfile = (JunkFile)it.next();
                    // OBB files are matched on the exact lower-case ".obb" ending, since endsWith
                    // is case-sensitive.
                    if (!jfile.isDeleted() && jfile.getName().endsWith(".obb")) {
                        result.add(jfile);
                        jfile.setType(JunkFile.TYPE_OBB_FILES);
                    }
                }
                break;

            case JunkFile.TYPE_OLD_APKS:
                it = junkFiles.iterator();
                while (it.hasNext()) {
                    JunkFile jfile = (JunkFile)it.next();
                    if (jfile.isDeleted())
                        continue;
                    if (jfile.getName().length() > 2
                            && jfile.getName().endsWith(".apk")) {
                        result.add(jfile);
                        jfile.setType(JunkFile.TYPE_OLD_APKS);
                    }
                }
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Keeps non-deleted files whose stored size is strictly greater than sizeKb, then drops audio,
     * images or video when the matching flag is set. Example: with sizeKb 1000, a "song.mp3" of
     * size 4096 passes the size test and is kept unless excludeAudio is true.
     */
    public static ArrayList filterBigFiles(Activity activity, ArrayList junkFiles, int sizeKb,
            boolean excludeAudio, boolean excludeImages, boolean excludeVideo) {
        ArrayList result = new ArrayList();
        Iterator it = junkFiles.iterator();
        while (it.hasNext()) {
            JunkFile jfile = (JunkFile)it.next();
            if (jfile.isDeleted())
                continue;
            if (jfile.getSize() > sizeKb) {
                boolean include = true;
                // The three checks are independent, and any set flag whose kind matches excludes
                // the file.
                if (excludeAudio && isAudio(jfile.getName()))
                    include = false;
                if (excludeImages && isImage(jfile.getName()))
                    include = false;
                if (excludeVideo && isVideo(jfile.getName()))
                    include = false;
                if (include) {
                    result.add(jfile);
                    jfile.setType(JunkFile.TYPE_BIG_FILES);
                }
            }
        }
        return result;
    }

    /**
     * Only TYPE_APP_JUNK is handled. It returns groups keyed by app label, with unlabelled cache
     * files gathered in one "More" group. Matched files are tagged TYPE_APP_JUNK as a side effect.
     */
    public static ArrayList groupCacheFiles(Context context, int item, ArrayList junkFiles) {
        ArrayList result = new ArrayList();
        ArrayList allOthers = new ArrayList();
        switch (item) {
            case JunkFile.TYPE_APP_JUNK:
                Iterator it = junkFiles.iterator();
                while (it.hasNext()) {
                    JunkFile jfile = (JunkFile)it.next();
                    // Tracks whether the file has been placed, so each cache file lands in exactly
                    // one group.
                    boolean added = false;
                    if (jfile.isDeleted())
                        continue;
                    if (jfile.getPath().contains("cache") || jfile.getName().contains("cache")) {
                        if (jfile.getAppLabel() != null) {
                            Iterator groupIterator = result.iterator();
                            // The loop has no break and scans every group, but labels are unique
                            // among groups because a new group is only made when none matched.
                            while (groupIterator.hasNext()) {
                                JunkGroup group = (JunkGroup)groupIterator.next();
                                if (group.getName().equals(jfile.getAppLabel())) {
                                    group.getChildren().add(jfile);
                                    added = true;
                                }
                            }
                            if (!added) {
                                // A new app group takes the icon of its first file, which
                                // getFileIcon set from the app icon cache or a file-kind icon.
                                result.add(new JunkGroup(jfile.getAppLabel(), new ArrayList(), jfile
                                        .getIcon()));
                                ((JunkGroup)result.get(result.size() - 1)).getChildren().add(jfile);
                                added = true;
                            }
                        }
                        // Files with no app label go into a single "More" group, created when it
                        // is first needed, with the help icon.
                        if (!added) {
                            Iterator groupIterator = result.iterator();
                            while (groupIterator.hasNext()) {
                                JunkGroup group = (JunkGroup)groupIterator.next();
                                if (group.getName().equals("More")) { // add unknown
                                                  // cache file to
                                                  // "More" group
                                    group.getChildren().add(jfile);
                                    added = true;
                                }
                            }
                            if (!added) {
                                result.add(new JunkGroup("More", new ArrayList(), context
                                        .getResources().getDrawable(R.drawable.ic_help)));
                                ((JunkGroup)result.get(result.size() - 1)).getChildren().add(jfile);
                            }
                        }
                        jfile.setType(JunkFile.TYPE_APP_JUNK);
                        // Skips the tmp test below, so a cache file is handled only once.
                        continue;
                    }
                    if (jfile.getName().length() > 2
                            && jfile
                                    .getName()
                                    .substring(jfile.getName().length() - 3,
                                            jfile.getName().length()).equals("tmp")) {
                        allOthers.add(jfile);
                        jfile.setType(JunkFile.TYPE_APP_JUNK);
                    }
                }
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Wraps each collected File in a JunkFile. The name, absolute path and size are set before the
     * icon, because getFileIcon reads the path and name back from junkFile for the owner lookup.
     */
    private static ArrayList toJunkFiles(Context context, ArrayList files, List installedPackages) {
        ArrayList result = new ArrayList();
        Iterator itr = files.iterator();
        while (itr.hasNext()) {
            File file = (File)itr.next();
            JunkFile junkFile = new JunkFile();
            junkFile.setName(file.getName());
            junkFile.setPath(file.getAbsolutePath());
            junkFile.setSize(file.length());
            junkFile.setIcon(getFileIcon(context, file.getPath(), junkFile, installedPackages));
            result.add(junkFile);
        }
        return result;
    }

    /**
     * Builds the junk list for the given folder paths. Each path's listing is taken first, then
     * each listing is walked; a path that isn't a readable directory yields a null listing from
     * listFiles, which collectFiles skips. Progress moves from phase 0 during the walk to phase 1
     * just before conversion, which ScanTask shows as its closing message. installedPackages is
     * only used for owner lookup during conversion.
     */
    public static ArrayList scanJunk(Context context, List installedPackages,
    		ArrayList favoriteFolders, ScanTask ptask) {
        ArrayList result;
        ArrayList files = new ArrayList();
        progress = new ScanProgress();
        progress.phase = 0;
        scanTask = ptask;
        String fnames = "";
        ArrayList dirs = new ArrayList();
        Iterator it = favoriteFolders.iterator();
        while (it.hasNext()) {
        	String folderName = (String) it.next();
        	fnames += folderName + ", ";
            File dir = new File(folderName);
            dirs.add(dir.listFiles());
        }
        it = dirs.iterator();
        while (it.hasNext())
        	collectFiles((File[])it.next(), files);
        // final phase: converting the collected files into results
        progress.phase = 1;
        scanTask.reportProgress(progress);
        result = toJunkFiles(context, files, installedPackages);
        return result;
    }
    
    /**
     * Depth-first walk that appends candidate files to intoList and returns it. Directories
     * recurse and are not counted. Each plain file raises scannedCount, and also foundCount if it
     * is a candidate, and triggers one progress report, so a folder tree with 1000 files publishes
     * 1000 updates.
     */
    private static ArrayList collectFiles(File[] dirListing, ArrayList intoList) {
        File file;
    	if (dirListing != null) {
    		 for (int i = 0; i < dirListing.length; i++) {
    			 if (dirListing[i].isDirectory()) {
    				 collectFiles(dirListing[i].listFiles(), intoList);
    			 } else {
    				 	progress.scannedCount++;
    				 	file = dirListing[i];
    				 	if (isCandidate(file)) {
    				 		intoList.add(file);
    				 		progress.foundCount++;
    				 	}
    					scanTask.reportProgress(progress);
    	        	} 
    		 }
        }
    	return intoList;
    }
    
    private static boolean isCandidate(File file) {
    	String filePath = file.toString();
    	// A file qualifies if it is larger than 3 MiB (3*1024*1024 = 3145728 bytes), has "cache"
    	// anywhere in its full path, or ends in ".apk". The cache test sees parent folders too, so
    	// every file under a folder named with "cache" counts.
    	if (file.length() > 3*1024*1024 
    			|| filePath.contains("cache")
    			|| filePath.endsWith(".apk")) {
            return true;
		}
    	return false;
    }
    
    /**
     * True when the lower-cased name ends with any listed extension. The extensions carry no dot,
     * so the test is on the bare ending.
     */
    protected static boolean isAudio(String filePath) {
        boolean result = false;
        for (String ext : audioExtensions)
            if (filePath.toLowerCase().endsWith(ext))
                result = true;
        return result;
    }

    /**
     * Same suffix test as isAudio, so "Photo.JPG" lower-cases to a "jpg" ending and counts as an
     * image.
     */
    protected static boolean isImage(String filePath) {
        boolean result = false;
        for (String ext : imageExtensions)
            if (filePath.toLowerCase().endsWith(ext))
                result = true;
        return result;
    }

    protected static boolean isVideo(String filePath) {
        boolean result = false;
        for (String ext : videoExtensions)
            if (filePath.toLowerCase().endsWith(ext))
                result = true;
        return result;
    }    
}
