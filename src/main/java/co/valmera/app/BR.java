package co.valmera.app;

/**
 * The ids of the data-binding variables, as notifyPropertyChanged and setVariable take them.
 */
public class BR {
    public static final int _all = 0;
    public static final int blockedCount = 1;
    public static final int key = 2;
    public static final int locale = 3;
    public static final int secondaryText = 9;
    /** Shared with primaryText: the participant and raise-hand bindings both notify 10. */
    public static final int participantName = 10;
    public static final int primaryText = 10;
    public static final int participantType = 13;
}
