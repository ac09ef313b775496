/*
 * File and stream helpers that wrap a File held in fileC. They open streams on that file, read
 * whole files into arrays, decode bitmaps, and cut a byte range out of a stream by skipping and
 * then reading. Most methods catch exceptions and return null rather than throwing. getArrayByte,
 * getArrayByte1 and getByte1 close the stream they are given; getByte leaves it open. Streams
 * returned by readFilePath and readFile() belong to the caller.
 */
package com.solnorix.Zengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solnorix.mag.F;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * EssaFileEngine FILE 相关处理类，用于处理读写文件操作
 */
public class ESSAFileEngine {
	public File fileC = null;

	/**
	 * Updated only by readFile(), from the file length cast to int.
	 */
	public int fileSize = 0;
	public String downRoot = "";

	/**
	 * 
	 * @param file
	 */
	public ESSAFileEngine(File file) {
		fileC = file;
	}

	/**
	 * 
	 * @param fileName
	 *            native files
	 */
	public ESSAFileEngine(String fileName) {
		fileC = new File(fileName);

	}

	/**
	 * skip may return 0 before the end of the stream, so a single read decides: EOF returns false,
	 * otherwise that byte counts as skipped. For example, n = 5 with skip returning 0 and read
	 * returning a byte leaves n = 4.
	 */
	private static boolean skipFully(InputStream is, long n) throws IOException {
		while (n > 0) {
			long s = is.skip(n);
			if (s <= 0) {
				if (is.read() < 0) {
					return false;
				}
				s = 1;
			}
			n -= s;
		}
		return true;
	}

	/**
	 * Loops until the array is full or EOF; a result below b.length means the stream ended first.
	 */
	private static int readFully(InputStream is, byte[] b) throws IOException {
		int off = 0;
		while (off < b.length) {
			int r = is.read(b, off, b.length - off);
			if (r < 0) {
				break;
			}
			off += r;
		}
		return off;
	}

