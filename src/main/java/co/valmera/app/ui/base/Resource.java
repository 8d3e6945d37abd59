package co.valmera.app.ui.base;

/** A call's state for a view model's observers: loading, its data, or its error. */
public class Resource<T> {

    private final Status status;
    private final T data;
    private final Throwable error;

    private Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<>(Status.ERROR, null, error);
    }

    /** An error that still hands on data, such as what is left to do. */
    public static <T> Resource<T> error(Throwable error, T data) {
        return new Resource<>(Status.ERROR, data, error);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
