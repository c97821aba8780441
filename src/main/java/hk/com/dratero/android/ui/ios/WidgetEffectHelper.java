/*
 * Animates the child pages of a WidgetGroupContainer on each scroll frame, using an effect number
 * held in static fields. loadSettings reads that number from shared preferences; until it runs,
 * effect 0 is used. applyScrollEffect passes the active effect to applyEffectType, which runs one
 * routine: 0 resets the pages, 1 to 8 animate them, and 9 uses a random effect that changes when a
 * page settles. Each routine skips LinearLayout children. For the others, it asks the container
 * for the scroll progress of page index minus one and sets transforms from that.
 */
package hk.com.dratero.android.ui.ios;

import android.content.SharedPreferences;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import hk.com.dratero.android.FrictionInterpolator;
import hk.com.dratero.android.WidgetGroupContainer;
import hk.com.dratero.android.util.LogUtils;

import java.util.Random;

public final class WidgetEffectHelper {
    private static SharedPreferences prefs;

    /**
     * Value of "widget_effect_position". 0 to 8 select a routine and 9 selects random mode; any
     * other value leaves the children as they are, since applyEffectType has no case for it.
     */
    private static int widgetEffectType = 0;

    private static int allAppsEffectType = 0;

    /**
     * Effect drawn while widgetEffectType is 9. It starts at 0, the reset look, and is replaced by
     * a different value from 0 to 8 each time a page settles.
     */
    private static int randomEffectType = 0;

    /**
     * Center at which the random effect last changed, so repeated frames at one settled center
     * pick only once.
     */
    private static int lastScrollPosition = 0;

    /**
     * Camera distance before scaling by density. With density 2, most routines use 2600, and the
     * cylinder uses five times that, 13000.
     */
    private static float cameraDistance = 1300.0F;

    /**
     * Scale floor of the zoom effect in scale = 1 − tilt + tilt × 0.74. A tilt of 1 gives 0.74 and
     * a tilt of 0.5 gives 0.87.
     */
    private static float pivotY = 0.74F;

    private static final FrictionInterpolator tiltInterpolator = new FrictionInterpolator(0.5F);