	private static void closeStream(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ESSAFileEngine() {

	}

	/**
	 * Only drops the File reference; no stream is closed here.
	 */
	public void colesFile() {
		try {

			fileC = null;
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param name
	 * @param bis
	 * @param fileType
	 * @param size
	 * @return  
	 */
	public InputStream fileWrite(String name, DataInputStream bis,
			int fileType, int size) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(name);
		} catch (Exception e) {
		}
		return fis;
	}
	
	

	/**
	 * Allocates compDataLength bytes and fills them from the named file. Returns null on any
	 * exception, such as a missing file or a negative length.
	 */
	public byte[] readFile(String data,int compDataLength) {
		try {
			byte[] fileRead = new byte[compDataLength];
			File file = new File(data);
			FileInputStream f = new FileInputStream(file);
			try {
				f.read(fileRead);
			} finally {
				f.close();
			}
			return fileRead;
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * 根据路径获得文件连接
	 * @param file
	 * @return
	 */
	public File getFileConnection(String file)
	{
		// Creating a File does not touch the disk; a null path throws NullPointerException, which
		// is caught, so null is returned.
		File File=null;
        try
        {
        	File = new File(file);
        }
        catch (Exception e)
        {
        	
        }
        return File;
	}
	/**
	 * The caller must close the returned stream; returns null if fileC cannot be opened.
	 */
	public DataInputStream readFilePath() {
		try {

			FileInputStream f = new FileInputStream(fileC);
			DataInputStream fileIs = new DataInputStream(f);

			return fileIs;
		} catch (Exception ex) {
			return null;
		}
	}

	public InputStream readFile() {
		FileInputStream f = null;
		try {
			// fileSize is recorded before the open, so it is updated even when the open then
			// fails.
			fileSize = (int) fileC.length();
			f = new FileInputStream(fileC);
			return f;

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 
	 * 读文件
	 * @return
	 */
	public Bitmap readFile(boolean b) {
		Bitmap a = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileC);
			// BitmapFactory returns null for data it cannot decode. The swallowed close in finally
			// also covers a stream that never opened.
			a = BitmapFactory.decodeStream(is);
			
		} catch (SecurityException e) {
			return null;
		}catch (Exception e) {
			return null;
		}finally {
			try {
				is.close();
			}catch (Exception ee) {}
		}
		return a;
	}
	
	/**
	 * 
	 * @param is 	文件流
	 * @param curPos 	当前pos
	 * @param size 		需要读取的长度
	 * @return 返回读取好的ByteArrayInputStream
	 */
	public ByteArrayInputStream getArrayByte(InputStream is, int curPos,  int size) {
		// Skips curPos bytes, then reads size bytes. The stream is closed on every path.
		F.println("end ===="+size);
		byte[] arr = null;
		
		if ( is == null) {
			return null;
		}
		try {
			// Returns null if the stream ends before curPos bytes are passed.
			if (!skipFully(is, curPos)) {
				return null;
			}

			arr = new byte[size];

			// For example, curPos 100 and size 20 on a 110-byte stream leave only 10 bytes, so
			// null is returned. A negative size throws out of the method, and the stream is still
			// closed.
			if (readFully(is, arr) < size) {
				return null;
			}
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
			closeStream(is);
		}
		
		return new ByteArrayInputStream(arr);
	}
	

	/**
	 * Moves past curPos bytes by reading and discarding them rather than calling skip. It reads in
	 * chunks of 50240 bytes when curPos is larger than that, otherwise in one read. For example,
	 * curPos 120000 takes two full chunks of 100480 bytes in total, counted by the bytes actually
	 * read, then a final read of 19520. It then reads size bytes, returns them as a stream and
	 * closes the input.
	 */
	public ByteArrayInputStream getArrayByte1(InputStream is, int curPos,  int size) {
        if ( is == null) {
        	return null;
        }
        if(curPos>0)
        {
        	int readlen=50240;
            int have=0;
            byte[] bbuf=null;
            // 分块跳过curPos之前的数据
            while( have < curPos)
            {
	        	if(curPos>50240)
	        	{
	        		if(curPos-have>readlen)
	            	{
	            		bbuf=new byte[readlen];
	            		int got;
	            		try {
							got=is.read(bbuf);
						}catch (IOException e) {
			            	e.printStackTrace();
			            	closeStream(is);
			            	return null;
			            }
	            		// Hitting EOF during a full chunk closes the stream and returns null.
	            		if(got<0)
	            		{
	            			closeStream(is);
	            			return null;
	            		}
	            		have=have+got;
	            	}
	            	else
	            	{
	            		bbuf=new byte[curPos-have];
	            		try {
							is.read(bbuf);
						}catch (IOException e) {
							e.printStackTrace();
						}
	            		
	            		break;
	            	}
	        	}
	        	else
	        	{
	        		bbuf=new byte[curPos];
	        		try {
						is.read(bbuf);
					}catch (IOException e) {
						e.printStackTrace();
					}
	        		
	        		break;
	        	}
            }
        }
		byte[] arr = null;
		try {
			arr = new byte[size];

			is.read(arr);
		
			return new ByteArrayInputStream(arr);	
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
			if (is != null) {
				try {
					
					is.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}


	
	/**
	 * 
	 * @param is 	文件流
	 * @param curPos 	当前pos
	 * @param size 		需要读取的长度
	 * @return 返回读取好的字节数组
	 */
	public byte[] getByte(InputStream is, int curPos,  int size) {
		// Unlike the other range readers, this leaves the stream open for the caller. An
		// IOException in skip returns null; one in read returns the allocated array.
		F.println("end ===="+size);
		byte[] arr = null;
		
		if ( is == null) {
			return null;
		}
		try {
			is.skip(curPos);

			arr = new byte[size];

			is.read(arr);
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		return arr;
	}
	

	/**
	 * Discards bytes up to curPos with the same chunking as getArrayByte1, but each full chunk is
	 * counted as 50240 bytes whatever read returns. The result is a raw array, and the stream is
	 * closed.
	 */
	public byte[] getByte1(InputStream is, int curPos,  int size) {
        if ( is == null) {
        	return null;
        }
        if(curPos>0)
        {
        	int readlen=50240;
            int have=0;
            byte[] bbuf=null;
            // 分块跳过curPos之前的数据
            while( have < curPos)
            {
	        	if(curPos>50240)
	        	{
	        		if(curPos-have>readlen)
	            	{
	            		bbuf=new byte[readlen];
	            		try {
							is.read(bbuf);
						}catch (IOException e) {
			            	e.printStackTrace();
			            }
	            		have=have+readlen;
	            	}
	            	else
	            	{
	            		bbuf=new byte[curPos-have];
	            		try {
							is.read(bbuf);
						}catch (IOException e) {
							e.printStackTrace();
						}
	            		
	            		break;
	            	}
	        	}
	        	else
	        	{
	        		bbuf=new byte[curPos];
	        		try {
						is.read(bbuf);
					}catch (IOException e) {
						e.printStackTrace();
					}
	        		
	        		break;
	        	}
            }
        }
		byte[] arr = null;
		try {
			arr = new byte[size];

			is.read(arr);
		
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
			if (is != null) {
				try {
					
					is.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return arr;
		
	}
}
