/*
 * Holds one shared set of reading-screen measurements and bitmaps, reached through getInstance and
 * filled from an Activity's display by init; until init runs, sizes keep their field defaults and
 * dpToPx returns only 0.5. init reads screen size and scaledDensity, then derives font metrics,
 * margins, paddings, content area and bookmark position from them. Font changes cascade:
 * setFontSizeSp converts to pixels, setFontSizePx recomputes line metrics and calls
 * setPageHorizontalSpacing, which recomputes contentWidth. Drawing code such as PageDrawer reads
 * these values and the cached theme through the singleton, while checkbox state, the discount
 * bitmap and network status use the Context saved at the end of init.
 */
package com.hw.sixread.reading.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;

public class MeasureTool
{

	Context context;

	private MeasureTool()
	{
	}

	private static MeasureTool instance = null;
	
	/**
	 * Creates the instance on first call; every caller afterwards shares the same fields, so a
	 * value set by one screen is seen by all.
	 */
	public static MeasureTool getInstance()
	{
		if (instance == null)
		{
			instance = new MeasureTool();
		}
		return instance;
	}
	private RectF titleRect;
	private RectF contentRect;
	private float monthY;
	private float monthX;
	//页眉开始的高度
	private float headerY;
	private float headerX;





	/**
	 * Uses scaledDensity, which follows the user's font scale, and adds 0.5 so a later int cast
	 * rounds; with scaledDensity 3, 20dp gives 60.5.
	 */
	public float dpToPx(float dipValue){
		return this.scaledDensity * dipValue + 0.5f;
	}
	private float scaledDensity = 0;
	public float getScaledDensity()
	{
		return scaledDensity;
	}

	private int screenHeight = 0;
	private int screenWidth = 0;

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	private float contentHeight = 0.0f;
	private float contentWidth = 0.0f;

	public float getContentHeight()
	{
		return contentHeight;
	}

	public float getContentWidth()
	{
		return contentWidth;
	}

	
	
	private float topMargin = 0.0f;
	
	public float getTopMargin()
	{
		return topMargin;
	}

	// 上边距加上基线偏移
	public float getContentTop()
	{
		// With topMargin 92 and baselineOffset 19 the first text line is placed at 111.
		return topMargin + baselineOffset;
	}

	private float bottomMargin = 0.0f;
	
	public float getBottomMargin()
	{
		return bottomMargin;
	}
	
	
	private float lineSpacing = 18.0f;
	public float getLineSpacing()
	{
		return lineSpacing;
	}


	private float headerPadding = 0f;
	private float footerPadding = 0f;
	// Text size, in pixels. Total line height is computed from this.
	private float fontSize = 18.0f;

	//设置rang范围的字
	private int maxTitleLength = 15;
	

