package co.valmera.app.ui.base;

/** Where a call to the backend stands. */
public enum Status {
    LOADING,
    SUCCESS,
    ERROR
}
