/*
 * Fills a terminal-style list whose layout depends on the intent's "run" extra. When the value is
 * 1, startSteps posts StepRunnable. After that, each runStep call adds one name with its detail
 * and posts NextStepRunnable with the next index, one second apart, until CloseRunnable ends the
 * screen. For any other value, showAllResults adds every name and description at once and then
 * posts FinishRunnable. The names and descriptions arrays are read in parallel by index, and the
 * details come from /proc files through the shell helpers.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class MovieScreen extends Activity {
    private static String output = "";
    TextView title;
    String[] names ;
    String[] descriptions ;
    ArrayAdapter adapter;
    Button button;
    /**
     * Set to true once either flow has added its last entry; ButtonClickListener reads it.
     */
    boolean finished;
    /**
     * Copied from the "run" extra; CloseRunnable also checks it before setting a result.
     */
    int runType = 0;
    /**
     * Reports available memory in kilobytes (shifted by 10) and megabytes (shifted by 20), then
     * the low-memory flag, then the raw /proc/meminfo text. For example, 3221225472 bytes gives
     * 3145728k and 3072M. If execute throws, result stays null and "null" is appended.
     */
    private static String memoryInfo(Context c) {
        StringBuffer sb = new StringBuffer();
        ActivityManager am = (ActivityManager) c.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        sb.append("\nTotal Available Memory :").append(mi.availMem >> 10).append("k");
        sb.append("\nTotal Available Memory :").append(mi.availMem >> 20).append("M");
        sb.append("\nIn low memory situation:").append(mi.lowMemory);
        ShellReader runner = new ShellReader();
    	String result = null;
		try {
			result = runner.execute(new String[]{"/system/bin/cat", "/proc/meminfo"},
			        "/system/bin/");
		} catch (IOException e) {
			Log.i("fetch_process_info", "ex=" + e.toString());
		}
		sb.append("\n\n"+result);
        return sb.toString();
    }
    /**
     * Returns the output of cat /proc/cpuinfo, or null if execute throws.
     */
    private static String cpuInfo() {
    	ShellRunner runner = new ShellRunner();
    	String result = null;
		try {
			result = runner.execute(new String[]{"/system/bin/cat", "/proc/cpuinfo"},
			        "/system/bin/");
			Log.i("result", "result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
    /**
     * Joins the class names of running services, one per line. Because the loop runs while i<=50,
     * up to 51 names are listed. An empty string is returned when no service runs.
     */
    private String runningServices() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int i = 0;
        Iterator iterator = am.getRunningServices(0x7fffffff).iterator();
        if (!iterator.hasNext()){
        	return "";
        }
        String line = "";
        while(i<=50 && iterator.hasNext()){
        	ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo)iterator.next();
            line += runningServiceInfo.service.getClassName() + "\n";
            i++;
        }
        return line;
    }
    /**
     * Adds the wait line, then each name followed by its description, so descriptions must be at
     * least as long as names. Finally it marks the screen finished and posts FinishRunnable after
     * 1.5 seconds.
     */
    public void showAllResults(){
    	adapter.add("Please Wait....");
    	
    	for( int i=0;i<names.length;i++){
        	adapter.add(names[i]);
        	adapter.add(descriptions[i]);
        }
    	title.setText(getResources().getString(R.string.success));
		finished = true;
		new Handler().postDelayed(new FinishRunnable(MovieScreen.this),1500);
    }
    /**
     * Always adds the description at index first. For index 1 it then adds the CPU report, for
     * index 2 the memory report and for index 3 the service list. Index 0 and any other index get
     * only the description.
     */
    public void addDetail(int index){
    	switch(index){
    	case 1:
    		adapter.add(descriptions[index]);
    		adapter.add(cpuInfo());
    		break;
    	case 2:
    		adapter.add(descriptions[index]);
    		adapter.add(memoryInfo(MovieScreen.this));
    		break;
    	case 3:
    		adapter.add(descriptions[index]);
    		adapter.add(runningServices());
    		break;
    	default:
    		adapter.add(descriptions[index]);
    		break;
    	}
    }
    public void startSteps(String[] names,int index){
    	adapter.add("Please Wait....");
		title.setText("initializing..");
    	new Handler().postDelayed(new StepRunnable(MovieScreen.this, names, index),1000);
    }
    /**
     * When index has passed the last name, this marks the screen finished and posts CloseRunnable.
     * Otherwise it shows the step and posts index+1. With three names, steps 0, 1 and 2 run a
     * second apart, and the fourth call ends the sequence.
     */
    public void runStep(String[] names,int index){
    	if(names.length <= index){
			title.setText(getResources().getString(R.string.success));
			finished = true;
			new Handler().postDelayed(new CloseRunnable(MovieScreen.this),1000);
		}else{
			adapter.add(names[index]);
			title.setText(names[index]);
			addDetail(index);
			new Handler().postDelayed(new NextStepRunnable(MovieScreen.this, names, index+1),1000);
		}
    }
	/**
	 * Empty and without a super call, so the back key does not leave this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);                                                            
        setContentView(R.layout.movie_screen);
        MovieScreenCustomListView lv = (MovieScreenCustomListView) findViewById(R.id.lv);
        adapter = new MovieListAdapter(MovieScreen.this,R.layout.movie_screen_list_item,new ArrayList());
        button = (Button)findViewById(R.id.button);
        finished = false;
        title = (TextView)findViewById(R.id.title);
        Typeface tf = Typeface.createFromAsset(getAssets(), "windows_command_prompt.ttf");  
        title.setTypeface(tf);
        lv.setAdapter(adapter);
        lv.setClickable(false);
       
      
        // The launching intent must carry extras, or getExtras() returns null and this call fails.
        runType = getIntent().getExtras().getInt("run");
        if(runType == 1){
        	names = getResources().getStringArray(R.array.ulta_boost_arr);
        	descriptions = getResources().getStringArray(R.array.ulta_boost_arr_values);
        	
        }else{
        	// Only the all-at-once flow stretches the list to fill its parent.
        	lv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        	names = getResources().getStringArray(R.array.high_boost_arr);
        	descriptions = getResources().getStringArray(R.array.high_boost_arr_values);
        }
        adapter.clear();
        if(runType == 1){
        	startSteps(names, 0);
        }else{
        	showAllResults();
        }
        button.setOnClickListener(new ButtonClickListener(MovieScreen.this));
    }
}
