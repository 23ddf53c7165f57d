package com.melvevan.spe.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.main.boost.ResultScreens;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.StorageUtils;

import java.util.ArrayList;

/**
 * View that the achievement/ranking is drawn on
 */
public class AchievementShareView extends View {

    /**
     * Bitmap the view is drawn into and that can be used with other uses too like sharing
     */
    private Bitmap shareBitmap;

    private Canvas canvas = new android.graphics.Canvas();
    private Paint bitmapPaint;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint whitePaint;
    private Matrix scaleMatrix;
    //width of the bitmap, grows with the text drawn
    private int width = 200;
    //height the bitmap is created with
    private int initialWidth = 0;
    //height of the drawn card
    private int height = 320;
    //big icon drawn on the right side
    private Drawable mainIcon;
    /**
     * Bronze achievement icon
     */
    private Drawable bronzeIcon;
    /**
     * Silver achievement icon
     */
    private Drawable silverIcon;
    /**
     * Gold achievement icon
     */
    private Drawable goldIcon;

    private String detailText = "";
    private String subtitleText = "";
    private String titleText = "";
    private String level = "0";
    private float contentScale = 1f;

    //scale that the view has to be drawn at so it fits the maxWidth set
    private float scale;
    //maximum width in pixels in unscaled space for the view
    private float maxWidth;
    /**
     * initialWidthInDps as passed, with no dp conversion; it caps maxWidth.
     */
    private float baseWidth;

    //type of content displayed. 0 and 5 -> rank, 1-4 achievements, 6 -> closed apps
    private int type = 0;

    private Context context;
    private ResultData stats;
    private Drawable cubeSide;

    /**
     * Create a new view showing a rank, an achievement or the closed apps
     *
     * @param context             context needed to load icons
     * @param size                not used
     * @param initialWidthInDps   height the bitmap is created with, also the upper limit of the maximum width
     * @param type                type of content displayed
     * @param resultData          the stats to display in the view
     * @param bitmapMaxWidthInDps the maximum width the view should be drawn at
     * @param stats               the closed apps to display
     */
    public AchievementShareView(Context context, int size, int initialWidthInDps, int type, StatsStore
            resultData, float bitmapMaxWidthInDps, ResultData stats) {
        super(context);
        // maxWidth is capped at initialWidthInDps, which is also the height of the first bitmap.
        maxWidth = bitmapMaxWidthInDps;
        baseWidth = initialWidthInDps;
        if (maxWidth > baseWidth)
            maxWidth = baseWidth;
        width = 200;
        this.initialWidth = (int) baseWidth;
        this.context = context;
        this.stats = stats;
        setupContent(context, width, this.initialWidth, type, resultData);
    }

    /**
     * For type 6, grows height to fit the rows of app icons and lowers the scale to match. It uses
     * the same 40 px cells and 160 px margin as drawAppIcons, so both must change together.
     */
    private void fitScale() {
        int got = 0;
        int iconsPerRow = 1;
        ArrayList<ApplicationInfo> usedApps = stats.apps;
        ResultScreens.removeDuplicateApps(usedApps);
        int rowsHeight = 40;
        int nextLineOffset = 170;
        for (int i = 0; i < usedApps.size(); i++) {
            // The first index whose cell passes width - 160 sets how many icons fit in a row.
            // Width 400 gives index 5, so 6 per row.
            if (got == 0 && i * 40 + 30 + 30 > width - 160) {
                got = 1;
                iconsPerRow = i + 1;
            }
            //check if next row is needed
            if (i % iconsPerRow * 40 + 30 + 40 + 30 > width - 160) {
                nextLineOffset += 40;
                rowsHeight += 40;
            }
        }
        // Acts only while the card is shorter than initialWidth. height then becomes rowsHeight + 278, at
        // least 318.
        if (height < initialWidth)
            if ((nextLineOffset + rowsHeight + 278) > height) {
                height = rowsHeight + 278;
                // Both operands are int, so this is whole-number division. initialWidth 700 and
                // height 318 give 2; a height above initialWidth gives 0, which the next test
                // skips.
                float newScale = initialWidth / height;
                if (newScale != 0 && newScale < scale) {
                    scale = newScale;
                    scaleMatrix.setScale(scale, scale);
                }
            }
    }

