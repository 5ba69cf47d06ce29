/*
 * Packs byte payloads into text tokens: encryptRsaUrl and encryptGzipRsa split the data (gzipped
 * for the second) into RSA-sized blocks, encrypt each with a Base64-decoded X.509 public key and
 * prepend a one-character mode tag; encryptHybrid gzips, encrypts with a fresh AES key and wraps
 * that key with RSA. The tags "3", "4" and "5" and the separator in the static fields fix the
 * shape of the output strings. gzipCompress is a standalone UTF-8 gzip helper.
 */
package com.baidu.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CompressUtil {

    private static String aesAlgorithm = "AES";
    private static String aesTransformation = aesAlgorithm + "/CBC/PKCS5Padding";
    private static int aesKeySize = 256;
    private static String rsaAlgorithm = "RSA";
    /**
     * encryptRsa sizes its input blocks from this constant, not from the decoded key, so the key
     * passed in must have this modulus size.
     */
    private static int rsaKeySize = 1024;
    private static String plainPrefix = "3";
    private static String rsaPrefix = "4";
    private static String hybridPrefix = "5";
    /**
     * Sits between the Base64 RSA-wrapped key and the Base64 AES data in encryptHybrid's output,
     * so a reader can split the two parts on it.
     */
    private static String separator = "&jyfAst8=";
    public static boolean enabled = true;
    
    
    /**
     * Encrypt an url string with the given rsa public key.
     */
    public static String encryptRsaUrl(byte[] source, String publicKey){    
    		byte[] target = encryptRsa(source, publicKey, 2, plainPrefix, false);
    		String value = null;
    		try{
    			// The prefixed Base64 text is URL-encoded as UTF-8 for use in a query string; if
    			// that encoding is reported unsupported, the source text is returned instead.
    			value = URLEncoder.encode(new String(target), "UTF-8");
    		}catch(UnsupportedEncodingException e){
    			e.printStackTrace();
    			value = new String(source);
    		}
    		
		return value;
    }
    
    /**
     * Encrypt gzipped bytes with the given rsa public key.
     */
    public static byte[] encryptGzipRsa(byte[] source, String publicKey){
    	return encryptRsa(source, publicKey, 0, rsaPrefix, true);
    }
    /**
     * Encrypt bytes with the given rsa public key.
     */
    private static byte[] encryptRsa(byte[] source, String publicKey,
    		int base64Flag, String phoneyString, boolean gZipSource) {
        // Stays null if any step fails, because every exception is caught and only printed, so
        // callers must handle a null result.
        byte[] target = null;
		try {
			long start = System.currentTimeMillis();
	        PublicKey key = null;
	        int len = 0;
	        int begin = 0;
	        Cipher cipher = null;
	        int num = 0;
	        byte[] block = null;
	        byte[] buffer = null;
	        int mod = 0;
	        byte[] encrypted = null;
	        byte[] encoded = null;

	        long tmp = System.currentTimeMillis();
	        if(gZipSource){
	        	source = android.support.v4.app.GzipUtil.compress(source);
	        	tmp = System.currentTimeMillis();
	        }
	        
	        int keySize = rsaKeySize / 8;
	        //decode the rsa public key
            byte[] keyBytes = Base642.decode(publicKey);
            
            // if default padding is applied, max length allowed for one block
            // encryption is key_size - 11 byte
            int bufferSize = keySize - 11;
            
            len = source.length;
            
            // Block count is the ceiling of len / bufferSize; e.g. with bufferSize 128 - 11 = 117
            // and 250 bytes, mod = 16 and num = 2 + 1 = 3 blocks of 117, 117 and 16 bytes.
            mod = len % bufferSize;
            num = (len / bufferSize);
            if (mod != 0) {
                num++;
            }

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
            key = keyFactory.generatePublic(keySpec);
            // The transformation is only the algorithm name from the key factory, so the
            // provider's default mode and padding apply to every block.
            cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key);

            for (int index = 0; index < num; index++) {
                // Only the last block may be shorter, sized exactly to the remainder so it holds
                // nothing but source bytes.
                if (index == num - 1 && mod != 0) {
                    block = new byte[mod];
                } else {
                    block = new byte[bufferSize];
                }

                // Copies this block's slice of source; for the short last block the break fires at
                // subIndex == mod, before indexing past the block's end.
                for (int subIndex = 0; subIndex < bufferSize; subIndex++) {
                    begin = index * bufferSize + subIndex;
                    if (begin < len) {
                        block[subIndex] = source[begin];
                    } else {
                        break;
                    }
                }

                // Each doFinal encrypts one block on its own with the same initialized cipher; the
                // outputs are appended in block order, growing the buffer by copying.
                encrypted = cipher.doFinal(block);
                if (null == buffer) {
                	buffer = encrypted;
                } else {
                	byte[] combined = new byte[buffer.length + encrypted.length];
                    System.arraycopy(buffer, 0, combined, 0, buffer.length);
                    System.arraycopy(encrypted, 0, combined, buffer.length, encrypted.length);
                    buffer = combined;
                }
            }

            tmp = System.currentTimeMillis();
            
            // With gZipSource false and an empty source, num is 0, buffer stays null and this call
            // throws, so the method returns null.
            encoded = Base642.encode(buffer, base64Flag);
            encoded = (phoneyString + new String(encoded)).getBytes();

            tmp = System.currentTimeMillis();
            
            target = encoded;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return target;
	}
    
	public static byte[] encryptHybrid(byte[] source, String publicKey)
			throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        
                long tmp = System.currentTimeMillis();
                //gzip before encryption
                source = android.support.v4.app.GzipUtil.compress(source);
                tmp = System.currentTimeMillis();
                
                // randomly generate the aes key
                KeyGenerator keyGen = KeyGenerator.getInstance(aesAlgorithm);
                // A new random AES key is made on every call, so the same input gives different
                // output each time; only the RSA-wrapped copy of the key is returned.
                SecureRandom secUni = new SecureRandom();
                keyGen.init(aesKeySize, secUni);
                SecretKey secretKey = keyGen.generateKey();
                byte[] keyBytes = secretKey.getEncoded();
                
                tmp = System.currentTimeMillis();
                
                //encrypt the origin source by aes
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,aesAlgorithm);
                Cipher aesCipher = Cipher.getInstance(aesTransformation);
                AlgorithmParameterSpec paramSpec = new IvParameterSpec(new byte[aesCipher.getBlockSize()]);
                aesCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, paramSpec);
                // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks; e.g. 20 gzipped
                // bytes become 32.
                byte[] aesData = aesCipher.doFinal(source); 
                
                tmp = System.currentTimeMillis();
                
                //encrypt the aes key by rsa
                byte[] rsaEncodedKey = Base642.decode(publicKey);
                X509EncodedKeySpec rsaKeySpec = new X509EncodedKeySpec(rsaEncodedKey);
                KeyFactory rsaKeyFactory = KeyFactory.getInstance(rsaAlgorithm);
                PublicKey rsaPublicKey = rsaKeyFactory.generatePublic(rsaKeySpec);
                Cipher rsaCipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
                rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
                // Only the 32-byte AES key is RSA-encrypted, which fits in one block, so no
                // splitting is needed as in encryptRsa.
                byte[] rsaData = rsaCipher.doFinal(keyBytes);
                
                tmp = System.currentTimeMillis();
                
                //do a base64 for the aes and rsa data
                byte[] encodedAesData = Base642.encode(aesData);
                tmp = System.currentTimeMillis();
                
                byte[] encodedRsaData = Base642.encode(rsaData);   
                tmp = System.currentTimeMillis();
                
                // Layout: "5", the Base64 RSA-wrapped key, the separator, then the Base64 AES
                // data, turned into bytes with the platform charset.
                StringBuffer buf = new StringBuffer();
                buf.append(hybridPrefix);//hybrid
                buf.append(new String(encodedRsaData));//rsa
                buf.append(separator).append(new String(encodedAesData));//aes
                return buf.toString().getBytes();
    }
    
    /**
     * 使用gzip进行压缩
     * 
     * @param str  压缩前的文本
     * @return  返回压缩后的文本
     */
   public static byte[] gzipCompress(String str) throws IOException{
       // Null and empty strings both yield null rather than an empty gzip stream.
       if (TextUtils.isEmpty(str)) { 
           return null;
       } else {
    	   ByteArrayOutputStream out = new ByteArrayOutputStream();
    	   GZIPOutputStream gzip = new GZIPOutputStream(out);
    	   gzip.write(str.getBytes("utf-8"));
    	   // Closing finishes the gzip stream and writes its trailer into out; reading out before
    	   // this would give an incomplete stream.
    	   gzip.close();
    	   return out.toByteArray();
       }
   }  
}
