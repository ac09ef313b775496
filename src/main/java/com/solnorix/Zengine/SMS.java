/*
 * Sends one text message through SmsManager on a new background thread, so sendMsg returns at
 * once. Failures are recorded in the static smsErrInfo, which every instance shares and which
 * nothing here clears.
 */
package com.solnorix.Zengine;

import android.telephony.gsm.SmsManager;

/**
 * 发送短信功能的实现
 */
public class SMS {
	String phoneNum = "";

	String content;
	
	public SMS(String phone, String content) {
		// Appending to the empty string turns a null phone into the text "null".
		phoneNum += phone;
		this.content = content;
	}


	
	/**
	 * 在新线程中发送短信
	 */
	public void sendMsg() {
		new Thread() {
			public void run() {
				try {  
					SmsManager smsMgr = SmsManager
							.getDefault();
					smsMgr.sendTextMessage(phoneNum, null,
							content, null, null);
					System.out.println("phoneNum = ###############################"+phoneNum);
				} catch (Exception e) {
					smsErrInfo = e.toString();
				}  
			};
		}.start();
	}
	
	/**
	 * 发送短信返回错误信息
	 */
	public static String smsErrInfo;
}
