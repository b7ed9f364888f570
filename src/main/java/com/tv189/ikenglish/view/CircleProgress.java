/*
 * Draws a circular progress indicator, either a filled pie or a stroked ring, and can drive it
 * over time. ProgressAnimator schedules a TimerTask every interval ms. The task posts a message to
 * ProgressHandler, which adds one to floatProgress and pushes it into the attached view through
 * setProgress, and that redraws the view. The animator saves the view's maxProgress on start and
 * puts it back on stop. A view draws its progress arcs only while an animator is attached and not
 * hidden, and setProgress reads the animator, so one must be set before progress is changed.
 */
package com.tv189.ikenglish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tv189.ikenglish.R;
import com.tv189.ikenglish.adapter.VoiceRatingAdapter;
import com.tv189.ikenglish.media.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgress extends View {
    static final String TAG = CircleProgress.class.getSimpleName();

    /**
     * Package-visible so the animator and handler can swap in a tick count while animating; both
     * progress values are clamped to 0..maxProgress.
     */
    int maxProgress;
    private int progress;
    private int secondaryProgress;

    private ProgressPaints paints;
    /**
     * Cached from getBackground in onMeasure; when non-null, onDraw skips the grey base circle.
     */
    private Drawable background;
    /**
     * Animator driving this view; setProgress, setSecondaryProgress and onDraw all read its hidden
     * flag.
     */
    private ProgressAnimator animator;
    /**
     * Holder passed to startAnimation; in this class it only appears in log output.
     */
    private VoiceRatingAdapter.VoiceRatingHolder viewHolder;

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    /**
     * Use a Animator to change progress, this may more smoothly
     */
    public static class ProgressAnimator {
        /**
         * Built with the no-argument Handler constructor, so it runs on the looper of the thread
         * that creates the animator; ticks from the timer thread reach the view through it.
         */
        public Handler handler = new ProgressHandler(this);
        /**
         * True from start until stop; blocks a second start and tells the handler whether to
         * advance.
         */
        public boolean running = false;
        /**
         * When set, setProgress skips invalidate and onDraw leaves out the progress arcs, while
         * ticks keep counting.
         */
        public boolean hidden;

        /**
         * One Timer per animator, kept across runs; stop cancels only the task.
         */
        public Timer timer = new Timer();
        public AnimationTask task;
        /**
         * View being animated, set by start or attach and cleared by stop.
         */
        CircleProgress progressView;
        long lastTime;

        /**
         * The view's maxProgress from before start, restored by stop.
         */
        public int savedMax = 0;
        /**
         * Tick length in ms. start sets maxProgress to time / interval, so the view moves one unit
         * per tick. For example, time 2000 gives a max of 125 ticks, about 2 s.
         */
        public int interval = 16;
        /**
         * Ticks since start; the handler adds one per tick and compares it with the view's
         * maxProgress.
         */
        public float floatProgress = 0;

        public ProgressAnimator() {

        }

        /**
         * Does nothing unless running. The saved max is put back before progress is zeroed, so the
         * clamp in setProgress uses the real range; then the task is cancelled and the view
         * detached.
         */
        public synchronized void stop() {
            if (running) {
                running = false;
                if (progressView != null) {
                    progressView.maxProgress = savedMax;
                    progressView.setProgress(0);
                    progressView.setSecondaryProgress(0);
                }

                if (task != null) {
                    task.cancel();
                    task = null;
                }
                progressView = null;
            }
        }

        public synchronized void start(int time, CircleProgress progressView) {


            // Ignored when time is not positive or a run is active. Example: time 2000 with
            // interval 16 sets maxProgress to 125; time 10 sets it to 0, so the first tick ends
            // the run.
            if (time > 0 && !running) {
                this.progressView = progressView;
                lastTime = 0;

                running = true;
                hidden = false;
                this.progressView.setProgress(0);
                this.progressView.setSecondaryProgress(0);

                savedMax = this.progressView.maxProgress;
                this.progressView.maxProgress = time / interval;
                floatProgress = 0;
                task = new AnimationTask();
                // First tick after one interval, then one every interval ms.
                timer.schedule(task, interval, interval);
            }

        }

        /**
         * Binds this animator to a view and shows it again; unlike start it leaves the view's max
         * and progress untouched.
         */
        public void attach(CircleProgress progressView) {
            hidden = false;
            this.progressView = progressView;
        }

        public void hide() {
            hidden = true;
        }

        class AnimationTask extends TimerTask {

            @Override
            public void run() {

                // Runs on the Timer thread, so it only posts the tick code; the handler changes
                // the view on its own thread.
                handler.obtainMessage(16).sendToTarget();

            }

        }
    }

    /**
     * paints holder
     */
    class ProgressPaints {
        /**
         * 内外内切的矩形为结合，形成圆形
         */
        public RectF bounds;

        /**
         * True draws pie sectors with FILL; false draws rings with STROKE. drawArc's useCenter
         * follows this flag.
         */
        public boolean filled = true;
        /**
         * When non-zero, updateBounds uses this inset instead of the view's own padding.
         */
        public int padding = 0;

        /**
         * 画笔的宽度
         */
        public int strokeWidth = 0;

        /**
         * 颜色
         */
        public int color = 0xffffcc00;

        /**
         * 起始角度
         */
        public int startAngle = -90;

        public Paint progressPaint;
        public Paint secondaryPaint;
        public Paint backgroundPaint;

        public ProgressPaints() {

            bounds = new RectF();

            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(color);

            secondaryPaint = new Paint();
            secondaryPaint.setAntiAlias(true);
            secondaryPaint.setStyle(Paint.Style.FILL);
            secondaryPaint.setStrokeWidth(strokeWidth);
            secondaryPaint.setColor(color);

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(Color.GRAY);


        }

        /**
         * One width for all three paints; it only shows with STROKE style.
         */
        public void setStrokeWidth(int w) {
            strokeWidth = w;
            progressPaint.setStrokeWidth(w);
            secondaryPaint.setStrokeWidth(w);
            backgroundPaint.setStrokeWidth(w);
        }

        /**
         * 重新设置大小
         */
        public void updateBounds(int w, int h) {
            // Insets by half the stroke so the stroke stays inside the view. Example: w 100,
            // stroke 6, padding 4 gives left 7 and right 93.
            if (padding != 0) {
                bounds.set(strokeWidth / 2 + padding, strokeWidth / 2 + padding,
                        w - strokeWidth / 2 - padding, h - strokeWidth / 2 - padding);
            } else {
                int l = getPaddingLeft();
                int r = getPaddingRight();
                int t = getPaddingTop();
                int b = getPaddingBottom();
                bounds.set(l + strokeWidth / 2, t + strokeWidth / 2,
                        w - r - strokeWidth / 2, h - b - strokeWidth / 2);
            }
        }

        public void setFilled(boolean f) {
            filled = f;
            if (filled) {
                progressPaint.setStyle(Paint.Style.FILL);
                secondaryPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setStyle(Paint.Style.FILL);
            } else {
                progressPaint.setStyle(Paint.Style.STROKE);
                secondaryPaint.setStyle(Paint.Style.STROKE);
                backgroundPaint.setStyle(Paint.Style.STROKE);
            }
        }

        public void setColor(int parseColor) {
            progressPaint.setColor(parseColor);
            // The secondary arc keeps the given RGB but takes alpha 0x66, so it draws as a lighter
            // shade under the main arc.
            secondaryPaint.setColor(parseColor & 0x00FFFFFF | 0x66000000);
        }

    }

    private void init() {
        paints = new ProgressPaints();
        maxProgress = 100;
        progress = 0;
        secondaryProgress = 0;
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

        // All reads must come before recycle below; they override the defaults init has already
        // set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        //读取图像中最大的进度数，默认为100
        maxProgress = a.getInteger(R.styleable.CircleProgressBar_mx_progress, 100);
        boolean filled = a.getBoolean(R.styleable.CircleProgressBar_filled, true);
        int width = a.getDimensionPixelSize(R.styleable.CircleProgressBar_strokeWidth, DensityUtil.dipToPx(getContext(), 3.0F));
        paints.setFilled(filled);

        // Stroke width is applied only for rings; filled pies keep width 0.
        if (!filled) {
            paints.setStrokeWidth(width);
        }

        /**
         * 在默认的构造方法中读取自定义属性
         */
        int color = a.getColor(R.styleable.CircleProgressBar_color, 0xffffcc00);
        paints.setColor(color);

        paints.padding = a.getInt(R.styleable.CircleProgressBar_progressPadding, 0);

        // 回收
        a.recycle();

    }

    /**
     * 启动动画
     */
    public void startAnimation(int time, ProgressAnimator animator, VoiceRatingAdapter.VoiceRatingHolder vh) {
        // vh must not be null, since it is dereferenced for this log line.
        Log.d(TAG, "vh startCartoom:" + vh.toString() + " time:" + time);

        this.animator = animator;
        // start does nothing if this animator is already running, but the view still keeps the
        // reference.
        this.animator.start(time, this);
        this.viewHolder = vh;
    }

    public void setAnimator(ProgressAnimator animator) {
        // Swaps in the given animator only when one is already attached and is idle or hidden;
        // with no current animator the call does nothing.
        if (this.animator == null) {

        } else if (!this.animator.running || this.animator.hidden) {
            this.animator = animator;
            this.animator.attach(this);
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // stop calls setProgress, which reads this.animator, so the field is cleared only
        // afterwards.
        if (animator != null) {
            animator.stop();
            animator = null;
        }
    }

    public void hideAnimation() {
        if (animator != null) {
            animator.hide();
        }
    }

    /**
     * Clamps into 0..maxProgress and redraws only while the animator is not hidden.
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        }
        if (!animator.hidden) {
            invalidate();
        }
    }

    public synchronized void setSecondaryProgress(int progress) {
        this.secondaryProgress = progress;
        if (this.secondaryProgress < 0) {
            this.secondaryProgress = 0;
        }
        if (this.secondaryProgress > maxProgress) {
            this.secondaryProgress = maxProgress;
        }
        if (!animator.hidden) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Grey full circle only when onMeasure found no background drawable.
        if (background == null) {
            canvas.drawArc(paints.bounds, 0, 360, paints.filled, paints.backgroundPaint);
        }

        //draw secondary progress
        Log.d(TAG, "vh:" + (viewHolder == null ? 0 : viewHolder.toString()) + " null?" + String.valueOf(animator == null) + " hide:" + (animator == null ? false : animator.hidden));
        // Progress arcs are drawn only with an attached animator that is not hidden.
        if (animator == null) {

        } else if (!animator.hidden) {
            // The secondary arc is drawn first so the main arc paints over it. Example: 50 of 125
            // gives 360 * 0.4 = 144 degrees, starting at -90, the top.
            float secondaryAngle = (float) 360 * ((float) secondaryProgress / maxProgress);
            canvas.drawArc(paints.bounds, paints.startAngle, secondaryAngle, paints.filled, paints.secondaryPaint);

            //draw progress
            float angle = (float) 360 * ((float) progress / maxProgress);
            canvas.drawArc(paints.bounds, paints.startAngle, angle, paints.filled, paints.progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A background drawable's minimum size replaces the spec size and is cached for onDraw.
        background = getBackground();
        if (background != null) {
            parentWidth = background.getMinimumWidth();
            parentHeight = background.getMinimumHeight();
        }
        this.setMeasuredDimension(resolveSize(parentWidth, widthMeasureSpec), resolveSize(parentWidth, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds depend on size, stroke and padding, so they are recomputed on each size change.
        paints.updateBounds(w, h);
    }
}
