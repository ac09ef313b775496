/*
 * Rescales pixel sizes in CSS text by a factor and writes the result to a file. generate copies
 * catalogSource.css and styleSource.css from classpath resources once per directory, guarded by a
 * TemplateVersion.cfg marker. It then derives the factor from the converted screen width over 480
 * and runs start on each source to produce catalog.css and style.css. start stores the factor in
 * the static mModulus, which replaceWord reads, so the factor must be set before each rewrite.
 * Read and write errors are caught inside this class rather than raised.
 */
package com.huawei.ireader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import viva.vmag.enter.Vmag2;

/**
 *
 * 生成模版CSS缩放模块
 */
public class CssGenerater
{
	/**
	 * 基本单元大小
	 */
	private static final int CSSINITHEIGHT  = 640;
	/**
	 * Reference layout width; generate divides the converted screen width by it, so a width of 720
	 * gives a factor of 1.5.
	 */
	private static final int CSSINITWIDTH   = 480;
	/**
	 * Size in bytes of the buffer for each read call in readCSSFile(InputStream).
	 */
	private static       int NEWUNITSIZE    = 1024;
	/**
	 * Scale factor shared by start and replaceWord; each start call overwrites it before any
	 * rewrite.
	 */
	private static       float mModulus     = 1;

	/**
	 * 生成模版临时文件CSS文件模块
	 *
	 * @param modulus 缩放系数
	 * @param cssFile 需要读取的css文件名路径
	 * @param tmpFile 需要写入的css文件名路径  建议使用模版临时文件存放目录
	 */
	public static void start(float modulus, String cssFile, String tmpFile)
	{
		mModulus = modulus;

		String strTmpContent = null;

		String sda = Environment.getExternalStorageState();

		// Content is read only when external storage reports mounted. Otherwise strTmpContent
		// stays null: with a factor other than 1, replaceWord returns null and the method stops;
		// with factor 1, the final mounted check also fails, so nothing is written.
		if(sda.endsWith(android.os.Environment.MEDIA_MOUNTED))
		{
			//读css文件
			strTmpContent = readCSSFile(cssFile);

			// readCSSFile returns an empty string for a missing or unreadable file, which ends the
			// call here without creating tmpFile.
			if(strTmpContent == null || strTmpContent.length() <= 0)
			{
				return;
			}
		}


		//替换px代码
		if(1 != mModulus)
		{
			// A factor of exactly 1 skips the rewrite and copies the text unchanged.
			strTmpContent = replaceWord(strTmpContent);

			if(strTmpContent == null || strTmpContent.length() <= 0)
			{
				return;
			}
		}

		// Writing is again gated on the mounted state, and writeCSSFile replaces any existing
		// tmpFile content.
		if(sda.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			writeCSSFile(tmpFile, strTmpContent);
		}
	}

	/**
	 * 生成模版临时文件CSS文件模块
	 * @param modulus 缩放系数
	 * @param cssContent css文件内容
	 * @param tmpFile 需要写入的css文件名路径  建议使用模版临时文件存放目录
	 */
	public static void start(float modulus, byte[] cssContent, String tmpFile)
	{
		mModulus = modulus;

		String strTmpContent = null;

		String sda = Environment.getExternalStorageState();

		if(cssContent == null || cssContent.length == 0)
		{
			return;
		}

		// Bytes are decoded with the platform default charset, and writeCSSFile encodes them again
		// with the same charset.
		strTmpContent = new String(cssContent);

		//替换px代码
		if(1 != mModulus)
		{
			strTmpContent = replaceWord(strTmpContent);

			if(strTmpContent == null || strTmpContent.length() <= 0)
			{
				return;
			}
		}

		// Only the write depends on storage state here; the content check and rewrite run
		// regardless.
		if(sda.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			writeCSSFile(tmpFile, strTmpContent);
		}
	}

