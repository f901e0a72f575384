/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex; getSHA feeds the string's
 * default-charset bytes to MessageDigest, and byteToHex formats the 20-byte result as 40
 * characters.
 */
package com.pelromex.app.utils.jiami;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {

  public static String getSHA(String val) {
    MessageDigest msgDigest = null;
    byte[] digest = null;
    try {
      msgDigest = MessageDigest.getInstance("SHA-1");
      msgDigest.update(val.getBytes()); //转为byte数据，
      digest = msgDigest.digest();//获取转换后的摘要
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return byteToHex(digest);
  }

  private static String byteToHex(byte[] bytes) {
    String strDigest = "";
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF turns a signed byte into 0 to 255, e.g. byte -1 gives "ff" and byte 10
      // gives "a", which is padded to "0a" below.
      String temp = Integer.toHexString(bytes[i] & 0xFF);
      //每个字节前补0， 转为16进制时一个字节用两个字符表示
      if (temp.length() == 1) {
        strDigest += "0" + temp;
      } else {
        strDigest += temp;
      }
    }
    return strDigest;
  }
}