    /**
     * Draw the icons of the apps that were closed
     *
     * @param resultData   stats containing the apps that were closed
     * @param canvasToDraw canvas to draw the icons on
     * @return true everything is good
     */
    private boolean drawAppIcons(ResultData resultData, Canvas canvasToDraw) {
        Drawable icon;

        ArrayList<ApplicationInfo> usedApps = resultData.apps;
        ResultScreens.removeDuplicateApps(usedApps);

        //setup drawing of usedApps
        int offsetForNextLine = 170;
        int widthUsed = 1;

        //the offset the icons already drawn have to each other
        int appOffset = 0;
        //row the apps are drawn in
        int row = 1;
        boolean needsNextRow = false;
        for (int i = 0; i < usedApps.size(); i++) {

            // Same row-size rule as fitScale.
            if (!needsNextRow && i * 40 + 30 + 30 > width - 160) {
                needsNextRow = true;
                widthUsed = i + 1;
            }
            // Rows wrap only once the row size is known; while widthUsed is 1, every index is a
            // multiple of it. If index 0 already overflows, widthUsed stays 1 and all icons stay
            // on one row.
            if (i != 0)
                if (widthUsed != 1)
                    if (i % widthUsed == 0) {
                        offsetForNextLine += 40;
                        appOffset = 0;
                        row += 1;
                    }

            icon = usedApps.get(i).loadIcon(context.getPackageManager());
            // Each icon is 30 px square in a 40 px cell. Index 2 on the first row spans x 110..140
            // and y 180..210.
            icon.setBounds(appOffset * 40 + 30, offsetForNextLine + 10, appOffset * 40 + 30 + 40 - 10, offsetForNextLine + 40);
            icon.draw(canvasToDraw);

            // The exit badge is loaded again for every app and drawn over the same bounds at alpha
            // 200 of 255.
            icon = context.getResources().getDrawable(R.drawable.ic_exit);
            icon.setAlpha(200);
            icon.setBounds(appOffset * 40 + 30, offsetForNextLine + 10, appOffset * 40 + 30 + 40 - 10, offsetForNextLine + 40);
            icon.draw(canvasToDraw);

            appOffset++;
        }
        return true;
    }

