package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * Replacement for RxPermissions (0.9 API), written from its callers: requestEach asks Android
 * for the permissions not yet granted, through a headless RxPermissionsFragment, and emits one
 * Permission per name, in the order given.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * With no names the result completes at once without emitting; RxPermissions itself throws
     * IllegalArgumentException.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<>();
                List<String> toRequest = new ArrayList<>();
                RxPermissionsFragment fragment = null;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        results.add(Observable.just(new Permission(true, false)));
                    } else {
                        if (fragment == null) fragment = getFragment();
                        PublishSubject<Permission> subject = PublishSubject.create();
                        fragment.subjects.put(permission, subject);
                        results.add(subject);
                        toRequest.add(permission);
                    }
                }
                if (!toRequest.isEmpty()) {
                    fragment.requestPermissions(toRequest.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
                }
                return Observable.concat(results);
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
