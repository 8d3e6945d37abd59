package co.valmera.app.utils.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The app-wide event bus: what is sent reaches every current subscriber. */
public class RxBus {

    private final PublishSubject<Object> subject = PublishSubject.create();

    public void send(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return subject.ofType(type);
    }

    public Observable<Object> toObservable() {
        return subject;
    }
}
