package com.baidu.ipcs.das.report;

/**
 * \file WriteTask.java
 * \brief Association Task
 * \class WriteTask
 * \brief Association Task
 *
 */
final class WriteTask {
	int type = 0; // 0 : append; 1:flush;
	Object payload;
	
	/**
	 * fwr is not stored and type is not assigned, so type keeps its default of 0.
	 */
	public WriteTask(FileWriter2 fwr, int type, Object payload) 
	{
		this.payload = payload;
	}
}
