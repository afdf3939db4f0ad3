/**
 * An event for an {@link InterfaceComponentListener}: a command and its parameter.
 */
class InterfaceComponentEvent {
    private final String command, param;

    InterfaceComponentEvent(String command, String param) {
        this.command = command;
        this.param = param;
    }

    boolean isCommand() {
        return command != null;
    }

    String getCommand() {
        return command;
    }

    String getParam() {
        return param;
    }
}