    /**
     * Sets up the bitmap, paints and texts for one type. Types 1-4 set mainIcon; any type above 6
     * leaves it null, and onDraw calls setBounds on it.
     */
    public void setupContent(Context context, int width, int initialWidth, int type, StatsStore stats) {
        SharedPreferences prefs = context.getSharedPreferences("Hibernation", Context.MODE_PRIVATE);
        // The width and initialWidth parameters hide the fields. The first bitmap is width by
        // initialWidth.
        shareBitmap = Bitmap.createBitmap(width, initialWidth, Bitmap.Config.ARGB_8888);
        this.type = type;
        //setup matrix so everything is drawn in a resolution independent way
        scaleMatrix = new Matrix();
        float padding = MiscUtils.dpToPx(getContext(), 10);
        if (maxWidth == 0)
            maxWidth = 300;

        // Example: maxWidth 300, 30 px padding and width 200 give 300 / 230, about 1.30. Text
        // fitting and fitScale only ever lower it.
        scale = maxWidth / (padding + width);
        scaleMatrix.setScale(scale, scale);

        canvas = new android.graphics.Canvas();
        canvas.setBitmap(shareBitmap);

        //setup bitmap paint
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        //setup canvasStroke paint
        strokePaint = new Paint();
        strokePaint.setFilterBitmap(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(context.getResources().getColor(R.color.hundert_blue1));
        strokePaint.setStyle(Paint.Style.STROKE);

        //setup backgroundColor paint
        fillPaint = new Paint();
        fillPaint.setFilterBitmap(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.hundert_blue1));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //setup title paint
        titlePaint = new Paint();
        titlePaint.setColor(context.getResources().getColor(R.color.hundert_blue1));
        titlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        titlePaint.setTextSize(32);
        titlePaint.setAntiAlias(true);

        //setup subtitle paint
        subtitlePaint = new Paint();
        subtitlePaint.setColor(Color.DKGRAY);
        subtitlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        subtitlePaint.setTextSize(24);
        subtitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        subtitlePaint.setAntiAlias(true);

        //setup white paint
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        cubeSide = context.getResources().getDrawable(R.drawable.logo_droidoptimizer);

        if (type == 0) {
            RankInfo currentRank = new RankInfo(context, stats);
            mainIcon = currentRank.getBigIcon();
            titleText = context.getString(R.string.im_now) + " " + currentRank.getRankName() + "!";
            // getHours() is divided by 3,600,000, giving whole hours from milliseconds: 5,400,000
            // gives 1. The hibernation value falls back to 1 when the preference is unset.
            detailText =
                    StorageUtils.formatBytes(stats.getFreedMemory()) + " " + context.getString(R.string.freed_memory_ever) + "\n"
                            + stats.getDays() + " " + context.getString(R.string.apps_closed) + "\n"
                            + context.getString(R.string.deleted_files) + ": " + StorageUtils.formatMbOrGb(stats.getSize()) + "\n"
                            + context.getString(R.string.good_night_scheduler_total_hours) + ": " + stats.getHours() / 3600000L + "\n"
                            + context.getString(R.string.autocleanupschedule) + ": " + stats.getAutoCleanCount()+ "\n"
                            +context.getString(R.string.hibernationvalue) + " : "+String.valueOf(prefs.getInt("hib_perent", 1))+"%";

        } else  if (type == 5) {
            // Same details as type 0; only the title differs.
            RankInfo currentRank = new RankInfo(context, stats);
            mainIcon = currentRank.getBigIcon();
            titleText = "You got " + currentRank.getRankName() + "!";
            detailText =
                    StorageUtils.formatBytes(stats.getFreedMemory()) + " " + context.getString(R.string.freed_memory_ever) + "\n"
                            + stats.getDays() + " " + context.getString(R.string.apps_closed) + "\n"
                            + context.getString(R.string.deleted_files) + ": " + StorageUtils.formatMbOrGb(stats.getSize()) + "\n"
                            + context.getString(R.string.good_night_scheduler_total_hours) + ": " + stats.getHours()/3600000L + "\n"
                            + context.getString(R.string.autocleanupschedule) + ": " + stats.getAutoCleanCount()+ "\n"
                            +context.getString(R.string.hibernationvalue) + " : "+String.valueOf(prefs.getInt("hib_perent", 1))+"%";
        } else if (type == 6) {
            mainIcon = getResources().getDrawable(R.drawable.onet2);
            ResultScreens.removeDuplicateApps(this.stats.apps);
            titleText = this.stats.apps.size() + " " + context.getString(R.string.apps_closed);
            detailText = context.getString(R.string.new_free_memory) + ": " + this.stats.ramLabel;
            // Text must be measured before fitScale and before the bitmap is rebuilt. fitScale
            // reads the widened width, and the bitmap needs the final width and height.
            fitTextWidth(titleText, 24f, 116f, titlePaint, canvas);
            fitTextWidth(detailText, 24f, 116f + 40, subtitlePaint, canvas);

            fitScale();
            //recreate the bitmap with the size needed for the app icons
            shareBitmap = Bitmap.createBitmap(this.width, height, Bitmap.Config.ARGB_8888);
            canvas = new android.graphics.Canvas(shareBitmap);
        } else {
            titleText = context.getString(R.string.new_achievement) + "!";

            bronzeIcon = context.getResources().getDrawable(R.drawable.ic_achievement_bronze_big);
            silverIcon = context.getResources().getDrawable(R.drawable.ic_achievement_silver_big);
            goldIcon = context.getResources().getDrawable(R.drawable.ic_achievement_gold_big);

            if (type == 3) {
                mainIcon = context.getResources().getDrawable(R.drawable.ic_clean);
                detailText = stats.getDays() + " " + context.getString(R.string.apps_closed);
                subtitleText = context.getString(R.string.achiev_stopped_apps);
                // onDraw reads the first character of level to pick medals, so it must not be
                // empty.
                this.level = RankInfo.getLevelCode(3, stats, 1);
            } else if (type == 4) {
                mainIcon = context.getResources().getDrawable(R.drawable.ic_autoclean);
                detailText = context.getString(R.string.auto_actions) + ": " + stats.getAutoCleanCount();
                subtitleText = context.getString(R.string.achiev_auto_clean);
                this.level = RankInfo.getLevelCode(4, stats, 5);
            } else if (type == 2) {
                mainIcon = context.getResources().getDrawable(R.drawable.ic_findjunk);
                detailText = context.getString(R.string.deleted_files) + ": " + stats.getSize();
                subtitleText = context.getString(R.string.achiev_junk_deleted);
                this.level = RankInfo.getLevelCode(2, stats, 8);
            } else if (type == 1) {
                mainIcon = context.getResources().getDrawable(R.drawable.ic_goodnight);
                detailText = context.getString(R.string.good_night_scheduler_total_hours) + ": " + stats.getHours() / 3600000L;
                subtitleText = context.getString(R.string.achiev_used_scheduler);
                this.level = RankInfo.getLevelCode(1, stats, 4);
            }
        }
        invalidate();
    }

