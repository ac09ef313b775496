/*
 * CRC-32 over byte ranges, using the standard reflected polynomial and a 256-entry lookup table
 * built on first use. The running value is one static field shared by every caller. checksum can
 * be called several times to cover consecutive buffers, then getValue applies the final XOR and
 * resets the state for the next sequence.
 */
package com.solnorix.Zengine;

/**
 * 制作CRC的工具类
 * 调用getValue方法可以自动清除crcValue中的值，可以方便下一次生成值的使用
 */
public final class CRCUtil {
	static private int[] crc_table;
	
	/**
	 * Starts at all ones, which is the CRC-32 initial value; getValue restores it.
	 */
	static int crcValue = 0xffffffff;
	
	/**
	 * 根据某种算法生成CRC校验的table
	 */
	private static void make_crc_table()
	{
		int c = 0;
	    crc_table = new int[256];
	    
	    for (int n = 0; n < 256; n++) 
	    {
	    	c = n;
	    	for (int k = 0; k < 8; k++)
	    	{
	    		if ((c & 1) == 1)
	    		{
	    			c = ((c >>> 1) ^ 0xedb88320);
	    		}
	    		else
	    		{
	    			c = c >>> 1;
	    		}
	    	}
	    	crc_table[n] = c;
	    }
	    return;
	}
	
	/**
	 * 计算当前buf中的crc值
	 * @param buf
	 * @param offset
	 * @param len
	 */
	private static int update_crc(final byte[] buf, int offset, int len)
	{
		// The table is built lazily on the first update and then reused.
		if (crc_table == null)
		{
			make_crc_table();
	    }
	    
	    for( int n = offset; n < offset + len; n++ )
	    {
	    	// The low byte of the running CRC XOR the input byte selects the table entry. The &
	    	// 0xff also strips the sign extension of Java's signed byte.
	    	crcValue = crc_table[(crcValue^buf[n])&0xff]^(crcValue>>>8);
	    }
	    
	    return crcValue;
	}
	
	/**
	 * 计算目前已计算buf中的crc的值
	 * @param buf
	 * @param offset
	 * @param len
	 */
	public static int checksum(byte[] buf, int offset, int len)
	{
	    // Returns the running, unfinalized value; the result only matches CRC-32 after getValue's
	    // XOR.
	    crcValue = update_crc(buf, offset, len);
		return crcValue;
	}
	
	/**
	 * 取得目前已计算buf中的crc的值(经计算/异或之后)
	 * 当前的crc值将被自动清除
	 */
	public static int getValue()
	{
	    // Calling this with no checksum since the last reset gives 0xffffffff ^ 0xffffffff = 0.
	    int value = crcValue ^ 0xffffffff;
	    crcValue = 0xffffffff;
		return value;
	}
	
	private CRCUtil(){}
}
