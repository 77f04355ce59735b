package com.dallalix.aboutus.listener;

public interface MyReceiveDataListener {
	/** action 原样带回；msgId "1" 为成功；data 是调用时给的 bean 类的实例 */
	void onSuccess(int action, String msgId, String msgBody, Object data);

	/** 网络失败 */
	void onFail(int code);
}
