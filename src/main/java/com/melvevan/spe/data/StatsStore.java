/*
 * Keeps the app's running statistics in an in-memory HashMap from Integer slot number to Long
 * value, loaded at construction from an encrypted stats.s and written back only by saveStats.
 * Loading tries the data directory first, then the copy in the app folder, and otherwise uses
 * zeros for slots 0 to 21. Most getters create a missing slot with 0 through its setter. The
 * setters for days, size, hours and auto clean-up count first compare the new value against rank
 * thresholds and may record an achievement in slot 9, which in turn can switch the mode in slot
 * 10.
 */
package com.melvevan.spe.data;

import android.content.Context;

import com.melvevan.spe.R;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.DesCipher;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class StatsStore {
   /**
    * Maps slot number to value; every setter stores a long, because the getters cast values back
    * to Long.
    */
   private HashMap stats;
   private Context context;

   public static int toHours(long millis) {
      return (int)(millis / 1000L / 60L / 60L);
   }

   public StatsStore(Context context) {
      // Assigned before loadStats, which needs it to resolve the data directory and app folder
      // paths.
      this.context = context;
      this.stats = this.loadStats();
      if (this.stats == null) {
         this.resetDefaults();
      }
   }

   /**
    * Records countType as the new achievement (slot 9) when the incoming value reaches any of the
    * three thresholds that the stored slot value has not yet reached. Callers must run this before
    * storing the new value, or the comparison sees the new value and never fires. The slot is
    * unboxed only once a threshold is reached, so it must be present by then.
    */
   private void checkThresholds(int countType, long millis, int hashMapKey) {
      // Take thresholds 10, 20 and 30, a stored 15 and an incoming 25. The first pair holds since
      // 15 ≥ 10, but the second fails since 25 ≥ 20 while 15 < 20, so the else branch sets the
      // achievement. An incoming value below all thresholds, or a stored value already past every
      // threshold the new value reaches, takes the empty branch.
      if ((millis < RankInfo.getThreshold(countType, '1') || (Long)this.stats.get(hashMapKey) >= (long) RankInfo.getThreshold(countType, '1')) && (millis < RankInfo.getThreshold(countType, '2') || (Long)this.stats.get(hashMapKey) >= (long) RankInfo.getThreshold(countType, '2')) && (millis < RankInfo.getThreshold(countType, '3') || (Long)this.stats.get(hashMapKey) >= (long) RankInfo.getThreshold(countType, '3'))) {
      }
      else {
         this.setNewAchievement((long)countType);
      }
   }

   /**
    * Replaces the map with defaults and writes them to stats.s without stamping a save time. Slots
    * 8, 10 and 12 to 17 are not set here, and saveStats stops at the first absent slot, so the
    * file written here holds slots 0 to 7 only.
    */
   private void resetDefaults() {
      this.stats = new HashMap();
      this.setFreedMemory(0L);
      this.setDays(0L);
      this.setInstalledAppsSize(0L);
      this.setHours(0L);
      this.setPending(0L);
      this.setAutoCleanCount(0L);
      this.setLastSaved(100L);
      this.setExtra(0L);
      this.setNewAchievement(0L);
      this.setPeriod(0L);
      this.setRetry(0L);
      this.setRank(0L);
      this.setInterval(0L);
      this.setFirstRun(0L);
      this.saveStats(false);
   }

   public long getNewAchievement() {
      this.ensureKey(9);
      return (Long)this.stats.get(Integer.valueOf(9));
   }

   /**
    * Adds 0L for an absent slot so the following Long cast never meets null.
    */
   public void ensureKey(int key) {
      if (!this.stats.containsKey(key)) {
         this.stats.put(key, 0L);
      }

   }

   /**
    * With updateSaved true, the current time goes into slot 6 first so that it is part of what is
    * written. The file is truncated and receives the encrypted text of all values joined with
    * "\n", which loadStats splits again after decrypting.
    */
   public void saveStats(boolean updateSaved) {
      try {
         if (this.stats != null) {
            if (updateSaved) {
               this.setLastSaved(System.currentTimeMillis());
            }

            String content = "";

            // One value per line, written in key order until the first missing key
            for(int i = 0; this.stats.get(i) != null; ++i) {
               // No setter here fills slots 14 to 17, so slots 18 to 21 are written only when the
               // map came from loadStats, which fills all 22 slots.
               content = content + this.stats.get(i).toString() + "\n";
            }

            content = DesCipher.encrypt(content);
            File file = new File(AppDataManager.getDataDir(this.context) + "/stats.s");
            if (!file.exists()) {
               file.getParentFile().mkdir();
               file.createNewFile();
            }

            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
            writer.close();
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public long getPlaceholder() {
      return 0L;
   }

   /**
    * Types 1 to 4 map to hours, size, days and the auto clean-up count. Any other type yields "0".
    */
   public String formatStat(int type) {
      String result;
      switch(type) {
      case 1:
         String hoursText;
         if (this.getHours() != 0L) {
            // Slot 4 holds milliseconds, floored to whole hours: 9,000,000 ms gives "2h".
            hoursText = this.getHours() / 1000L / 60L / 60L + "h";
         } else {
            hoursText = "0h";
         }

         result = hoursText;
         break;
      case 2:
         // Reads slot 8, not the installed size in slot 2. A value of 512 gives "512MB", and
         // values above 1000 go to StorageUtils.formatMbOrGb.
         result = this.getSize() > 1000L?StorageUtils.formatMbOrGb(this.getSize()):this.getSize() + "MB";
         break;
      case 3:
         result = this.getDays() + "";
         break;
      case 4:
         result = this.getAutoCleanCount() + "";
         break;
      default:
         result = "0";
      }

      return result;
   }

   public String formatHours(long millis) {
      // Keeps one decimal place: 5,400,000 ms becomes "1.5" followed by a space and the localized
      // hours string.
      return (new DecimalFormat("#0.0")).format((float)millis / 1000.0F / 60.0F / 60.0F) + " " + this.context.getString(R.string.hours);
   }

   public long getAutoCleanCount() {
      if (!this.stats.containsKey(Integer.valueOf(5))) {
         // Goes through setAutoCleanCount, so even this default runs the threshold check.
         this.setAutoCleanCount(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(5));
   }

   public void setHighestPercentage(int percentage) {
      // The int is widened to long because getHighestPercentage casts the slot to Long.
      this.stats.put(Integer.valueOf(12), (long)percentage);
   }

   public void setNewAchievement(long achievementType) {
      this.stats.put(Integer.valueOf(9), achievementType);
      // Zero clears slot 9 without touching the mode. getMode creates slot 10 as 0 if absent, so
      // any nonzero achievement sets mode 2 unless the mode is already 1.
      if (achievementType != 0L && this.getMode() != 1L) {
         this.setMode(2L);
      }

   }

   public long getDays() {
      if (!this.stats.containsKey(Integer.valueOf(1))) {
         this.setDays(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(1));
   }

   public void setStage(int stage) {
      this.stats.put(Integer.valueOf(13), (long)stage);
   }

   /**
    * Stores the installed apps' summed size in slot 2.
    */
   public void setInstalledAppsSize(long installedAppsSize) {
      this.stats.put(Integer.valueOf(2), installedAppsSize);
   }

   public long getInstalledAppsSize() {
      // Unlike most getters, an absent slot reads as 0 without being stored, so saveStats stops
      // before it.
      return this.stats.containsKey(Integer.valueOf(2))?(Long)this.stats.get(Integer.valueOf(2)):0L;
   }

   public long getExtra() {
      return this.stats.containsKey(Integer.valueOf(7))?(Long)this.stats.get(Integer.valueOf(7)):0L;
   }

   public void setAutoCleanCount(long count) {
      // The check must precede the put, since it compares against the value still stored in slot
      // 5.
      this.checkThresholds(4, count, 5);
      this.stats.put(Integer.valueOf(5), count);
   }

   public long getSize() {
      // Slot 8 is separate from slot 2; only setSize writes it.
      return this.stats.containsKey(Integer.valueOf(8))?(Long)this.stats.get(Integer.valueOf(8)):0L;
   }

   public void setDays(long days) {
      this.checkThresholds(3, days, 1);
      this.stats.put(Integer.valueOf(1), days);
   }

   public long getFreedMemory() {
      if (!this.stats.containsKey(Integer.valueOf(0))) {
         this.setFreedMemory(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(0));
   }

   public void setExtra(long extra) {
      this.stats.put(Integer.valueOf(7), extra);
   }

   public long getHours() {
      if (!this.stats.containsKey(Integer.valueOf(4))) {
         this.setHours(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(4));
   }

   public void setSize(long size) {
      this.checkThresholds(2, size, 8);
      this.stats.put(Integer.valueOf(8), size);
   }

   public String getHoursText() {
      if (!this.stats.containsKey(Integer.valueOf(4))) {
         this.setHours(0L);
      }

      // formatHours receives milliseconds, so a stored 3,600,000 reads as "1.0" hours.
      return this.formatHours((Long)this.stats.get(Integer.valueOf(4)));
   }

   public void setFreedMemory(long freedMemory) {
      this.stats.put(Integer.valueOf(0), freedMemory);
   }

   public int getHighestPercentage() {
      if (!this.stats.containsKey(Integer.valueOf(12))) {
         this.setHighestPercentage(0);
      }

      return MiscUtils.clampToInt((Long)this.stats.get(Integer.valueOf(12)));
   }

   public void setHours(long hours) {
      // Zero skips the threshold check. Otherwise the check receives the milliseconds, the unit of
      // the stored value and of the hour thresholds.
      if (hours != 0L) {
         this.checkThresholds(1, hours, 4);
      }

      this.stats.put(Integer.valueOf(4), hours);
   }

   public HashMap getStats() {
      // Returns the live map, so changes made through it affect this store and the next saveStats.
      return this.stats;
   }

   public void setPending(long pending) {
      this.stats.put(Integer.valueOf(3), pending);
   }

   public long getBackoff() {
      if (!this.stats.containsKey(Integer.valueOf(19))) {
         // Slot 19 is the one setInterval writes, so backoff and interval share a value.
         this.setInterval(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(19));
   }

   public void setRetry(long retry) {
      this.stats.put(Integer.valueOf(18), retry);
   }

   public long getLastSaved() {
      if (!this.stats.containsKey(Integer.valueOf(6))) {
         this.setLastSaved(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(6));
   }

   public void setInterval(long interval) {
      this.stats.put(Integer.valueOf(19), interval);
   }

   public long getPeriod() {
      if (!this.stats.containsKey(Integer.valueOf(11))) {
         this.setPeriod(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(11));
   }

   public void setLastSaved(long lastSaved) {
      this.stats.put(Integer.valueOf(6), lastSaved);
   }

   public int getStage() {
      if (!this.stats.containsKey(Integer.valueOf(13))) {
         this.setStage(0);
      }

      return MiscUtils.clampToInt((Long)this.stats.get(Integer.valueOf(13)));
   }

   public void setPeriod(long period) {
      this.stats.put(Integer.valueOf(11), period);
   }

   public long getFirstRun() {
      if (!this.stats.containsKey(Integer.valueOf(21))) {
         this.setFirstRun(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(21));
   }

   public void setFirstRun(long firstRun) {
      this.stats.put(Integer.valueOf(21), firstRun);
   }

   public long getMode() {
      if (!this.stats.containsKey(Integer.valueOf(10))) {
         this.setMode(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(10));
   }

   public void setMode(long mode) {
      this.stats.put(Integer.valueOf(10), mode);
   }

   public long getRank() {
      if (!this.stats.containsKey(Integer.valueOf(20))) {
         this.setRank(0L);
      }

      return (Long)this.stats.get(Integer.valueOf(20));
   }

   public void setRank(long rank) {
      this.stats.put(Integer.valueOf(20), rank);
   }

   /**
    * Joins the file's lines with no separator, decrypts the whole, splits it on "\n" and parses
    * one long per slot for slots 0 to 21. A file with 14 values fills slots 0 to 13 and sets slots
    * 14 to 21 to 0; values past the 22nd are ignored.
    */
   public HashMap loadStats() {
      HashMap map = new HashMap();

      try {
         BufferedReader reader = new BufferedReader(new FileReader(AppDataManager.getDataDir(this.context) + "/stats.s"));

         try {
            String content = "";

            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
               content = content + line;
            }

            reader.close();
            String[] values = DesCipher.decrypt(content).split("\n");
            if (values != null) {
               for(int i = 0; i < 22; ++i) {
                  if (values.length > i && values.length != 0) {
                     map.put(i, Long.parseLong(values[i]));
                  } else {
                     map.put(i, 0L);
                  }
               }
            }

            return map;
         } catch (NumberFormatException e) {
            // A value that is not a number replaces everything with defaults, overwriting stats.s,
            // and the new default map is returned.
            this.resetDefaults();
            return this.stats;
         } catch (FileNotFoundException e) {
            e.printStackTrace();

            // Fall back to the copy in the app folder and store it in the data dir
            try {
               BufferedReader fallbackReader = new BufferedReader(new FileReader(AppDataManager.getAppFolder(this.context) + "/stats.s"));
               String fallbackContent = "";

               for(String line = fallbackReader.readLine(); line != null; line = fallbackReader.readLine()) {
                  fallbackContent = fallbackContent + line;
               }

               fallbackReader.close();
               String[] fallbackValues = DesCipher.decrypt(fallbackContent).split("\n");
               if (fallbackValues != null) {
                  for(int i = 0; i < 22; ++i) {
                     try {
                        if (fallbackValues.length > i && fallbackValues.length != 0) {
                           map.put(i, Long.parseLong(fallbackValues[i]));
                        } else {
                           map.put(i, 0L);
                        }
                     } catch (NumberFormatException parseError) {
                        parseError.printStackTrace();
                        // In the app-folder copy, a bad value also resets to defaults and stops
                        // parsing, leaving map as the default map.
                        this.resetDefaults();
                        map = this.stats;
                        break;
                     }
                  }
               }

               this.saveStats(false);
               return map;
            } catch (FileNotFoundException fallbackError) {
               fallbackError.printStackTrace();
            } catch (IOException fallbackError) {
               fallbackError.printStackTrace();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      } catch (FileNotFoundException e) {
         // Fall back to the copy in the app folder and store it in the data dir
         try {
            BufferedReader fallbackReader = new BufferedReader(new FileReader(AppDataManager.getAppFolder(this.context) + "/stats.s"));
            String fallbackContent = "";

            for(String line = fallbackReader.readLine(); line != null; line = fallbackReader.readLine()) {
               fallbackContent = fallbackContent + line;
            }

            fallbackReader.close();
            String[] fallbackValues = DesCipher.decrypt(fallbackContent).split("\n");
            if (fallbackValues != null) {
               for(int i = 0; i < 22; ++i) {
                  try {
                     if (fallbackValues.length > i && fallbackValues.length != 0) {
                        map.put(i, Long.parseLong(fallbackValues[i]));
                     } else {
                        map.put(i, 0L);
                     }
                  } catch (NumberFormatException parseError) {
                     parseError.printStackTrace();
                     this.resetDefaults();
                     map = this.stats;
                     break;
                  }
               }
            }

            this.saveStats(false);
            return map;
         } catch (FileNotFoundException fallbackError) {
            fallbackError.printStackTrace();
         } catch (IOException fallbackError) {
            fallbackError.printStackTrace();
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached whenever no earlier path returned: every slot from 0 to 21 is set to 0,
      // overwriting any partial values, and nothing is written to disk.
      for(int i = 0; i < 22; ++i) {
         map.put(i, 0L);
      }

      return map;
   }
}
