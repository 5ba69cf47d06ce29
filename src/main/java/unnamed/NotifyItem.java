/*
 * A mutable data record for one notice. The nested types only carry values. action, display, image
 * and the share list start out non-null, so readers need no null checks on them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One push notice: what it shows (title, text, picture, button, share targets, how long) and
 * what its click does.
 */
public final class NotifyItem {

    /**
     * NotifyCenter stores notices by this id and NotifyManager derives the notification id from
     * it, so two notices with one id replace each other.
     */
    public String id;
    public String title;
    public String text;
    /** The id of a registered NotifyActionHandler run by the dialog's OK button. */
    public String handlerId;
    public NotifyAction action = new NotifyAction();
    public Display display = new Display();
    public Image image = new Image();

    /** How the notice shows. */
    public static final class Display {
        /** "notf" a status-bar notice, "notfdialog" a notice that opens a dialog, "splash". */
        public String type = "notf";
        /**
         * Unlike the other display fields, button has no default and stays null until it is set.
         */
        public Button button;
        /** How long a splash shows, in ms. */
        public int duration = 3000;
        public ShareInfo shareInfo = new ShareInfo();
    }

    public static final class Button {
        public String text;
        /**
         * The color is a packed ARGB int, and the default is opaque white.
         */
        public int color = 0xFFFFFFFF;

        public Button(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public static final class ShareInfo {
        public List<SharePlatform> shares = new ArrayList<SharePlatform>();
    }

    public static final class Image {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
