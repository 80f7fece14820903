/*
 * Builds ready-to-use CloudCommand objects, with one static method per operation. Each method
 * takes the next id from a static counter shared by all commands and sets the CommandType. It
 * attaches a request payload holding that operation's inputs and a fresh response payload for
 * results, and it leaves the target path null and the retry count 0. Connect, logout and login
 * also log the new id under the tag "CloudSevice".
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public final class CommandFactory {

    /**
     * Starts at 1 and only nextId advances it, so the first command created gets id 1 and each
     * later one gets the next integer.
     */
    private static long nextCommandId = 1;

    /**
     * The codes run from 1 to 10 in declaration order, so getValue equals ordinal() + 1 for every
     * constant.
     */
    public static enum CommandType {
        CMDTYPE_CONNECT(1),
        CMDTYPE_LOGIN(2),
        CMDTYPE_LOGOUT(3),
        CMDTYPE_LS(4),
        CMDTYPE_MKDIR(5),
        CMDTYPE_PUT(6),
        CMDTYPE_GET(7),
        CMDTYPE_CP(8),
        CMDTYPE_RN(9),
        CMDTYPE_DEL(10);

        private final int type;

        private CommandType(int value) {
            type = value;
        } 

        public final int getValue() {
            return type;
        } 
    }

    public static CloudCommand createConnectCommand() {

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_CONNECT);
        command.setRequest(new CommandPayload());
        command.setResponse(new CommandPayload());
        command.setTargetPath(null);
        command.setRetryCount(0);

        Log.i("CloudSevice", "init command: " + command.getId());

        return command;
    } 

    public static CloudCommand createLogoutCommand() {

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_LOGOUT);
        command.setRequest(new CommandPayload());
        command.setResponse(new CommandPayload());
        command.setTargetPath(null);
        command.setRetryCount(0);

        Log.i("CloudSevice", "init command: " + command.getId());

        return command;
    } 

    public static CloudCommand createGetCommand(final String sourcePath, final String targetPath) {

        FileEntry3 sourceFile = new FileEntry3();

        // The request's file entry carries the targetPath argument and the payload path carries
        // the sourcePath; the command's own target path stays null.
        sourceFile.setPath(targetPath);

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_GET);

        CommandPayload payload = new CommandPayload();

        payload.setFile(sourceFile);
        payload.setPath(sourcePath);

        command.setRequest(payload);
        command.setResponse(new CommandPayload());
        command.setTargetPath(null);
        command.setRetryCount(0);

        return command;
    } 

    public static CloudCommand createPutCommand(final String sourcePath, final String targetPath, final byte[] data) {

        FileEntry3 sourceFile = new FileEntry3();

        // As for a get, the targetPath argument goes into the file entry and the sourcePath into
        // the payload path; the data array is attached by reference.
        sourceFile.setPath(targetPath);

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_PUT);

        CommandPayload payload = new CommandPayload();

        payload.setFile(sourceFile);
        payload.setPath(sourcePath);
        payload.setData(data);
        command.setRequest(payload);
        command.setResponse(new CommandPayload());
        command.setTargetPath(null);
        command.setRetryCount(0);

        return command;
    } 

    public static CloudCommand createRenameCommand(final FileEntry3 src, final String name) {

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_RN);

        CommandPayload payload = new CommandPayload();

        // The entry to rename and its new name both travel in the request; the response starts
        // empty.
        payload.setFile(src);
        payload.setNewName(name);
        command.setRequest(payload);
        command.setResponse(new CommandPayload());
        command.setTargetPath(null);
        command.setRetryCount(0);

        return command;
    } 

    public static CloudCommand createLoginCommand(final String username) {

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_LOGIN);

        CommandPayload payload = new CommandPayload();

        payload.setLogin(username);
        command.setRequest(payload);

        CommandPayload response = new CommandPayload();

        // The response starts with an empty LoginInfo, so the code running the command can fill in
        // account details without creating one.
        response.setLoginInfo(new LoginInfo());
        command.setResponse(response);
        command.setTargetPath(null);
        command.setRetryCount(0);

        Log.i("CloudSevice", "init command: " + command.getId());

        return command;
    } 

    /**
     *
     * @param path - Path to the folder the command should perform a list on.
     * @return a command
     */
    public static CloudCommand createListCommand(final String path) {

        CloudCommand command = new CloudCommand();

        command.setId(nextId());
        command.setType(CommandType.CMDTYPE_LS);

        CommandPayload payload = new CommandPayload();

        payload.setListPath(path);
        command.setRequest(payload);

        CommandPayload response = new CommandPayload();

        // An empty, growable list is prepared so that listing results can be appended without a
        // null check.
        response.setFiles(new ArrayList<FileEntry3>());
        command.setResponse(response);
        command.setTargetPath(null);
        command.setRetryCount(0);

        return command;
    } 

    private static long nextId() {
        // The post-increment returns the current value and then advances the counter, so
        // successive calls give 1, 2, 3.
        return nextCommandId++;
    } 
}
