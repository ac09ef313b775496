/*
 * Path-based file helpers: creating a file of fixed length, then writing or reading byte ranges at
 * offsets through RandomAccessFile. They also save a buffer as a new file, read a whole file,
 * delete files and prepare a temporary folder under Vmag.VMAG_PATH. Most methods catch and print
 * exceptions, signalling failure by a null or false result or not at all.
 */
package com.huawei.ireader.utils;

import com.solnorix.mag.Vmag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileEngine
{
    private static final String TAG = FileEngine.class.getName();
    
    public static void createFile(String filePath, int fileLength)
    {
        try
        {
            File f = new File(filePath);
            // Any existing file is removed first, so the new file of fileLength bytes starts fresh
            // instead of keeping old content.
            if(f.exists())
                f.delete();
            
            RandomAccessFile rf = new RandomAccessFile(filePath, "rw");
            rf.setLength(fileLength);
            rf.close();

        }
        catch(Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public static void writeDataToFile(String filePath, byte data[], int fileOffset, int dataLength)
    {
        try
        {
            RandomAccessFile rf = new RandomAccessFile(filePath, "rw");
            // Writes in place at fileOffset without truncating, so other ranges of the file keep
            // their bytes.
            rf.seek(fileOffset);
            rf.write(data, 0, dataLength);
            rf.close();
        }
        catch(Exception localException)
        {
            localException.printStackTrace();
        }
    }
    
    
    public static boolean saveInFile(String filePath, byte data[], int fileOffset, int dataLength)
    {
        // Rejects a negative offset or a range that runs past the end of data.
        if(fileOffset < 0 || fileOffset + dataLength > data.length)  
            return false;

        File fc = new File(filePath);
        
        // An existing file is left untouched and still reported as success, so this method never
        // overwrites.
        if(!fc.exists())
        {
        	FileOutputStream webIns = null;
	        try
	        {
				// Parent directories are created from the text before the last separator, so a
				// bare file name skips this step.
				int last = filePath.lastIndexOf(File.separator);
				
				if(last != -1)
				{
					File pFile = new File(filePath.substring(0, last + 1));
					
					pFile.mkdirs();
				}
	
	        	fc.createNewFile();
				webIns = new FileOutputStream(fc);
	            webIns.write(data, fileOffset, dataLength);
	            webIns.flush();
	            
	        }
	        catch(IOException e)
	        {
	        	e.printStackTrace();
	        	return false;
	        }
        	finally
			{
				if(!(webIns == null))
				{
					try
					{
						webIns.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
        }

        return true;
    }
    
    /**
     * 从文件指定偏移处读取指定长度的字节
     * @param filePath 文件路径
     * @param fileOffset 读取起始偏移
     * @param dataLength 读取长度
     * @return 读取的数据，失败时返回null
     */
    public static byte[] readDataFromFile(String filePath, int fileOffset, int dataLength)
    {
    	byte[] byteResult = null;
		try
		{
			// Opening in "rw" mode creates the file if it is missing. A single read fills the
			// array, and any bytes it does not reach, such as those past end of file, stay zero.
			RandomAccessFile rf = new RandomAccessFile(filePath, "rw");
			byteResult = new byte[dataLength];
			rf.seek(fileOffset);
			rf.read(byteResult);
			rf.close();
		}
		catch(Exception localException)
		{
			localException.printStackTrace();
			return null;
		}
        return byteResult;
    }

    public static void deleteFile(String filePath)
    {
    	// Null or empty paths are ignored.
    	if(filePath==null||filePath.equals(""))
    	{
    		return;
    	}
    	try
    	{
			File fDst = new File(filePath);
			
			if(fDst.exists() == true)
			{
				fDst.delete();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * 获取临时杂志目录路径，不存在时创建
     * @return 目录路径
     */
    public static String getSDPath(){ 
		   // The returned path ends with a slash, so file names can be appended directly.
		   String mSdRootPath = Vmag.VMAG_PATH + "vivaTempMag/";
		   
		   File f = new File(mSdRootPath);
		   if(!f.exists())
		   {
			   f.mkdirs();
		   }
	       return mSdRootPath; 
	} 
    	
    
    /**
     * 递归删除指定目录下的所有文件
     * @param path 文件夹完整绝对路径
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
          return ;
        }
        if (!file.isDirectory()) {
          return ;
        }
        // Deletes plain files at every depth but leaves the directories themselves, including
        // path, in place.
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
           if (path.endsWith(File.separator)) {
              temp = new File(path + tempList[i]);
           }
           else {
               temp = new File(path + File.separator + tempList[i]);
           }
           if (temp.isFile()) {
              temp.delete();
           }
           if (temp.isDirectory()) {
              delAllFile(path+"/"+ tempList[i]);
           }
        }

        return ;
      }

    public static void writeLog(String log) throws Exception
    {
    }
    
    /**
     * 读取文件全部数据
     * @param filePath 文件路径
     * @return 文件数据，失败时返回null
     */
    public static byte[] readDataFromTempFile(String filePath)
    {
    	byte b[]=null;
        InputStream ins = null;
        try
        {
        	int nLen = 0;
        	byte[] bCssContent = new byte[100];
        	
        	ins = new FileInputStream(filePath);
        	 // The array is sized once from available(), which for a local file gives the
        	 // remaining length. If more bytes arrive than that, arraycopy throws and the method
        	 // returns null.
        	 b = new byte[ins.available()];
        	 int  begin = 0;
             while((nLen = ins.read(bCssContent)) != -1)
             {
            	 System.arraycopy(bCssContent, 0, b, begin, nLen);
            	 begin += nLen;
             }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            b=null;
        }
        finally
        {
            if(!(ins == null))
            {
                try
                {
                	ins.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }
}
