/*
 * Persists two app lists as encrypted text in the app's data directory: deleted-app entries in
 * delapps.s and per-package stop counts in stpdapps.s. Each save method truncates its file and
 * writes one encrypted line per entry. Each load method decrypts line by line and joins a line
 * with the following one when its decrypted text lacks ';'. Stop counts live in a caller-owned
 * HashMap of package name to Integer that incrementCount, incrementAll and getCount edit in
 * memory, so saveStoppedApps must run to keep them. A failed load of deleted apps writes an empty
 * file in its place.
 */
package com.melvevan.spe.data;

import android.content.Context;

import com.melvevan.spe.actions.appmanager.AppInfo;
import com.melvevan.spe.utils.DesCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppListStore {
   /**
    * Returns the whole days between now and the last update time of the first AppInfo whose
    * package name matches, floored by integer division, so 47 hours (169,200,000 ms) gives "1".
    * With no match it returns an empty string.
    */
   private static String daysSinceDeleted(String packageName, List appList) {
      for(Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
         AppInfo appInfo = (AppInfo)iterator.next();
         if (appInfo.getPackageName().equals(packageName)) {
            long lastUpdate = appInfo.getLastUpdateTime();
            return "" + (System.currentTimeMillis() - lastUpdate) / 1000L / 60L / 60L / 24L;
         }
      }

      return "";
   }

   /**
    * Lines are returned decrypted. Reading stops at end of file or at the first empty line.
    */
   public static ArrayList loadDeletedApps(Context context) {
      ArrayList deletedApps = new ArrayList();

      try {
         BufferedReader reader = new BufferedReader(new FileReader(AppDataManager.getDataDir(context) + "/delapps.s"));
         String nextLine = "";

         // An entry without ';' continues on the next line
         for(String line = reader.readLine(); line != null && line.length() != 0; line = nextLine) {
            if (line.length() > 0) {
               // Reads ahead so the loop can test whether this entry continues; the read-ahead
               // line becomes the next entry unless it is consumed below.
               nextLine = reader.readLine();
               // Only one following line is ever joined, and the test decrypts the unjoined line,
               // so the joined text is decrypted again below.
               if (!DesCipher.decrypt(line).contains(";") && nextLine != null) {
                  line = line + nextLine;
                  nextLine = reader.readLine();
               }

               deletedApps.add(DesCipher.decrypt(line));
            }
         }

         return deletedApps;
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // On a missing or unreadable file, this creates or truncates delapps.s with no entries and
      // returns an empty list; the null app list means no entry would be wrapped.
      deletedApps = new ArrayList();
      saveDeletedApps(deletedApps, context, (List)null);
      return deletedApps;
   }

   /**
    * Rewrites delapps.s from scratch, creating the parent directories and file when missing. With
    * a null appList every entry is encrypted unchanged. If daysSinceDeleted finds no match, the
    * entry becomes "?key=<entry>&days=;".
    */
   public static void saveDeletedApps(ArrayList deletedApps, Context context, List appList) {
      String path = AppDataManager.getDataDir(context) + "/delapps.s";

      try {
         File file = new File(path);
         if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
         }

         BufferedWriter writer = new BufferedWriter(new FileWriter(file));
         Iterator iterator = deletedApps.iterator();

         while(iterator.hasNext()) {
            String entry = (String)iterator.next();
            if (appList != null && !entry.contains("?key")) {
               // Wraps a package name as "?key=<entry>&days=<n>;" before encrypting, the same
               // layout that loadStoppedApps parses for counts; an entry that has it stays as it is.
               entry = DesCipher.encrypt("?key=" + entry + "&days=" + daysSinceDeleted(entry, appList) + ";");
               writer.write(entry);
            } else {
               entry = DesCipher.encrypt(entry);
               writer.write(entry);
            }

            writer.newLine();
            writer.flush();
         }

         writer.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Rewrites stpdapps.s with one encrypted "?key=<name>&count=<value>;" line per map key, in the
    * map's iteration order; an empty map leaves an empty file.
    */
   public static void saveStoppedApps(HashMap stoppedApps, Context context) {
      File file = new File(AppDataManager.getDataDir(context) + "/stpdapps.s");

      try {
         if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
         }

         BufferedWriter writer = new BufferedWriter(new FileWriter(file));
         Iterator iterator = stoppedApps.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            String entry = "?key=" + key + "&count=" + stoppedApps.get(key) + ";";
            entry = DesCipher.encrypt(entry);
            writer.write(entry);
            writer.newLine();
            writer.flush();
         }

         writer.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * A missing key starts at 1; stored values are cast to Integer, so the map must hold only
    * Integer counts.
    */
   public static void incrementCount(HashMap stoppedApps, String key) {
      if (stoppedApps.get(key) != null) {
         stoppedApps.put(key, (Integer)  stoppedApps.get(key) + 1);
      } else {
         stoppedApps.put(key, 1);
      }

   }

   /**
    * Each occurrence in the list counts once, so a package listed twice gains 2.
    */
   public static void incrementAll(HashMap stoppedApps, ArrayList packageNames) {
      Iterator iterator = packageNames.iterator();

      while(iterator.hasNext()) {
         String packageName = (String)iterator.next();
         incrementCount(stoppedApps, packageName);
      }

   }

   /**
    * An absent key reads as 0 without being added.
    */
   public static int getCount(HashMap stoppedApps, String key) {
      return stoppedApps.get(key) != null ? (Integer)stoppedApps.get(key) : 0;
   }

   /**
    * Rebuilds the count map from stpdapps.s. A missing file gives an empty map, and an entry that
    * fails to parse ends loading, keeping the entries read before it.
    */
   public static HashMap loadStoppedApps(Context context) {
      HashMap stoppedApps = new HashMap();

      try {
         BufferedReader reader = new BufferedReader(new FileReader(AppDataManager.getDataDir(context) + "/stpdapps.s"));
         String nextLine = "";

         for(String line = reader.readLine(); line != null && line.length() != 0; line = nextLine) {
            if (line.length() > 0) {
               // An entry without ';' continues on the next line
               nextLine = reader.readLine();
               if (!DesCipher.decrypt(line).contains(";") && nextLine != null) {
                  line = line + nextLine;
                  nextLine = reader.readLine();
               }

               // Entry format: ?key=<name>&count=<count>;
               String entry = DesCipher.decrypt(line);
               int keyIndex = entry.lastIndexOf("?key=");
               int separatorIndex = entry.lastIndexOf("&");
               // The + 7 skips "&count=". For "?key=com.a&count=12;" the '&' is at 10, so the
               // count is substring(17, 19) = "12" and the key is substring(5, 10) = "com.a".
               int count = Integer.parseInt(entry.substring(separatorIndex + 7, entry.lastIndexOf(";")));
               stoppedApps.put(entry.substring(keyIndex + 5, separatorIndex), count);
            }
         }

         reader.close();
      } catch (StringIndexOutOfBoundsException e) {
         e.printStackTrace();
      } catch (NumberFormatException e) {
         e.printStackTrace();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return stoppedApps;
   }
}