    /**
     * Widen the view so the text fits and adjust the scale, without drawing
     *
     * @param text         text, lines separated by line breaks
     * @param right        x position of the text
     * @param top          y position of the text
     * @param paint        text paint
     * @param canvasToDraw canvas the text will be drawn on
     * @return always true
     */
    public boolean fitTextWidth(String text, float right, float top, Paint paint, Canvas canvasToDraw) {
        int offset = 0;
        String[] tSplit = text.split("\n");
        boolean retValue = true;
        int textSize = (int) (paint.getTextSize() + paint.getTextSize() / 4);
        for (int i = 0; i < tSplit.length; i++) {

            offset += textSize;

            int newWidth = (int) paint.measureText(tSplit[i]);
            int offsetToFit = 170;
            if (type == 6)
                offsetToFit = 96;
            // width becomes the widest line plus 170 px (96 for type 6) and never shrinks. A 300
            // px line gives width 470 and, with maxWidth 300, scale 300 / 640.
            if (width < newWidth + offsetToFit) {
                width = newWidth + offsetToFit;

                float newScale = maxWidth / (width + 170);
                if (scale > newScale) {
                    scale = newScale;
                    scaleMatrix.setScale(scale, scale);
                }
            }
        }
        return retValue;
    }

    /**
     * Draw text line by line and widen the view if a line does not fit
     *
     * @param text         text, lines separated by line breaks
     * @param right        x position of the text
     * @param top          y position of the text
     * @param paint        text paint
     * @param canvasToDraw canvas to draw on
     * @return true if the scale did not change
     */
    public boolean drawTextLines(String text, float right, float top, Paint paint, Canvas canvasToDraw) {
        int offset = 0;
        int linesDrawn = 0;
        String[] tSplit = text.split("\n");
        boolean retValue = true;
        // Line step is 1.25 times the text size. The 32 px title gives 40, which is why the detail
        // text starts 40 below the title.
        int textSize = (int) (paint.getTextSize() + paint.getTextSize() / 4);
        for (int i = 0; i < tSplit.length; i++) {
            Log.e("" + i, tSplit[i]);

            canvasToDraw.drawText(tSplit[i], right, offset + top, paint);
            offset += textSize;

            int newWidth = (int) paint.measureText(tSplit[i]);
            int offsetToFit = 170;
            if (type == 6)
                offsetToFit = 90;
            if (width < newWidth + offsetToFit) {
                width = newWidth + offsetToFit;
                // The new bitmap replaces shareBitmap and the canvas field. The remaining lines
                // still go to canvasToDraw, the old bitmap, so they show only after a redraw.
                shareBitmap = Bitmap.createBitmap(width, height + 20, Bitmap.Config.ARGB_8888);
                canvas = new android.graphics.Canvas(shareBitmap);

                float newScale = maxWidth / (width + 170);
                if (scale > newScale) {
                    scale = newScale;
                    scaleMatrix.setScale(scale, scale);
                    linesDrawn = 1;
                }
            }
        }
        // A redraw is requested only when the scale dropped; a wider bitmap at the same scale does
        // not trigger one.
        if (linesDrawn != 0) {
            invalidate();
            return false;
        }
        return retValue;
    }

