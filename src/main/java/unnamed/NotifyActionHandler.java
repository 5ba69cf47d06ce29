package unnamed;

/**
 * Code that a notice's OK button runs, registered with NotifyCenter under its id.
 */
public interface NotifyActionHandler {

    /**
     * Implementations receive the notice's id and an extra object of any type.
     */
    void onAction(String notifyId, Object extra);
}