	/**
	 * Order matters here: scaledDensity must be set before setFontSizeSp and dpToPx, and initPaint
	 * before setFontSizeSp, because setFontSizePx writes the text size into paint.
	 */
	public void init(Activity activity)
	{
		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		//计算scaledDensity
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		scaledDensity = dm.scaledDensity;
		initPaint();
		setFontSizeSp(15.0f);
		setHeaderFontSizeSp(11.3f);
		topMargin = dpToPx(30.5f);
		bottomMargin = dpToPx(30.5f);
		// Scales a 15-character limit from a 480px-wide screen; at 1080px this gives (int)33.75 =
		// 33 characters for ellipsize.
		maxTitleLength = (int) (screenWidth / 480.0f * 15.0f);

		headerPadding = dpToPx(12.0f);
		footerPadding = dpToPx(9.3f);

		contentHeight = screenHeight-(topMargin+bottomMargin);
		// pageHorizontalSpacing was already set through setFontSizeSp above, so this repeats the
		// same width.
		contentWidth = screenWidth-(pageHorizontalSpacing * 2);
		// A non-negative offset counts from the left edge, a negative one from the right; width
		// 1080, offset -40, scale 1.5 gives 1080 - 60 = 1020.
		if (ReadConfig.bookmarkOffset >= 0)
		{
			setBookmarkX((int) (ReadConfig.bookmarkOffset * ReadConfig.scale));
		}
		else
		{
			setBookmarkX((int) (screenWidth + ReadConfig.bookmarkOffset* ReadConfig.scale));
			Log.d("========", "MeasureTool.screenWidth" + (screenWidth  ) + "|" + bookmarkX);
		}
		// Bitmaps are loaded only while still null, so later init calls keep the first ones.
		if (bookmarkBitmap == null)
		{
			Resources r = activity.getResources();
			BitmapDrawable d = (BitmapDrawable) r.getDrawable(R.mipmap.mb_read_bm_tips_1_day);
			if (d != null)
			{
				bookmarkBitmap = d.getBitmap();
			}
		}
		
		if (checkboxNormal == null)
		{
			Resources r = activity.getResources();
			BitmapDrawable d = (BitmapDrawable) r.getDrawable(R.mipmap.checkbox_normal);
			if (d != null)
			{
				checkboxNormal = d.getBitmap();
			}
		}
		
		if (checkboxSelected == null)
		{
			Resources r = activity.getResources();
			BitmapDrawable d = (BitmapDrawable) r.getDrawable(R.mipmap.checkbox_selected);
			if (d != null)
			{
				checkboxSelected = d.getBitmap();
			}
		}
		// Saved last; getDiscountBitmap, isCheckboxChecked, setCheckboxChecked and isOnline
		// dereference it.
		context = activity;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	/**
	 * With 15sp at scaledDensity 3 the size is 45.5px, giving lineHeight 91, baselineOffset about
	 * 18.96 and lineSpacing about 61.4.
	 */
	private void setFontSizePx(float px)
	{
		fontSize = px;
		paint.setTextSize(fontSize);

		lineHeight = 2.0f * fontSize;
		baselineOffset = computeBaselineOffset(fontSize);
		// The -1 selects the default 0.7 scale, storing textScale 31.85 for 45.5px; the return
		// value is discarded.
		scaleTextSize(fontSize, -1);

		lineSpacing = 1.35f * fontSize;
		// Every font change resets the side spacing to 20dp, overwriting any value set earlier
		// through setPageHorizontalSpacing.
		setPageHorizontalSpacing(dpToPx(20.0f));
	}

	private float fontSizeSp = 18.0f;
	public void setFontSizeSp(float sp)
	{
		fontSizeSp = sp;
		setFontSizePx(fontSizeSp * scaledDensity + 0.5f);
		Log.d("========", "MeasureTool setFontSizeSp"+" fontSizeSP="+fontSizeSp+" scaledDensity="+scaledDensity);
	}

	private float pageHorizontalSpacing = 0.0f;
	
	

	public float getPageHorizontalSpacing()
	{
		return pageHorizontalSpacing;
	}

	public void setPageHorizontalSpacing(float pageHorizontalSpacing)
	{
		this.pageHorizontalSpacing = pageHorizontalSpacing;
		
		contentWidth = screenWidth - (pageHorizontalSpacing*2);
	}

	private float lineHeight = 0.0f;
	public float getLineHeight()
	{
		return lineHeight;
	}

	private float baselineOffset = 0.0f;
	
	public float getBaselineOffset()
	{
		return baselineOffset;
	}

	public float computeBaselineOffset(float textSize)
	{
		return textSize / 2.4f;
	}

	/**
	 * Any negative scale falls back to 0.7; the product is both stored in textScale and returned.
	 */
	public float scaleTextSize(float textSize, float scale)
	{
		if (scale < 0)
			scale = 0.7f;

		return textScale = textSize * scale;
	}

	public float getLineSpacingFactor()
	{
		return 1.6f;
	}

	@Override
	public String toString()
	{
		return "MeasureTool [screenHeight=" + screenHeight + ", screenWidth=" + screenWidth + ", fontSize=" + fontSize + ", pageHorizontalSpacing=" + pageHorizontalSpacing + "]";
	}

	/**
	 * Null is returned unchanged; with a limit of 15, a 20-character title becomes its first 15
	 * characters plus "...", so the result can be 18 long.
	 */
	public String ellipsize(String inputString)
	{
		String outputString = inputString;
		if (inputString != null && inputString.length() > maxTitleLength)
		{
			outputString = inputString.substring(0, maxTitleLength) + "...";
		}
		return outputString;
	}

	private float textScale = 0.0f;
	private Paint paint = null;
	private void initPaint()
	{
		if (paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
	}
	
	public Paint getPaint()
	{
		return paint;
	}

	private ReadTheme theme = null;

	/**
	 * The theme is fetched once from ThemeHelper and cached; only setTheme replaces it afterwards.
	 */
	public ReadTheme getTheme()
	{
		if (theme == null)
		{
			theme = ThemeHelper.getCurrentTheme();
			
		}
		return theme;
	}

	public Bitmap checkboxNormal;
	
	public Bitmap getCheckboxNormal()
	{
		return checkboxNormal;
	}
	public Bitmap checkboxSelected;
	
	public Bitmap getCheckboxSelected()
	{
		return checkboxSelected;
	}
	public float getHeaderY()
	{
		return headerY;
	}
	
	public float getPageSpacing(){
		return getPageHorizontalSpacing();
	}

	public void setHeaderY(float headerY)
	{
		this.headerY = headerY;

	}
	public void setHeaderX(float headerX)
	{
		this.headerX = headerX;
		
	}

	public void setTheme(ReadTheme theme)
	{
		this.theme = theme;
		
	}
	
	public void setHeaderFontSizeSp(float headerFontSizeSP)
	{
		this.headerFontSizeSp = headerFontSizeSP;
		// Same sp-to-px conversion as the content font, including the 0.5 rounding term.
		setHeaderFontSize(scaledDensity * headerFontSizeSP + 0.5f);
	}
	
	private float headerFontSizeSp = 17;
	

	private float headerFontSize = 17;
	
	public float getHeaderFontSize()
	{
		return headerFontSize;
	}

	private void setHeaderFontSize(float headerFontSize)
	{
		this.headerFontSize = headerFontSize;
	}
	private boolean showChapterName = true;

	public boolean isShowChapterName()
	{
		return showChapterName;
	}

	public void setShowChapterName(boolean showChapterName)
	{
		this.showChapterName = showChapterName;
	}

	// 上下滑屏 hides the chapter name and, with it, the status bar
	public boolean isShowStatusBar()
	{
		return showChapterName;
	}

	public boolean isShowBuyPanel()
	{
		return true;
	}
	private Typeface titleTypeface = Typeface.DEFAULT;
	

	public Typeface getTitleTypeface()
	{
		return titleTypeface;
	}

	public void setTitleTypeface(Typeface titleTypeface)
	{
		this.titleTypeface = titleTypeface;
	}
	private Typeface contentTypeface = Typeface.DEFAULT;
	

	public Typeface getContentTypeface()
	{
		return contentTypeface;
	}

	public void setContentTypeface(Typeface contentTypeface)
	{
		this.contentTypeface = contentTypeface;
	}
	/**
	 * Placeholder until init computes the real position.
	 */
	private int bookmarkX = -48;
	
	public void setBookmarkX(int mBookmarkX)
	{
		bookmarkX = mBookmarkX;
	}

	public int getBookmarkX()
	{
		return bookmarkX;
	}
	public Bitmap bookmarkBitmap;

	public Bitmap getBookmarkBitmap()
	{
		return bookmarkBitmap;
	}

	public float getHeaderPadding()
	{
		return headerPadding;
	}

	public float getFooterPadding()
	{
		return footerPadding;

	}

	public RectF getTitleRect()
	{
		return titleRect;
	}

	/**
	 * Each call allocates a new RectF; getTitleRect returns null until the first call.
	 */
	public void setTitleRect(float left, float top, float right, float bottom)
	{
		titleRect = new RectF(left, top, right, bottom);
		
	}
	public RectF getContentRect()
	{
		return contentRect;
	}

	public void setContentRect(float left, float top, float right, float bottom)
	{
		contentRect = new RectF(left, top, right, bottom);
		
	}
	/**
	 * Decodes from resources on every call and needs init to have stored context.
	 */
	public Bitmap getDiscountBitmap()
	{
		Resources r = context.getResources();
		BitmapDrawable d = (BitmapDrawable) r.getDrawable(R.mipmap.btn_discount);
		return d.getBitmap();
	}

	/**
	 * Persisted under "checkboxstate", so the choice survives restarts and is shared by every
	 * page.
	 */
	public boolean isCheckboxChecked()
	{
		return SharedPrefs.getBoolean(context, "checkboxstate");
	}
	
	public void setCheckboxChecked(boolean isChecked){
		SharedPrefs.putBoolean(context, "checkboxstate", isChecked);
	}

	public float getMonthX()
	{
		return monthX;
	}

	public void setMonthX(float monthX)
	{
		this.monthX = monthX;
	}

	public float getMonthY()
	{
		return monthY;
	}

	public void setMonthY(float monthY)
	{
		this.monthY = monthY;
	}
	
	public boolean isOnline(){
		return NetworkUtils.isNetworkAvailable(context);
	}

	




	
}
