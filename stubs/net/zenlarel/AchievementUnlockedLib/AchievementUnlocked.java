package net.zenlarel.AchievementUnlockedLib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the AchievementUnlocked popup library, which no registry serves: a small working
 * replacement with the members that Notify calls. build() inflates R.layout.achievement_layout;
 * show() adds it as an overlay window, so it stays on screen while the app is in the background.
 */
public class AchievementUnlocked {

    private static final int DEFAULT_DURATION = 3000;
    private static final int ANIMATION_DURATION = 300;

    public interface achievementListener {
        void onAchievementBeingCreated(AchievementUnlocked achievement, boolean created);

        void onAchievementExpanding(AchievementUnlocked achievement, boolean expanded);

        void onAchievementShrinking(AchievementUnlocked achievement, boolean shrunken);

        void onAchievementBeingDestroyed(AchievementUnlocked achievement, boolean destroyed);
    }

    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private String title = "";
    private String subtitle = "";
    private int titleColor = 0xFFFFFFFF;
    private int subtitleColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFF000000;
    private Drawable icon;
    private int duration = DEFAULT_DURATION;
    private boolean large;
    private boolean persistent;
    private boolean top = true;
    private achievementListener listener;

    private View achievementView;
    private View iconView;
    private boolean dismissed;

    public AchievementUnlocked(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public AchievementUnlocked setTitle(String title) {
        this.title = title;
        return this;
    }

    public AchievementUnlocked setSubTitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AchievementUnlocked setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public AchievementUnlocked setSubtitleColor(int color) {
        subtitleColor = color;
        return this;
    }

    public AchievementUnlocked setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public AchievementUnlocked setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public AchievementUnlocked setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public AchievementUnlocked isLarge(boolean large) {
        this.large = large;
        return this;
    }

    public AchievementUnlocked isPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public AchievementUnlocked alignTop(boolean top) {
        this.top = top;
        return this;
    }

    public AchievementUnlocked setAchievementListener(achievementListener listener) {
        this.listener = listener;
        return this;
    }

    /** Inflates and styles the popup, so its views can be reached before show(). */
    public AchievementUnlocked build() {
        achievementView = LayoutInflater.from(context).inflate(R.layout.achievement_layout, null);
        View body = achievementView.findViewById(R.id.achievement_body);
        iconView = achievementView.findViewById(R.id.achievement_icon);
        TextView titleView = (TextView) achievementView.findViewById(R.id.achievement_title);
        TextView subtitleView = (TextView) achievementView.findViewById(R.id.achievement_subtitle);

        body.setBackgroundColor(backgroundColor);
        ((ImageView) iconView).setImageDrawable(icon);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(subtitleColor);

        int iconSize = dp(large ? 72 : 48);
        iconView.getLayoutParams().width = iconSize;
        iconView.getLayoutParams().height = iconSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 20 : 16);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 16 : 14);
        int padding = dp(large ? 16 : 8);
        body.setPadding(padding, padding, padding, padding);
        return this;
    }

    /** The popup's whole view, R.id.achievement_main_view: the root of its window. */
    public View getAchievementView() {
        return achievementView;
    }

    public View getIconView() {
        return iconView;
    }

    /** Adds the popup as an overlay window and expands it. */
    public void show() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = top ? Gravity.TOP : Gravity.BOTTOM;
        windowManager.addView(achievementView, params);
        if (listener != null) {
            listener.onAchievementBeingCreated(this, true);
        }
        achievementView.setScaleY(0f);
        achievementView.animate().scaleY(1f).setDuration(ANIMATION_DURATION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !dismissed) {
                    listener.onAchievementExpanding(AchievementUnlocked.this, true);
                }
            }
        }, ANIMATION_DURATION);
        if (!persistent) {
            handler.postDelayed(autoDismiss, duration);
        }
    }

    /** Shrinks and removes the popup; later calls do nothing. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(autoDismiss);
        if (listener != null) {
            listener.onAchievementShrinking(this, false);
        }
        achievementView.animate().cancel();
        achievementView.animate().scaleY(0f).setDuration(ANIMATION_DURATION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager.removeView(achievementView);
                if (listener != null) {
                    listener.onAchievementBeingDestroyed(AchievementUnlocked.this, true);
                }
            }
        }, ANIMATION_DURATION);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
