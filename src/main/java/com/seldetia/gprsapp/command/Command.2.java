package com.seldetia.gprsapp.command;

/**
 * 命令接口
 * 
 */
public interface Command {
    /**
     * Returns a numeric outcome code; the argument's meaning depends on the implementing command.
     */
    public int execute(String nameModifiedWhenModifyUser);
}
