package co.valmera.app.ui.base;

/** A request's status with its data, or the error that ended it. */
public class Resource<T> {

    public final Status status;
    public final T data;
    public final Throwable error;

    private Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable error, T data) {
        return new Resource<>(Status.ERROR, data, error);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public Status getStatus() {
        return status;
    }
}
