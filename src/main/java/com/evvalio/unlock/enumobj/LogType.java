package com.evvalio.unlock.enumobj;

/**
 * The level of a LogUtils record.
 */
public enum LogType {
	INFO, ERROR
}
