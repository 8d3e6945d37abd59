package co.valmera.app.utils.rx;

import javax.inject.Inject;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Where presenters do their I/O and where they deliver results to the views. */
public class SchedulerProvider {

    @Inject
    public SchedulerProvider() {
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
