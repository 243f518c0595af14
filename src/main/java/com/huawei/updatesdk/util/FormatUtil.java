/*
 * Formatting helpers for download progress and sizes. getPercent turns byte counts into a whole
 * percentage, and formatPercent renders it with the locale's percent format. formatSize picks a
 * number pattern by size band and fills a string resource that it finds by name through
 * ResourceUtil.
 */
package com.huawei.updatesdk.util;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 格式化工具类
 *
 */
public class FormatUtil {
	
	/***
	 * 计算下载进度
	 * @param dwloadedSize 下载大小
	 * @param totalSize 总大小
	 * @return 下载百分比
	 */
	public static int getPercent(long dwloadedSize, long totalSize) {
		// Zero or negative totals return 0 instead of dividing by zero.
		if (totalSize <= 0) {
			return 0;
		}
		// Rounds, then caps at 100. For example, 512 of 1024 gives 50, and 1100 of 1000 gives 110,
		// which is capped to 100. A negative downloaded size is not clamped.
		return Math.min((int) Math.round(((double) dwloadedSize / (double) totalSize) * 100), 100);
	}
	
	/***
	 * 将进度信息转为字符串格式
	 * @param percent 进度百分比
	 * @return 下载百分比字符串
	 */
	public static String formatPercent(int percent) {
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(0);
		// The percent formatter multiplies by 100, so 45 is passed as 0.45 and printed as 45
		// percent in the locale's style.
		double d = (double) percent / 100;
		return nf.format(d);
	}
	
	/***
	 * 文件大小格式化
	 * @param context 上下文
	 * @param size 文件大小
	 * @return 文件大小字符串表示形式
	 */
	public static String formatSize(Context context, long size) {
		String resourceName = XorStringDecoder._se_v1("").intern();
		String styleSize = null;	
		DecimalFormat decimalFormat = null;
		// Sizes are banded against about a tenth (104857 bytes) and a hundredth (10485 bytes) of
		// 1048576. The two upper bands format size divided by 1048576, and smaller nonzero sizes
		// use a fixed argument.
		if (size == 0) {
			return context.getString(ResourceUtil.getFormatResourceId(context, resourceName), XorStringDecoder._se_v1("").intern());
		} else if (size > 104857L) {
			decimalFormat = new DecimalFormat(XorStringDecoder._se_v1("").intern());
		} else if (size > 10485L) {
			decimalFormat = new DecimalFormat(XorStringDecoder._se_v1("").intern());
		}
		if (decimalFormat != null) {
			styleSize = context.getString(ResourceUtil.getFormatResourceId(context, resourceName),
				decimalFormat.format((double) size / 1048576.0));
		} else {
			styleSize = context.getString(ResourceUtil.getFormatResourceId(context, resourceName), XorStringDecoder._se_v1("").intern());
		}
		return styleSize;
	}
	
	/***
	 * 判断列表是否为空
	 * @return 是否为空的布尔值
	 */
	public static boolean isEmpty(List list) {
		return list == null || list.size() <= 0;
	}
}
