package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeDeck card stack library, which is not served: a deck of the adapter's cards,
 * position 0 on top. Dragging the top card sideways by more than a third of the deck's width swipes
 * it off; the callback then hears b(position) for a swipe to the right, a(position) to the left, and
 * a() once no card is left. Touch down and up report b() and c().
 */
public class SwipeDeck extends FrameLayout {

    /** The deck's events, under the library's names. */
    public interface c {
        void b(int position);

        void a(int position);

        void b();

        void c();

        void a();
    }

    private c callback;
    private int cardCount;
    private float downX;

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventCallback(c callback) {
        this.callback = callback;
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        cardCount = adapter.getCount();
        for (int position = cardCount - 1; position >= 0; position--) {
            addView(adapter.getView(position, null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getChildAt(getChildCount() - 1);
        if (top == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                callback.b();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                top.setTranslationX(0);
                callback.c();
                if (Math.abs(dx) > getWidth() / 3f) {
                    int position = cardCount - getChildCount();
                    removeView(top);
                    if (dx > 0) {
                        callback.b(position);
                    } else {
                        callback.a(position);
                    }
                    if (getChildCount() == 0) {
                        callback.a();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