	/**
	 * 处理替换px内容
	 * @param words 待处理字符串
	 * @return 处理后字符串
	 */
	private static String replaceWord(String words)
	{
		// Rebuilds the text in strAppend, scanning for each "px" from nFindPos. The number scaled
		// for each match is the run of characters after the nearest preceding ':', space or comma.
		if(words == null)
		{
			return null;
		}
		String strManage = "px";
		String strAppend = "";
		String strDis    = "";

		int nFindPos = 0;

		int nT = 0;
		int nT1 = words.length();

		while(true)
		{
			// Searching resumes one character past the previous "p", so each "px" is handled once.
			nT = words.indexOf(strManage, nFindPos);

			if(-1 < nT)
			{
				int i = nT;

				// Walks left from the "p" until it reaches a delimiter; the walk starts on the "p"
				// itself, which is never a delimiter.
				for(; i >= 0; i--)
				{
					if(':' == words.charAt(i))
					{
						break;
					}
					else if(' ' == words.charAt(i))
					{
						break;
					}
					else if(',' == words.charAt(i))
					{
						break;
					}
				}


				// Steps past the delimiter so it is copied with the untouched text before the
				// number instead of being parsed as part of it.
				i++;
				strAppend += words.substring(nFindPos, i);

				String sTmp = words.substring(i, nT);

				// The text between the last ':', space or comma and "px" must be a number;
				// anything else, such as an empty run, makes Float.valueOf throw
				// NumberFormatException out of start. Example: "width:10px" at scale 1.5 becomes
				// "width:15.0px".
				float t =  Float.valueOf(sTmp) * mModulus ;


				// Nonzero scaled values strictly between -1 and 1 are pushed out to 1 or -1. For
				// example, "0.5px" at factor 1.5 gives 0.75 and is written as "1.0px", while "0px"
				// stays "0.0px".
				if(1 > t && 0 < t)
				{
					t = 1;
				}
				else if (-1 < t && 0 > t)
				{
					t = -1;
				}

				strAppend += String.valueOf(t);
				// Only the "p" is appended here; nFindPos then points at the "x", which the next
				// copy of untouched text includes.
				strAppend += words.substring(nT, nT + 1);

				nT = nT + 1;

				nFindPos = nT;

				if(nT1 > nT)
				{
					continue;
				}
			}


			// Reached once no further "px" is found; the text after the last match, including that
			// match's "x", is copied unchanged.
			if(nT1 > nFindPos)
			{
				strAppend += words.substring(nFindPos, nT1);
			}

			strDis = strAppend;
			break;
		}

		return strDis;
	}

	/**
	 *
	 * 读取css文件
	 *
	 * @param filename css文件路径
	 * @return css文件内容
	 */
	public static String readCSSFile(String filename)
	{
		File f = new File(filename);
		String result = "";

		try
		{
			// Returns an empty string when the file is missing or any exception occurs; the
			// InputStream overload closes the stream opened here.
			if(f.exists())
			{
				result = readCSSFile(new FileInputStream(f));
			}

		}
		catch (Exception localException)
		{
		}

		return result;
	}

	/**
	 *
	 * 读取css文件
	 *
	 * @param ins css文件流
	 * @return css文件内容
	 */
	public static String readCSSFile(InputStream ins)
	{
		String result = "";
		byte[] bCssContent = new byte[NEWUNITSIZE];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			int nLen = 0;

			while (true)
			{
				// Stops at the first read that returns 0 or -1. An exception also ends reading,
				// but the bytes gathered so far are kept.
				nLen = ins.read(bCssContent);

				if (nLen > 0)
				{
					bos.write(bCssContent, 0, nLen);
				}
				else
				{
					break;
				}
			}

			ins.close();
		}
		catch (Exception localException)
		{
		}

