/*
 * Shows a one-shot red-envelope dialog that runs a fixed chain of animations. First a spinning
 * light sits behind a closed envelope that rises and grows in. A tap fades and shrinks the closed
 * envelope, then the open envelope grows in and reveals a button. Tapping the button shrinks the
 * open envelope, drops it out of view and dismisses the dialog. Each step starts the next from its
 * animator's onAnimationEnd, so listeners rather than timers fix the order, and every step goes
 * through playAnimation; dismissDialog, reached from the last step or from onStop, also clears the
 * static instance.
 */
package com.alreto.ui.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alreto.R;

public class RedEnvelopeDialogFragment extends AppCompatDialogFragment {

    /**
     * Shared instance handed out by getInstance; dismissDialog sets it back to null so a closed
     * dialog is not handed out again.
     */
    private static RedEnvelopeDialogFragment instance;

    private View rootView;

    private ImageView lightImage, notOpenImage, openImage, knowButton;

    private FrameLayout notOpenLayout;

    private RelativeLayout openLayout;

    /**
     * Passed to playAnimation, which builds a fresh set when the one given is null and only
     * restarts it when it is non-null and idle.
     */
    private AnimatorSet notOpenAnimator, openAnimator;

    /**
     * Lazily creates the dialog under a class lock with a second null check, so callers get the
     * same object until dismissDialog resets instance.
     */
    public static RedEnvelopeDialogFragment getInstance() {
        if (instance == null) {
            synchronized (RedEnvelopeDialogFragment.class) {
                if (instance == null) {
                    instance = new RedEnvelopeDialogFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.layout.dialog_fragment_red_envelope, R.style.RedEnvelopeStyly);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog fragment places the returned
        // view itself, and initViews later finds its children through rootView.
        rootView = inflater.inflate(R.layout.dialog_fragment_red_envelope, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up and animations started here, after onCreateView has already set
        // rootView.
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the host dismisses the dialog outright, so it does not outlive the visible
        // screen.
        dismissDialog();
    }

    /**
     * 初始化views
     */
    private void initViews() {

        lightImage = rootView.findViewById(R.id.iv_red_envelope_light);

        notOpenLayout = rootView.findViewById(R.id.fl_not_open_red_envelope);
        notOpenImage = rootView.findViewById(R.id.iv_not_open_red_envelope);

        openLayout = rootView.findViewById(R.id.rl_open_red_envelope);
        openImage = rootView.findViewById(R.id.iv_open_red_envelope);

        knowButton = rootView.findViewById(R.id.iv_red_envelope_know);

        startLightRotation();

        // Runs before the entrance animation so the open envelope and its button are hidden and
        // only the closed envelope is seen first.
        resetViews();

        playEntranceAnimation();

        // Two taps drive the sequence: the closed envelope starts the opening transition, and the
        // button, made visible only when that transition ends, starts the closing one.
        notOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNotOpenEnvelope();
            }
        });
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnvelope();
            }
        });
    }

    /**
     * Fades the closed envelope image to fully transparent while its layout shrinks to half size
     * over 400 ms, then hands off to showOpenEnvelope, whose open envelope grows from that same
     * 0.5 scale.
     */
    private void hideNotOpenEnvelope() {
        final ObjectAnimator objectAnimatorAlpha= ObjectAnimator.ofFloat(notOpenImage,"alpha",1.0f,0.0f);
        final ObjectAnimator objectAnimatorScaleX= ObjectAnimator.ofFloat(notOpenLayout,"scaleX",1f,0.5f);
        final ObjectAnimator objectAnimatorScaleY= ObjectAnimator.ofFloat(notOpenLayout,"scaleY",1f,0.5f);
        playAnimation(notOpenAnimator, 400, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showOpenEnvelope();
            }
        }, objectAnimatorAlpha, objectAnimatorScaleX, objectAnimatorScaleY);
    }

    /**
     * Shrinks the open envelope to 30% and dims it to half alpha over 300 ms with the set's
     * default interpolator, since a null interpolator skips setInterpolator, then chains to
     * hideOpenEnvelope.
     */
    private void openEnvelope() {
        final ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(openImage, "alpha", 1.0f, 0.5f);
        final ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(openLayout, "scaleX", 1f, 0.3f);
        final ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(openLayout, "scaleY", 1f, 0.3f);
        playAnimation(openAnimator, 300, null, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideOpenEnvelope();
            }
        }, objectAnimatorAlpha, objectAnimatorScaleX, objectAnimatorScaleY);
    }

    private void hideOpenEnvelope() {
        // Moves the open envelope 400 px below its layout position; over 200 ms with the
        // accelerating interpolator it speeds up as it leaves, and the dialog is dismissed only
        // when this ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(openLayout, "translationY", 0.0f, 400.0f);
        playAnimation(openAnimator, 200, new AccelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openImage.clearAnimation();
                openLayout.clearAnimation();

                dismissDialog();
            }
        }, objectAnimator);
    }

    private void showOpenEnvelope() {
        // The closed envelope is set GONE, so it no longer takes layout space, before the open one
        // appears in its place.
        notOpenImage.clearAnimation();
        notOpenLayout.clearAnimation();
        notOpenImage.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(openImage, "alpha", 0.5f, 1.0f);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(openLayout, "scaleX", 0.5f, 1f);
        final ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(openLayout, "scaleY", 0.5f, 1f);

           // The open layout becomes visible only when this animation starts and the button only
           // when it ends, so the button cannot be tapped mid-transition.
           playAnimation(openAnimator, 300, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
               @Override
               public void onAnimationStart(Animator animation) {
                   super.onAnimationStart(animation);
                   openLayout.setVisibility(View.VISIBLE);
               }
                 @Override
                 public void onAnimationEnd(Animator animation) {
                     super.onAnimationEnd(animation);
                     knowButton.setVisibility(View.VISIBLE);
                 }
             }, objectAnimatorAlpha, objectAnimatorScaleX, objectAnimatorScaleY);

        }

    /**
     * 初始化进入动画
     */
    private void playEntranceAnimation() {
        // Presets the scale to the animators' first value of 0.3 so the layout already matches it
        // before the set starts.
        setScaleXY(notOpenLayout, 0.3f);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(notOpenLayout, "scaleX", 0.3f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(notOpenLayout, "scaleY", 0.3f, 1f);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(notOpenImage, "alpha", 0.3f, 1.0f);

        ObjectAnimator objectAnimatorUp = new ObjectAnimator();
        // Keyframes 0, -400, -400, 0 sit at thirds of the interpolated fraction; with the
        // accelerating curve (fraction = t squared) over 600 ms the rise ends near 346 ms, the
        // hold lasts until about 490 ms, and the drop back takes the last 110 ms.
        objectAnimatorUp = ObjectAnimator.ofFloat(notOpenLayout, "translationY", 0.0f, -400.0f, -400.0f, 0);

        // A null listener means nothing is chained here; the next step waits for the user's tap on
        // the closed envelope.
        playAnimation(notOpenAnimator, 600, new AccelerateInterpolator(), null, objectAnimatorScaleX, objectAnimatorScaleY, objectAnimatorAlpha, objectAnimatorUp);
    }

    private void resetViews() {
        // INVISIBLE hides the open layout but keeps its space in the layout, while GONE removes
        // the button's space entirely.
        openLayout.setVisibility(View.INVISIBLE);
        knowButton.setVisibility(View.GONE);
    }

    private void startLightRotation() {
        // Full turn around the view's centre every 4000 ms at constant speed, 90 degrees per
        // second; a repeat count of -1 repeats without end, and fillAfter keeps the last frame if
        // it stops.
        RotateAnimation lightRotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        lightRotate.setInterpolator(new LinearInterpolator());
        lightRotate.setDuration(4000);
        lightRotate.setRepeatCount(-1);
        lightRotate.setFillAfter(true);
        lightRotate.setStartOffset(10);
        lightImage.setAnimation(lightRotate);
    }

    /**
     * Releases any animator set that is not mid-run, clears the static instance, then dismisses
     * the Dialog object directly, so getDialog must be non-null when this runs.
     */
    private void dismissDialog() {
        //先释放动画资源
        if(notOpenAnimator!=null&&!notOpenAnimator.isRunning()){
            notOpenAnimator.cancel();
            notOpenAnimator = null;
        }
        if(openAnimator!=null&&!openAnimator.isRunning()){
            openAnimator.cancel();
            openAnimator = null;
        }
        //不再静态持有已关闭的弹窗
        instance = null;

        getDialog().dismiss();
    }
    /********************************   动画工具类   *****************************************/

    private void setScaleXY(View view, float scaleXY) {
        view.setScaleX(scaleXY);
        view.setScaleY(scaleXY);
    }

    /**
     * 以动画集合开始动画，如果动画没有运行的话
     *
     * @param animatorSet              动画集合
     * @param duration                 动画时长
     * @param timeInterpolator         动画加速器
     * @param animatorListenerAdapter  动画开始结束监听器
     * @param objectAnimator           需要加入集合的动画
     */
    private void playAnimation(AnimatorSet animatorSet, long duration, TimeInterpolator timeInterpolator,
                               AnimatorListenerAdapter animatorListenerAdapter, Animator... objectAnimator) {
        // A null set is replaced by a new one playing all given animators together with one
        // duration, the optional interpolator and listener; a non-null set is only restarted when
        // idle, and the animators passed in are then unused.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator);
            animatorSet.setDuration(duration);
            if(timeInterpolator!=null) {
                animatorSet.setInterpolator(timeInterpolator);
            }
            if (animatorListenerAdapter != null) {
                animatorSet.addListener(animatorListenerAdapter);
            }
            animatorSet.start();
        } else {
            if (!animatorSet.isRunning()) {
                animatorSet.start();
            }
        }
    }
}
