package cn.telvebex.sms;

import android.telephony.SmsMessage;

/**
 * 短信接收过滤器
 */
public interface SmsFilter {

	/**
	 * 是否接受短信
	 */
	boolean accept(SmsMessage sms);

}