		// Decodes with the platform default charset.
		result = new String(bos.toByteArray());
		return result;
	}

	/**
	 * 拷贝CSS文件
	 * @param context 上下文
	 * @param vmagDirBase vmag格式文件目录  用于创建css文件
	 */
	public static void generate(Context context, String vmagDirBase)
	{
		// TemplateVersion.cfg marks a directory as already processed: if it is present, nothing is
		// copied or regenerated. Otherwise it is created first, which needs the css folder to
		// exist already.
		File f = new File(vmagDirBase + "/css/" + "TemplateVersion.cfg");
		if(f.exists())
		{
			return;
		}
		else
		{
			try
			{
				f.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		File fDst = new File(vmagDirBase + "/css/" + "catalogSource.css");
		// Source copies are made only when missing, so an existing catalogSource.css is kept and
		// rescaled as it stands.
		if(!fDst.exists())
		{
			InputStream ins = null;
			FileOutputStream fileOuputStream = null;
			try
			{
				// Loaded from the classpath root through the context's class and streamed to the
				// destination in 1024-byte chunks.
				ins = context.getClass().getResourceAsStream("/css/" + "catalogSource.css");
				fileOuputStream = new FileOutputStream(vmagDirBase + "/css/" + "catalogSource.css");
				byte data[] = new byte[1024];
				for (int i = 0; (i = ins.read(data)) > 0;)
					fileOuputStream.write(data, 0, i);
				fileOuputStream.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (ins != null)
					try
					{
						ins.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				if (fileOuputStream != null)
					try
					{
						fileOuputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
			}
		}

		File fDst1 = new File(vmagDirBase + "/css/" + "styleSource.css");
		if(!fDst1.exists())
		{
			InputStream ins = null;
			FileOutputStream fileOuputStream = null;
			try
			{
				// Same copy procedure as for catalogSource.css.
				ins = context.getClass().getResourceAsStream("/css/" + "styleSource.css");
				fileOuputStream = new FileOutputStream(vmagDirBase + "/css/" + "styleSource.css");
				byte data[] = new byte[1024];
				for (int i = 0; (i = ins.read(data)) > 0;)
					fileOuputStream.write(data, 0, i);

				fileOuputStream.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (ins != null)
					try
					{
						ins.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				if (fileOuputStream != null)
					try
					{
						fileOuputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
			}
		}

		//生成缩放比例
		int screenwidth = Vmag2.screenWidth;
		int screenheight = Vmag2.scrrenHeight;


		//生成缩放比例
		screenwidth = dip2px(context,screenwidth);
		screenheight = dip2px(context,screenheight);


		//按宽度缩放
		float mod_width  = (float) (1.0 * screenwidth / CSSINITWIDTH);

		// mod_width is the dip2px-converted width over CSSINITWIDTH; for example, a screen width
		// of 1080 at density 3.0 becomes 360 and gives a factor of 0.75.
		String StrCatalogSourceCssPath = vmagDirBase + "/css/" + "catalogSource.css";
		File fCssSourcePath = new File(StrCatalogSourceCssPath);

		String StrCatalogCssPath = vmagDirBase + "/css/" + "catalog.css";
		File fCssPath = new File(StrCatalogCssPath);

		if (fCssSourcePath.exists())
		{
			// The old output is deleted first so that, if start stops early on empty content, no
			// outdated catalog.css remains.
			if(fCssPath.exists())
			{
				fCssPath.delete();
			}

			start(mod_width, vmagDirBase + "/css/" + "catalogSource.css", vmagDirBase + "/css/" + "catalog.css");
		}

		StrCatalogSourceCssPath = vmagDirBase + "/css/" + "styleSource.css";
		fCssSourcePath = new File(StrCatalogSourceCssPath);


		StrCatalogCssPath = vmagDirBase + "/css/" + "style.css";
		fCssPath = new File(StrCatalogCssPath);

		// style.css is regenerated from styleSource.css the same way.
		if (fCssSourcePath.exists())
		{
			if(fCssPath.exists())
			{
				fCssPath.delete();
			}
			start(mod_width, vmagDirBase + "/css/" + "styleSource.css", vmagDirBase + "/css/" + "style.css");
		}
	}

	/**
	 * 写CSS文件
	 * @param dstFileName 目标文件名  建议使用模版临时文件存放目录
	 * @param strStyleContent css内容
	 */
	private static void writeCSSFile(String dstFileName, String strStyleContent)
	{
		// Overwrites dstFileName with bytes in the platform default charset; any exception is
		// swallowed, so the caller cannot tell whether the write happened.
		try {

			File fc = new File(dstFileName);

			if(!fc.exists())
			{
				fc.createNewFile();
			}

			FileOutputStream webIns = new FileOutputStream(fc);
			webIns.write(strStyleContent.getBytes());
			webIns.close();
		} catch (Exception ex) {}
	}

	/**
	 * 将数值除以屏幕密度并四舍五入取整
	 */
	public static int dip2px(Context context, float dpValue) {
		// Divides by density, then adds 0.5 before truncating, which rounds to nearest for
		// positive values; for example, 1080 at density 2.25 gives 480.5, truncated to 480.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue / scale + 0.5f);
	}

}