    /**
     * Factor 0.9 makes this return input to the power 1.8. A zoom page at progress −0.5 thus gets
     * alpha 0.5^1.8 ≈ 0.29.
     */
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9F);

    /**
     * Factor 4 makes this return 1 − (1 − input)^8. Progress 0.5 gives about 0.996 and progress
     * 0.9 about 0.57.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4);

    private static final Random random = new Random();

    /**
     * Caches the preferences and both effect numbers, each 0 when absent. They are not read again
     * elsewhere, so this must run again before a newly chosen effect shows.
     */
    public static void loadSettings(SharedPreferences prefs) {
        WidgetEffectHelper.prefs = prefs;
        widgetEffectType = prefs.getInt("widget_effect_position", 0);
        allAppsEffectType = prefs.getInt("allapps_scroll_effect", 0);
    }

    public static void applyScrollEffect(WidgetGroupContainer wgcontainer, int center) {

        applyEffectType(wgcontainer, center, widgetEffectType == 9 ? randomEffectType : widgetEffectType);

        // Type 9 picks another random effect each time a page settles.
        if (widgetEffectType == 9) {
            // A page has settled when center plus half the width is a whole multiple of the width.
            // With width 720, centers 360 and 1080 give remainder 0, while center 500 gives 860 %
            // 720 = 140 and changes nothing.
            if ((wgcontainer.getMeasuredWidth() / 2 + center) % wgcontainer.getMeasuredWidth() == 0)
                if (lastScrollPosition != center) {
                    lastScrollPosition = center;
                    int tmp;
                    // Draws again until the pick differs from the current one, so each change is
                    // visible. nextInt(9) yields 0 to 8, so reset can be picked but 9 never is.
                    do {
                        tmp = random.nextInt(9);
                    } while (tmp == randomEffectType);
                    randomEffectType = tmp;
                }
        }
    }

    /**
     * Runs the routine for effectType; any number outside 0 to 8 draws nothing.
     */
    private static void applyEffectType(WidgetGroupContainer wgcontainer, int center, int effectType) {
        LogUtils.logDebug("widgetfx", "center " + center + "type:" + effectType);

        switch (effectType) {
            case 0:
                resetChildren(wgcontainer, center);
                break;
            case 1:
                applyCylinderEffect(wgcontainer, center);
                break;
            case 2:
                applyZoomEffect(wgcontainer, center);
                break;
            case 3:
                applyRotateEffect(wgcontainer, center);
                break;
            case 4:
                applyPageTurnEffect(wgcontainer, center);
                break;
            case 5:
                applyFlipYEffect(wgcontainer, center);
                break;
            case 6:
                applyFlipXEffect(wgcontainer, center);
                break;
            case 7:
                applyShrinkEffect(wgcontainer, center);
                break;
            case 8:
                applyFadeSlideEffect(wgcontainer, center);
                break;

            default:
                break;
        }
    }

    /**
     * Effect 0: clears rotation and translation and restores full alpha on each page. Scale, pivot
     * and camera distance are not touched here.
     */
    private static void resetChildren(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = wgcontainer.getChildAt(i);
            if (child != null && !(child instanceof LinearLayout)) {
                child.setRotationX(0.0F);
                child.setRotationY(0.0F);
                child.setTranslationX(0.0F);
                child.setTranslationY(0.0F);
                child.setAlpha(1.0F);
            }
        }
    }

    /**
     * Effect 1: rotates each page by −90 × progress degrees about the Y axis. The pivot moves
     * off-centre with the progress and the page shifts sideways to match, using five times the
     * usual camera distance.
     */
    private static void applyCylinderEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        int offsetWidth = 0;
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);
                final float centerY = p.getMeasuredHeight() / 2.0F;

                p.setCameraDistance(wgcontainer.density * cameraDistance * 5.0F);

                float rotateY = 0.0F;
                float transX = 0.0F;
                float halfWidth;
                float pivotX;

                // Exactly −1, 0 or 1 gets the flat pose with a centred pivot. Progress 0 must stay
                // here, because the formulas below divide by sin(1.57 × progress), which is 0 at
                // 0.
                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    rotateY = 0.0F;
                    transX = 0.0F;
                    halfWidth = p.getMeasuredWidth() / 2.0F;
                    pivotX = halfWidth;
                } else {
                    offsetWidth = p.getMeasuredWidth();
                    halfWidth = offsetWidth / 2.0F;
                    rotateY = -90.0F * relativeScroll;

                    // 1.57 is about π/2, so the angle runs up to about 90 degrees. Width 720 and p
                    // = 0.5 give rotateY −45, and the term (1 − cos 0.785) × 360 / sin 0.785 comes
                    // to about 149. So transX ≈ 360 − 298 = 62 and pivotX ≈ 509, while p = −0.5
                    // gives transX ≈ −62 and pivotX ≈ 211.
                    transX = relativeScroll * offsetWidth - 2.0F * ((1.0F - FloatMath.cos(1.57F * relativeScroll)) * halfWidth)
                            / FloatMath.sin(1.57F * relativeScroll);
                    pivotX = halfWidth + ((1.0F - FloatMath.cos(1.57F * relativeScroll)) * halfWidth) / FloatMath.sin(1.57F * relativeScroll);

                }
                p.setPivotX(pivotX);
                p.setPivotY(centerY);
                p.setTranslationX(transX);
                p.setRotationY(rotateY);

            }
        }

    }

    /**
     * Effect 2: a page with negative progress slides with the scroll and shrinks through the tilt
     * curve. Pages on both sides fade, on different curves.
     */
    private static void applyZoomEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float alpha = 1.0F;
                float scale = 1.0F;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    alpha = 1.0F;
                    transX = 0.0F;
                    scale = 1.0f;
                } else {
                    // Both min calls turn positive progress into 0, so only negative progress
                    // feeds the tilt and the slide. For example, width 720 and p = −0.5 give
                    // transX −360.
                    float negativeOffset = Math.min(relativeScroll, 0.0f);
                    float tilt = tiltInterpolator.getInterpolation(Math.abs(negativeOffset));
                    scale = 1.0f - tilt + tilt * pivotY;

                    float translationOffset = Math.min(0.0f, relativeScroll);
                    transX = translationOffset * p.getMeasuredWidth();

                    if (relativeScroll < 0) {
                        alpha = relativeScroll < 0 ? accelerateInterpolator.getInterpolation(1.0F - Math.abs(relativeScroll)) : 1.0F;
                    } else {
                        alpha = decelerateInterpolator.getInterpolation(1.0f - relativeScroll);
                    }
                }
                p.setTranslationX(transX);
                p.setScaleX(scale);
                p.setScaleY(scale);
                p.setAlpha(alpha);
            }
        }
    }

    /**
     * Effect 3: turns each page by 40 degrees per unit of progress about the Y axis, so 0.5 gives
     * 20 and −0.25 gives −10. It applies no slide or fade.
     */
    private static void applyRotateEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float rotateY = 0.0F;
                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    rotateY = 0.0F;
                } else {
                    rotateY = 40 * relativeScroll;
                }

                p.setRotationY(rotateY);
            }

        }
    }

    /**
     * Effect 4: the page turns, slides with the scroll and fades. Width 720 and p = 0.5 give
     * rotateY −45, transX 360 and alpha 0.5, while p = −0.8 gives rotateY 72, transX −576 and
     * alpha 0.2.
     */
    private static void applyPageTurnEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        int offsetWidth = 0;
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float alpha = 1.0F;
                float rotateY = 0.0F;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    alpha = 1.0F;
                    rotateY = 0.0F;
                    transX = 0.0F;
                } else {
                    alpha = 1.0F - Math.abs(relativeScroll);
                    rotateY = -90.0F * relativeScroll;
                    offsetWidth = p.getMeasuredWidth();
                    transX = relativeScroll * offsetWidth;

                }
                p.setTranslationX(transX);
                p.setRotationY(rotateY);
                p.setAlpha(alpha);
            }
        }
    }

    private static void applyFlipYEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        int offsetWidth = 0;
        // Slide distance is the gap between the first two children's left edges; lefts 0 and 720
        // give 720. With fewer than two children it stays 0.
        if (count > 1) {
            offsetWidth = Math.abs(wgcontainer.getChildAt(1).getLeft() - wgcontainer.getChildAt(0).getLeft());
        }

        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float alpha = 1.0F;
                float rotateY = 0.0F;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    alpha = 1.0F;
                    rotateY = 0.0F;
                    transX = 0.0F;
                } else {
                    // Alpha switches instead of fading: it is 1 while |p| is below 0.5 and 0 from
                    // 0.5 on, where the −180 × p turn reaches 90 degrees.
                    alpha = 1.0F - Math.abs(relativeScroll) > 0.5f ? 1.0F : 0.0f;
                    rotateY = -180.0f * relativeScroll;
                    transX = relativeScroll * offsetWidth;

                }
                p.setTranslationX(transX);
                p.setRotationY(rotateY);
                p.setAlpha(alpha);
            }
        }
    }

    /**
     * Effect 6: uses the same numbers as effect 5, but sends the angle to setRotationX, so the
     * page flips about its horizontal axis.
     */
    private static void applyFlipXEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        int offsetWidth = 0;
        if (count > 1) {
            offsetWidth = Math.abs(wgcontainer.getChildAt(1).getLeft() - wgcontainer.getChildAt(0).getLeft());
        }

        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float alpha = 1.0F;
                float rotateY = 0.0F;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                    alpha = 1.0F;
                    rotateY = 0.0F;
                    transX = 0.0F;
                } else {
                    alpha = 1.0F - Math.abs(relativeScroll) > 0.5f ? 1.0F : 0.0f;
                    rotateY = -180.0f * relativeScroll;
                    transX = relativeScroll * offsetWidth;

                }
                p.setTranslationX(transX);
                p.setRotationX(rotateY);
                p.setAlpha(alpha);
            }
        }
    }

    /**
     * Effect 7: scale is 1 − |p| and the slide is half the scroll distance until |p| passes 0.5.
     * After that it holds at scale 0.5 and a quarter-width shift. With width 720, p = 0.3 gives
     * scale 0.7 and transX 108, and p = 0.8 gives 0.5 and 180, the same as at 0.5.
     */
    private static void applyShrinkEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float scale = 1.0f;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                } else {
                    if (relativeScroll > 0.5f || relativeScroll < -0.5f) {
                        scale = 0.5f;
                        float offset = relativeScroll > 0 ? 0.5f : -0.5f;
                        transX = offset * p.getMeasuredWidth() / 2;
                    } else {
                        scale = 1.0f - Math.abs(relativeScroll);
                        transX = relativeScroll * p.getMeasuredWidth() / 2;
                    }

                }
                p.setTranslationX(transX);
                p.setScaleX(scale);
                p.setScaleY(scale);
            }
        }
    }

    /**
     * Effect 8: alpha and scale both become 1 − |p| while the page slides half the scroll
     * distance. p = −0.4 on a 720-wide page gives 0.6 and transX −144.
     */
    private static void applyFadeSlideEffect(WidgetGroupContainer wgcontainer, int center) {
        final int count = wgcontainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View p = wgcontainer.getChildAt(i);

            if (p != null && !(p instanceof LinearLayout)) {
                int page = i - 1;

                final float relativeScroll = wgcontainer.getScrollProgress(center, p, page);

                p.setCameraDistance(wgcontainer.density * cameraDistance);

                float alpha = 1.0F;
                float scale = 1.0f;
                float transX = 0.0F;

                if (relativeScroll == -1 || relativeScroll == 0 || relativeScroll == 1) {
                } else {
                    alpha = 1.0F - Math.abs(relativeScroll);
                    transX = relativeScroll * p.getMeasuredWidth() / 2;
                    scale = alpha;

                }

                p.setTranslationX(transX);
                p.setScaleX(scale);
                p.setScaleY(scale);
                p.setAlpha(alpha);
            }
        }
    }
}
