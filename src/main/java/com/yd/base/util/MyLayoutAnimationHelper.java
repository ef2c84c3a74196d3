/*
 * Builds entrance animations for RecyclerView items and plays them through a
 * LayoutAnimationController. Each getAnimationSet method returns a new AnimationSet.
 * makeLayoutAnimationController and the int overload of playLayoutAnimation map an ACTION_ code to
 * one of those sets. The playLayoutAnimation overloads attach the set to the list, refresh the
 * adapter and schedule the layout animation. The object keeps no state besides the singleton
 * reference, so the shared instance only gives access to the methods.
 */
package com.yd.base.util;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyLayoutAnimationHelper {
    /**
     * Created on the first getInstance call; the class has no other fields, so every caller shares
     * an object that carries no per-call data.
     */
    private static MyLayoutAnimationHelper instance;
    /**
     * Codes accepted by makeLayoutAnimationController and playLayoutAnimation(RecyclerView, int);
     * they are only compared with ==, so only their being distinct matters to this class.
     */
    public static final int ACTION_LEFT = 789321;
    public static final int ACTION_RIGHT = 781321;
    public static final int ACTION_BOTTOM = 891302;
    public static final int ACTION_TOP = 423789;
    public static final int ACTION_SCALE_ENLARGE = 678243;
    public static final int ACTION_SCALE_NARROW = 512367;
    public static final int ACTION_ALPHA = 452367;
    public static final int ACTION_ROTATION = 234567;

    /**
     * The first call creates the instance inside a class lock, re-checking null so a thread that
     * waited on the lock does not create a second one; later calls return it without locking.
     */
    public static MyLayoutAnimationHelper getInstance(){
        if(instance == null){
            synchronized (MyLayoutAnimationHelper.class){
                if(instance == null){
                    instance = new MyLayoutAnimationHelper();
                }
            }
        }
        return instance;
    }

    //创建从左边滑入的动画
    public void applyAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = new LayoutAnimationController(getAnimationSetFromLeft());
        // The delay is a fraction of the animation duration: with a 400 ms set each child starts
        // 0.1 × 400 = 40 ms after the one before, so the item at index 3 starts at 120 ms.
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        // Refreshing the adapter makes the list lay out its children again, and
        // scheduleLayoutAnimation runs the controller on that next layout pass.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Fades from 10% to full opacity over 400 ms with a decelerating curve.
     */
    public AnimationSet getAnimationSetAlpha() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400);
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    public AnimationSet getAnimationSetFromBottom() {
        AnimationSet set = new AnimationSet(true);
        // RELATIVE_TO_SELF multiplies by the item's own size: a Y start of 2.5 puts a 100 px tall
        // item 250 px below its slot, and it slides up to 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    /**
     * Slides in from one item-width to the left with a small overshoot. The first translation is
     * set for 0–300 ms and moves from -1.0 to 0.1 of the width. Two 50 ms steps at offsets 300 and
     * 350 then go 0.1 to -0.1 and -0.1 to 0.0. Meanwhile opacity rises from 0.5 to 1.0 over 400
     * ms.
     */
    public AnimationSet getAnimationSetFromLeft() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        TranslateAnimation animationSub = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationSub.setStartOffset(300);
        animationSub.setInterpolator(new DecelerateInterpolator());
        animationSub.setDuration(50);
        TranslateAnimation animationNext = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationNext.setStartOffset(350);
        animationNext.setInterpolator(new DecelerateInterpolator());
        animationNext.setDuration(50);
        AlphaAnimation animationAlpha = new AlphaAnimation(0.5f,1.0f);
        animationAlpha.setDuration(400);
        animationAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(animation);
        set.addAnimation(animationSub);
        set.addAnimation(animationNext);
        set.addAnimation(animationAlpha);
        // 400 ms matches the end of the last translation step (offset 350 + 50 ms) and is the
        // duration the controller delay is measured against.
        set.setDuration(400);
        return set;
    }

    /**
     * Mirror of getAnimationSetFromLeft: starts one item-width to the right (1.0) and overshoots
     * to -0.1. The two 50 ms steps then go -0.1 to 0.1 and 0.1 to 0.0, with the same 300/50/50 ms
     * timing and the same 0.5 to 1.0 fade.
     */
    public AnimationSet getAnimationSetFromRight() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        TranslateAnimation animationSub = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationSub.setStartOffset(300);
        animationSub.setInterpolator(new DecelerateInterpolator());
        animationSub.setDuration(50);
        TranslateAnimation animationNext = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationNext.setStartOffset(350);
        animationNext.setInterpolator(new DecelerateInterpolator());
        animationNext.setDuration(50);
        AlphaAnimation animationAlpha = new AlphaAnimation(0.5f,1.0f);
        animationAlpha.setDuration(400);
        animationAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(animation);
        set.addAnimation(animationSub);
        set.addAnimation(animationNext);
        set.addAnimation(animationAlpha);
        set.setDuration(400);
        return set;
    }

    /**
     * Like the bottom variant, but the Y start is -2.5, so each item drops in from two and a half
     * of its own heights above its slot.
     */
    public AnimationSet getAnimationSetFromTop() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    public AnimationSet getAnimationSetRotation() {
        AnimationSet set = new AnimationSet(true);
        // Rotates from 30 degrees to 0 around the item's centre (pivot 0.5, 0.5 of its own size).
        RotateAnimation animation = new RotateAnimation(30,0,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    /**
     * Grows from 10% to full size about the item's centre over 400 ms.
     */
    public AnimationSet getAnimationSetScaleBig() {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400);
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    public AnimationSet getAnimationSetScaleNarrow() {
        AnimationSet set = new AnimationSet(true);
        // Scales from 110% down toward 0 on both axes about the item's centre, so the motion runs
        // from slightly enlarged to fully shrunk.
        ScaleAnimation animation = new ScaleAnimation(1.1f, 0.0f, 1.1f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(400);
        set.addAnimation(animation);
        set.setDuration(400);
        return set;
    }

    /**
     * Returns the controller instead of attaching it, so the caller chooses which view gets it; a
     * code that is not one of the eight ACTION_ values leaves set null and falls back to the
     * shrinking scale set.
     */
    public LayoutAnimationController makeLayoutAnimationController(int direction){
        AnimationSet set =null;
        if(direction == ACTION_LEFT){
            set = getAnimationSetFromLeft();
        }else if(direction == ACTION_RIGHT){
            set =getAnimationSetFromRight();
        } else if(direction == ACTION_BOTTOM){
            set =getAnimationSetFromBottom();
        } else if(direction == ACTION_TOP){
            set =getAnimationSetFromTop();
        } else if(direction == ACTION_SCALE_ENLARGE){
            set =getAnimationSetScaleBig();
        } else if(direction == ACTION_SCALE_NARROW){
            set =getAnimationSetScaleNarrow();
        } else if(direction == ACTION_ALPHA){
            set =getAnimationSetAlpha();
        } else if(direction == ACTION_ROTATION){
            set =getAnimationSetRotation();
        }
        if(set == null){
            set = getAnimationSetScaleNarrow();
        }
        LayoutAnimationController controller = new LayoutAnimationController(set);
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Unlike makeLayoutAnimationController, an unknown code matches no branch and nothing is
     * played.
     */
    public void playLayoutAnimation(RecyclerView recyclerView,int direction){
        if(direction == ACTION_LEFT){
            playLayoutAnimation(recyclerView,getAnimationSetFromLeft());
        }else if(direction == ACTION_RIGHT){
            playLayoutAnimation(recyclerView,getAnimationSetFromRight());
        } else if(direction == ACTION_BOTTOM){
            playLayoutAnimation(recyclerView,getAnimationSetFromBottom());
        } else if(direction == ACTION_TOP){
            // ACTION_TOP is the only code that passes true, which reverses the child order so the
            // last child animates first.
            playLayoutAnimation(recyclerView,getAnimationSetFromTop(),true);
        } else if(direction == ACTION_SCALE_ENLARGE){
            playLayoutAnimation(recyclerView,getAnimationSetScaleBig());
        } else if(direction == ACTION_SCALE_NARROW){
            playLayoutAnimation(recyclerView,getAnimationSetScaleNarrow());
        } else if(direction == ACTION_ALPHA){
            playLayoutAnimation(recyclerView,getAnimationSetAlpha());
        } else if(direction == ACTION_ROTATION){
            playLayoutAnimation(recyclerView,getAnimationSetRotation());
        }
    }

    /**
     * The list needs an adapter, because getAdapter() is dereferenced; each call replaces any
     * layout animation already set on the list.
     */
    public void playLayoutAnimation(RecyclerView recyclerView,Animation animation,boolean isFromBottom){
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.1f);
        controller.setOrder(isFromBottom?LayoutAnimationController.ORDER_REVERSE:LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Shorthand for normal child order.
     */
    public void playLayoutAnimation(RecyclerView recyclerView,Animation animation){
        playLayoutAnimation(recyclerView,animation,false);
    }
}
