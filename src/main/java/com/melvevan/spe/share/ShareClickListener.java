/*
 * Shares the achievement picture from the parent dialog. On click it writes the picture as a PNG
 * to a temp file in the external cache directory, then opens a share chooser with that file, a
 * subject and a text. The dialog is cancelled after every click, whether or not sharing started.
 */
package com.melvevan.spe.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//Handle the share button
class ShareClickListener implements View.OnClickListener {

	final ShareAchievementDialog dialog;
	final Context context;

	ShareClickListener(ShareAchievementDialog parentDialog, Context context) {
		this.dialog = parentDialog;
		this.context = context;
	}

//when clicking on the share button
@Override
public void onClick(View v) {	
	ViewUtils.animateClick(context, v, true);
	
	//get a bitmap from the associated sharePictureView.
	Bitmap bitmap=dialog.sharePictureView.getShareAchievementBitmap();
	
	//Share intent
    Intent share = new Intent(android.content.Intent.ACTION_SEND);

    //create new data manager
    AppDataManager dataManager=new AppDataManager();
    
    //load settings before we do anything
    dataManager.loadSettings(context);
    
    // With no bitmap nothing is shared, and the click only closes the dialog.
    if (bitmap != null) {
    	share.setType("image/png");
    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality argument 100 has no effect.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
    	try {
			// createTempFile inserts a unique part between the prefix and the suffix, so repeated
			// shares create separate files.
			File file = File.createTempFile("ash_do_shared", ".png", context.getExternalCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes.toByteArray());
			out.close();
        	share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.toString()));
        	share.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.see_what_i_have_done));
        	share.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.can_you_do_better)+" "+ context.getString(R.string.get_droid_optimizer) +": https://play.google.com/store/apps/details?id=com.melvevan.spe");	
        	context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    	} catch (IOException e) {
			// When the write fails the chooser is not shown, but the dialog is still cancelled
			// below.
			e.printStackTrace();
		}
    }
    
    dialog.asDialog().cancel();
}

}
