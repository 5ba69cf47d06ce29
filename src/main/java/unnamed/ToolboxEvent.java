/*
 * An immutable value passed to ToolboxReporter.report, which joins source and type into the
 * counter key.
 */
package unnamed;

/**
 * An app of the toolbox that the user tapped: the launcher's package, the kind of event and the
 * tool's data.
 */
public class ToolboxEvent {
    public final String source;
    public final int type;
    public final Object data;

    public ToolboxEvent(String source, int type, Object data) {
        this.source = source;
        this.type = type;
        this.data = data;
    }
}
