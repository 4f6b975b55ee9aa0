/*
 * Contract for commands: run with a string argument, return an int code.
 */
package com.seldetia.gprsapp.command;

/**
 * 消息指令
 * */
public interface Command {

	int execute(String args);
	
}
