/*
 * Static helpers that draw reading-page pieces onto a caller's Canvas with a caller's Paint.
 * Background and header drawing take the theme and layout values from the MeasureTool singleton,
 * so its init must have run first. drawBatteryIcon sizes the outline with MeasureTool.dpToPx and
 * takes line width and level from ReadConfig before delegating to drawBatteryShape, and drawTime
 * right-aligns the current time at a given x and reports its width.
 */
package com.hw.sixread.reading.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.controller.ReadingController;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.data.parser.BookParser;
import com.hw.sixread.reading.data.parser.LocalParser;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.paragraph.Paragraph;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PageDrawer
{

	public static void drawBackground(Canvas cv, Paint paint)
	{
		// Passing -1 for every coordinate means no clip, so the whole canvas is painted.
		drawClippedBackground(cv, paint, -1.0f, -1.0f, -1.0f, -1.0f);
	}

	/**
	 * @param cv
	 * @param paint
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey 绘制背景
	 */
	public static void drawClippedBackground(Canvas cv, Paint paint, float sx, float sy, float ex, float ey)
	{
		MeasureTool m = MeasureTool.getInstance();
		ReadTheme theme = m.getTheme();
		Bitmap readBg = theme.getBackgroundBitmap(cv.getWidth(), cv.getHeight());
		// Only sx decides clipping; the other three coordinates are used unchecked.
		if (sx >= 0)
		{
			cv.save();
			cv.clipRect(sx, sy, ex, ey);
		}
		// Gray fill applies only to clipped redraws while an HTML page is loading; full-page draws
		// ignore the loading flag.
		if (sx >= 0 && HtmlPage.sLoading)
		{
			cv.drawColor(Color.GRAY);
		}
		else if (readBg != null)
		{
			cv.drawBitmap(readBg, 0, 0, null);
		}
		else
		{
			cv.drawColor(theme.backgroundColor);
		}
		if (sx >= 0)
		{
			cv.restore();
		}

	}


	/**
	 * 水平居中绘制文字
	 * 
	 * @param canvas
	 * @param content
	 * @param textY
	 * @param paint
	 */
	public static void drawCenteredText(Canvas canvas, String content, float textY, Paint paint)
	{
		float textWidth = paint.measureText(content);
		// Text wider than the canvas gives a negative x and is clipped on both sides.
		int centerScreen = (int) ((canvas.getWidth() - textWidth) / 2);
		canvas.drawText(content, centerScreen, textY, paint);

	}

	public static void drawParagraphLine(Canvas cv, Paint p, Line l)
	{
		String header;
		MeasureTool m = MeasureTool.getInstance();
		Paragraph para = l.paragraph;
		ParagraphContent parecontent = para.getBlock();
		if (parecontent == null)
		{
			return;
		}
		// Only the first paragraph of a chapter-start block uses the chapter header; all others
		// use the block header.
		if (para.getIndex() == 0 && parecontent.isChapterStart())
		{
			// The first paragraph of a chapter
			header = parecontent.getChapterHeader();
		}
		else
		{
			header = parecontent.getHeader();
		}

		// For parsers other than LocalParser the header comes from the parser at the line's
		// absolute chapter offset; a line starting at 120 in a segment beginning at 3000 asks for
		// index 3120.
		if (header == null || header.length() == 0)
		{
			BookSegment chapter = parecontent.segment;
			BookParser parser = ReadingController.getInstance().getBook().getParser();
			if (parser != null && !(parser instanceof LocalParser))
			{
				int charIndex = l.start + chapter.m_charIndexInChapter;
				int chapterId = chapter.getChapterId();
				header = parser.getHeaderText(chapterId, charIndex);
			}
		}

		if (header != null)
		{
			// Placing the baseline one text size plus padding below the top keeps the header
			// glyphs inside the top margin.
			float y = p.getTextSize() + m.getHeaderPadding();

			cv.drawText(header, m.getPageHorizontalSpacing(), y, p);
		}
	}


	public static void drawBatteryIcon(Canvas canvas, float x, float y, Paint paint)
	{
		drawBatteryShape(canvas, x, y, ReadConfig.batteryLineWidth, (int) MeasureTool.getInstance().dpToPx(22.00f), (int) MeasureTool.getInstance().dpToPx(11.3f), ReadConfig.batteryLevel, paint);

	}

	public static void drawBatteryShape(Canvas canvas, float x, float y, int lineWidth, int borderWidth, int borderHeight, int batteryPrecent, Paint paint)
	{

		paint.getFontMetrics();

		// 翻译成左上角的坐标
		float left = x;
		// y is the bottom edge of the battery, so the outline extends borderHeight upward from it.
		float top = y - borderHeight;
		// 画边框的左边
		canvas.drawRect(left, top, left + lineWidth, top + borderHeight, paint);
		// 画边框的顶部
		canvas.drawRect(left, top, left + borderWidth, top + lineWidth, paint);
		// 画边框的右边
		canvas.drawRect(left + borderWidth - lineWidth, top, left + borderWidth, top + borderHeight, paint);
		// 画边框的底部
		canvas.drawRect(left, top + borderHeight - lineWidth, left + borderWidth, top + borderHeight, paint);

		// 画电池的头部
		int headWidth = lineWidth * 2;
		int headHeight = borderHeight / 2;

		left = x + borderWidth;
		// The head is half the body height and offset by a quarter of it, so it sits vertically
		// centred on the right side.
		top = top + headHeight / 2;
		// 画头部的上边框
		canvas.drawRect(left, top, left + headWidth, top + lineWidth, paint);
		// 画头部的右边框
		canvas.drawRect(left + headWidth - lineWidth, top, left + headWidth, top + headHeight, paint);
		// 画头部的下边框
		canvas.drawRect(left, top + headHeight - lineWidth, left + headWidth, top + headHeight, paint);

		// 画电池的电量
		left = x + lineWidth + lineWidth;
		top = y - borderHeight + lineWidth + lineWidth;
		// The fill is inset two line widths from each side; borderWidth 66 and lineWidth 3 give
		// 54px, and at 50 percent the integer result is 27.
		int powerHeight = borderHeight - lineWidth - lineWidth - lineWidth - lineWidth;
		int powerWidth = borderWidth - lineWidth - lineWidth - lineWidth - lineWidth;
		powerWidth = powerWidth * batteryPrecent / 100;
		canvas.drawRect(left, top, left + powerWidth, top + powerHeight, paint);

	}

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * 
	 * @param canvas
	 * @param x
	 *            相对与屏幕最右侧的位置
	 * @param y
	 * @param paint
	 */
	public static int drawTime(Canvas canvas, float x, float y, Paint paint)
	{
		// The returned width lets callers place other items to the left of the time.
		String timestr = timeFormat.format(new Date());
		int strwidth = (int) paint.measureText(timestr, 0, timestr.length());
		canvas.drawText(timestr, x - strwidth, y, paint);
		return strwidth;
	}

}
