package com.ellara.command;

/**
 * Runs a device command for callers that read the reply from CommandResult.result.
 */
public class CommandExecutor {

    public static CommandResult sendCommandForJson(int handle, int cmdId, String cmdData) {
        return CommandSender.send(handle, cmdId, cmdData);
    }
}
