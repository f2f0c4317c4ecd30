/*
 * Drives a 60-second countdown on a TextView. An RxJava interval ticks once per second on the io
 * scheduler, each tick is mapped to the seconds remaining, and the label is updated on the main
 * thread. The label stays unclickable from subscription until completion, when it becomes
 * clickable again and reads "重新获取". onSubscribe stores the Disposable in a static field and
 * startCountdown returns it, so the caller can stop the countdown through dispose.
 */
package com.alreto.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.util.log.Logger;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

public class CountdownHelper {

    /**
     * Set in onSubscribe, which RxJava calls during subscribe itself, so startCountdown can return
     * it right afterwards. A later start overwrites it.
     */
    private static Disposable currentDisposable;

    public static Disposable startCountdown(final Activity activity, final TextView textView, final CheckBox checkBox) {

        // 开始计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).take(61L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // interval starts at 0 with no delay, and take(61) keeps ticks 0 through
                        // 60. This maps them to 60 down to 0, so the label shows "60s" first and
                        // "0s" last before onComplete.
                        return 60 - aLong;
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Runs at subscription, before the first tick, so the label cannot be tapped while
                // the countdown runs.
                textView.setClickable(false);
            }
        }).subscribe(new Observer<Long>() {

            @Override
            public void onNext(Long aLong) {
                updateCountdown(aLong);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                currentDisposable = disposable;
            }

            public void updateCountdown(Long aLong) {
                textView.setText(aLong + "s");
                textView.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
                // The checkbox is hidden when 1 second remains; nothing here shows it again.
                if (aLong == 1) {
                    checkBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                textView.setClickable(true);
                textView.setText("重新获取");
                textView.setTextColor(ContextCompat.getColor(activity, R.color.text_orange));
            }
        });
        return currentDisposable;
    }

    /**
     * 打印错误日志
     *
     * @param throwable
     */
    public static void logError(Throwable throwable) {
        Logger.error(ViewUtils.newStringBuilder().append("请求错误: ").append(throwable.getMessage()).toString());
    }

    /**
     * 关闭当前订阅
     *
     * @param disposable
     */
    public static void dispose(Disposable disposable) {
        // The argument must be non-null. Dispose is skipped when the subscription has already
        // ended.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
