/*
 * A plain holder for a notice's action type and value. Its helpers fill in a default value, or
 * work out a type from a value when no type is set.
 */
package unnamed;

/**
 * What a notice's click does: its type ("url" opens a page, "download" fetches a file, "app"
 * starts an app, "dialog" opens the notice dialog) and its value.
 */
public final class NotifyAction {

    public String type;
    public String value;

    public NotifyAction() {
    }

    public NotifyAction(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /** The action's value, or the default when it has none. */
    public String getValue(String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** The given type, else the one the value shows: a .apk address downloads, another opens. */
    public String getType(String actionValue) {
        // A non-empty type that was given always wins, even when the value looks like a download
        // address.
        if (type != null && type.length() > 0) {
            return type;
        }
        // The value checked is the argument, not this action's own value field.
        if (actionValue == null) {
            return null;
        }
        // A value that begins with "http" and ends with ".apk" gives "download". Any other "http"
        // value, including https, gives "url", and everything else gives null.
        if (actionValue.startsWith("http") && actionValue.endsWith(".apk")) {
            return "download";
        }
        if (actionValue.startsWith("http")) {
            return "url";
        }
        return null;
    }

    public String getUrl() {
        return value;
    }
}
