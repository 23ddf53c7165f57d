/*
 * Plain holder for one scan's results, handed through ResultDisplay to ResultScreens; the labels
 * start as "0 B", the flags start false and apps starts null.
 */
package com.melvevan.spe.main.boost;

import java.util.ArrayList;
import java.util.List;

public class ResultData {
    public long cacheSize;
    public long spaceSize;
    public long batteryTime;
    public long ramSize;
    public ArrayList apps = null;
    public String sizeLabel = "0 B";
    public ArrayList selected = new ArrayList();
    public boolean loaded = false;
    public String ramLabel = "0 B";
    public List items;
    public boolean scanned = false;
}
