package com.soltetec.mambasdk.core;

import android.os.Handler;
import android.os.Looper;

import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.netmanager.BaseObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the requests that no screen owns, such as the role report.
 */
public class DpsRequstManager {
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });
    private static DpsRequstManager instance;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Disposable> ended = Collections.synchronizedList(new ArrayList<Disposable>());

    public static synchronized DpsRequstManager getInstance() {
        if (instance == null) {
            instance = new DpsRequstManager();
        }
        return instance;
    }

    /**
     * Sends the request on an I/O thread and answers the observer on the main thread.
     */
    public static Disposable subscribe(Observable<BaseModel> observable, BaseObserver observer) {
        return (Disposable) observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribeWith(observer);
    }

    public void addDisposable(Observable<BaseModel> observable, BaseObserver observer) {
        disposables.add(subscribe(observable.doOnTerminate(() -> ended.add(observer)), observer));
    }

    /**
     * Drops the requests that have ended; those still in flight go on.
     */
    public void removeDisposable() {
        synchronized (ended) {
            for (Disposable request : ended) {
                disposables.delete(request);
            }
            ended.clear();
        }
    }
}
