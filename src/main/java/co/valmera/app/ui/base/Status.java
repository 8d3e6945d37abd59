package co.valmera.app.ui.base;

/** Where a request that a screen watches stands. */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
