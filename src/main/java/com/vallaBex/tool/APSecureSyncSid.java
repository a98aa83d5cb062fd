/*
 * Turns a string into a scrambled hex identifier. The constructor picks a random key and swaps
 * byte pairs of the input. It appends the MD5 of the swapped bytes, hex-encodes both parts and
 * swaps the hex text again with the same key. The result is kept in pid and the key in key, and
 * EncryptString is the only place that sets either.
 */
package com.vallaBex.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class APSecureSyncSid
{
    private String pid;
    private int key;
    
    public String getPid()
    {
        return this.pid;
    }

    public int getKey()
    {
        return this.key;
    }

    public APSecureSyncSid(String src)
    {
    	EncryptString(src, src.length());
    }
    
    /**
     * Swaps in place and returns the same array: elements nPos and nPos+n are exchanged, then the
     * scan jumps 2n ahead. For n=2 on "abcdefg", 0↔2 and then 4↔6 give "cbadgfe"; an n of 0 or
     * less leaves the array unchanged.
     */
    private byte[] Switch(byte[] strInOut,int n)
    {   
        if(n > 0)
        {    
        	byte ch;   
        	
            int nLen = strInOut.length;
            
            for(int nPos = 0;nPos + n < nLen; nPos += n + n )
            {
            	ch = strInOut[nPos];   
            	strInOut[nPos] = strInOut[nPos + n];   
            	strInOut[nPos + n] = ch;   
            }
        }   
    
        return strInOut;
    }
    
    private byte[] CharToHexString(byte[] from,int fromLen)
    { 
        byte[] ByteBase = new byte[]{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        byte[] tmp = new byte[fromLen*2];
        
        int bufLen = tmp.length;
        int i,j;   
        i = 0;  
        for(j=0; i < fromLen && j < bufLen; i++) 
        {
        	// Masking after the shift keeps negative bytes in range, so 0xF1 becomes "F1".
        	tmp[j++] = ByteBase[(from[i] >> 4) & 0x0F];   
            tmp[j++] = ByteBase[from[i] & 0x0F];   
        }
        
        return tmp;
    }
    
    private byte[] MD5(byte[] src)
    {
        byte[] szMD5Data = new byte[17];
	    MessageDigest md5;
	    
	    try
	    {
	        md5 = MessageDigest.getInstance("MD5");
	        md5.update(src);  
	        szMD5Data = md5.digest();  
	    } catch(NoSuchAlgorithmException e)
	    {  
	        e.printStackTrace();
	    }
        
        return szMD5Data;   
    }  
    
    public void EncryptString(String src,int srcLen)
    {
        // Input longer than 1024 characters leaves pid and key untouched.
        if(srcLen <= 1024)
        {
        	 byte[] source = src.getBytes();
            int nLen = source.length;  
            SecureRandom r =  new SecureRandom();
            
            int value = r.nextInt(); 
            
            // Folds the random value into 1..nLen; with 10 bytes and a value of 23 the key is
            // 23%10+1=4.
            if(value < 0)
            {
            	key = Math.abs(value)%nLen + 1;
            }
            else
            {
            	key = value%nLen + 1;
            }
            
            // source is swapped in place, and the MD5 is taken over the swapped bytes, not the
            // original ones.
            byte[] szSwitchSrc = Switch(source, key);
            byte[]	szMD5Data = MD5(szSwitchSrc);
 
            byte[]	strHexData1 = CharToHexString(szSwitchSrc, szSwitchSrc.length);
            byte[]	strHexData2 = CharToHexString(szMD5Data, szMD5Data.length);
            byte[] strHexResult = new byte[strHexData1.length + strHexData2.length];
              
            System.arraycopy(strHexData1, 0, strHexResult, 0, strHexData1.length);
            System.arraycopy(strHexData2, 0, strHexResult, strHexData1.length, strHexData2.length);

            // The hex text is 2*nLen+32 characters, the 32 coming from the 16 digest bytes, so for
            // 10 input bytes a 52-character buffer is swapped again with the same key.
            byte[]	buffer = Switch(strHexResult, key);
            int bufLen = buffer.length; 
            
            StringBuffer strBuf = new StringBuffer();
            char[] tmp = new char[bufLen];
            
            for(int i = 0 ;i < bufLen && i< tmp.length;i++)
            {
            	tmp[i] = (char)buffer[i];
            }
            
	        strBuf.append(tmp); 
            pid = strBuf.toString();
        }
    }
}
