/*
 * An immutable holder filled once by its constructor; ProjectStats joins its four fields into one
 * event label.
 */
package unnamed;

/**
 * What the toolbox screen reports about its project: name, id, entry and level.
 */
public class ProjectParams {
    public final String name;
    public final String id;
    public final String entry;
    public final int level;

    public ProjectParams(String name, String id, String entry, int level) {
        this.name = name;
        this.id = id;
        this.entry = entry;
        this.level = level;
    }
}
