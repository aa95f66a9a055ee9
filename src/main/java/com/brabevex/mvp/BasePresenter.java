/*
 * Presenter base: holds the attached view and builds Retrofit services for the subclass. The base
 * URL (baseUrl, which MainActivity's APK download also uses) is the system property youpet.baseUrl
 * when set, else the base_url string resource; one Retrofit (Gson, RxJava2, token/user-agent
 * header and body logging interceptors) is shared per base URL, so create works in field
 * initialisers before attachView. addSubscribe runs a request on the io scheduler, delivers on the
 * main thread and keeps the observer until detachView disposes it.
 */
package com.brabevex.mvp;

import com.brabevex.R;
import com.brabevex.base.BaseApplication;
import com.brabevex.http.InterceptorUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BasePresenter<V extends IView> implements IPresenter<V> {
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    private V mView;
    private CompositeDisposable mDisposable;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public V getView() {
        return mView;
    }

    protected <S> S create(Class<S> service) {
        return retrofit().create(service);
    }

    /** The server's base URL: the system property youpet.baseUrl when set, else the base_url string resource. */
    public static String baseUrl() {
        String baseUrl = System.getProperty("youpet.baseUrl");
        if (baseUrl == null || baseUrl.length() == 0) {
            baseUrl = BaseApplication.getApplication().getString(R.string.base_url);
        }
        return baseUrl;
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = baseUrl();
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(InterceptorUtil.headerInterceptor())
                    .addInterceptor(InterceptorUtil.logInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Raw types on purpose: some callers pair an endpoint with an observer of other type arguments.
     */
    @SuppressWarnings("unchecked")
    protected void addSubscribe(Observable observable, DisposableObserver observer) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(observer);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