    /**
     * Get the Bitmap the view draws into
     *
     * @return Bitmap holding the drawn content
     */
    public Bitmap getShareAchievementBitmap() {
        return shareBitmap;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas1) {
        if (shareBitmap != null) {
            // A fresh Canvas each time, since drawTextLines may have swapped shareBitmap for a
            // wider one.
            canvas = new android.graphics.Canvas(shareBitmap);
            canvas.drawColor(Color.WHITE);

            canvas.drawRoundRect(new RectF(10, 10, width - 10, 290), 14, 14, whitePaint);
            canvas.drawRoundRect(new RectF(10, 10, width - 10, 94), 14, 14, fillPaint);
            // This white strip covers the lower rounded corners of the blue header, so the header
            // ends square at y 76.
            canvas.drawRect(new RectF(10, 76, width - 10, 100), whitePaint);
            // Type 6 draws its own border, ending 10 px above height.
            if (type != 6) {
                canvas.drawRoundRect(new RectF(10, 10, width - 10, height), 14, 14, strokePaint);
            }
            cubeSide.setBounds(24, 22, 280, 70);
            cubeSide.setFilterBitmap(true);
            cubeSide.setDither(true);

            cubeSide.draw(canvas);
            if (type == 0 || type == 5) {
                //draw rank
                mainIcon.setBounds((int) (width - 10) - 130, 160 + 8, (int) (width - 10 - 10), 280 + 8);
                mainIcon.draw(canvas);
                drawTextLines(titleText, 24f, 116f, titlePaint, canvas);
                drawTextLines(detailText, 24f, 116f + 40, subtitlePaint, canvas);
            } else if (type == 6) {
                canvas.drawRoundRect(new RectF(10, 10, width - 10, height - 10), 14, 14, strokePaint);
                // Type 6 anchors its icon to the bottom of the taller card.
                mainIcon.setBounds((int) (width - 10) - 130, height - 140, (int) (width - 10 - 10), height - 20);
                mainIcon.draw(canvas);
                drawTextLines(titleText, 24f, 116f, titlePaint, canvas);
                drawTextLines(detailText, 24f, 116f + 40, subtitlePaint, canvas);
                drawAppIcons(stats, canvas);
            } else {
                mainIcon.setBounds((int) (width - 10) - 130, 160, (int) (width - 10 - 10), 280);
                mainIcon.draw(canvas);
                drawTextLines(titleText, 24f, 116f, titlePaint, canvas);
                drawTextLines(detailText, 24f, 116f + 40, subtitlePaint, canvas);
                drawTextLines(subtitleText, 48, 208f, titlePaint, canvas);
                // Medals overlap in 50 px steps. Bronze is always drawn; silver is added for level
                // '2', silver and gold for '3'.
                bronzeIcon.setBounds(0,162,120,282);
                bronzeIcon.draw(canvas);
                if(level.charAt(0) == '2'){
                    silverIcon.setBounds(50,162,170,282);
                    silverIcon.draw(canvas);
                }
                if(level.charAt(0) == '3'){
                    silverIcon.setBounds(50,162,170,282);
                    silverIcon.draw(canvas);
                    goldIcon.setBounds(100,162,220,282);
                    goldIcon.draw(canvas);
                }

            }

        }
        canvas1.drawBitmap(shareBitmap, scaleMatrix, bitmapPaint);
        super.onDraw(canvas1);
    }

}
