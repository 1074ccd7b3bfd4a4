package cn.lormedex.feizao.util.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	/**
	 * 将原始字符串转为摘要byte数组并编码成hex小写格式
	 */
	public static final String hashToHex(String origin) {
		String resultString = null;
		try {
			byte[] bytes = MessageDigest.getInstance("").digest(origin.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				if (Integer.toHexString(0xFF & bytes[i]).length() == 1)
					sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
				else
					sb.append(Integer.toHexString(0xFF & bytes[i]));
			}
			resultString = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			resultString = null;
		}
		return resultString;
	}

	/**
	 * 将原始字符串转为摘要byte数组并编码成hex大写格式
	 */
	public static final String hashToHexUpper(String origin) {
		return hashToHex(origin).toUpperCase();
	}

}
