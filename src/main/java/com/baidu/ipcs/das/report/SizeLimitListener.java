package com.baidu.ipcs.das.report;

/**
 * \file SizeLimitListener.java
 * \brief SizeLimitListener
 * \class SizeLimitListener
 * \brief SizeLimitListener
 */
public interface SizeLimitListener 
{
	//方法将在DAS库写入文件成功后回调，但超过了限制大小时调用
	void onSizeExceeded();
}
