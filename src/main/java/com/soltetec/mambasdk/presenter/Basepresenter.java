package com.soltetec.mambasdk.presenter;

import com.soltetec.mambasdk.core.DpsRequstManager;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.netmanager.BaseObserver;
import com.soltetec.mambasdk.netmanager.RetrofitApi;
import com.soltetec.mambasdk.netmanager.RetrofitHelper;
import com.soltetec.mambasdk.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen's presenter: holds the screen while it is attached and the requests it started, which
 * end when it detaches.
 */
public abstract class Basepresenter<V extends BaseView> {
    protected RetrofitApi apiServer = RetrofitHelper.getInstance().getServer();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Sends the request; the observer hears the answer on the main thread.
     */
    public void addDisposable(Observable<BaseModel> observable, BaseObserver observer) {
        disposables.add(DpsRequstManager.subscribe(observable, observer));
    }

    public abstract void onStop();

    public abstract void initView();
}
