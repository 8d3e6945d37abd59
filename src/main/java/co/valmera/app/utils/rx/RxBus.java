package co.valmera.app.utils.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The app-wide bus: what one screen sends, the screens that listen receive. */
public class RxBus {

    private final PublishSubject<Object> subject = PublishSubject.create();

    public void send(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> toObservable() {
        return subject;
    }
}
