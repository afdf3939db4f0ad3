/**
 * A part of the interface that commands from the GUI can reach.
 */
interface InterfaceComponentListener {
    /**
     * Gets each command event; the level meter ignores commands other than setRecordLevel.
     */
    void updateVisibility(InterfaceComponentEvent event);
}
