/*
 * A phone-style keypad of twelve keys (digits, star and sharp) that reports each pressed key as a
 * string and can play a tone for it. The constructor inflates the key layout and registers this
 * view as the click listener for every key. onClick reads the tapped key's label and hands it to
 * handlerKeyboardClick, which notifies the OnEnterListener and then, if tones are enabled, plays
 * the matching sound through MediaManage. Tones stay off until setKeypadTone(true) is called. The
 * media manager defaults to the MediaManage instance but can be replaced.
 */
package com.calriza.freecallpro.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.manager.MediaManage;

/**
 * 键盘块
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public static final String ZERO = "0";
    public static final String SHARP = "#";
    public static final String STAR = "*";

    /**
     * The listener is notified before any tone checks, so key entry works even with tones off or
     * no media manager. Sound indexes follow the key: digits map to their own value, "*" to 10 and
     * "#" to 11, so "7" plays index 7. A label that matches none of the constants plays no sound.
     */
    private void handlerKeyboardClick(String keyboard) {
        if (onEnterListener != null) {
            onEnterListener.onEnter(keyboard);
        }
        if (!keypadTone) {
            return;
        }
        if (mediaManager == null) {
            return;
        }
        if (ZERO.equals(keyboard)) {
            mediaManager.playKeyboardSound(0);
        } else if (ONE.equals(keyboard)) {
            mediaManager.playKeyboardSound(1);
        } else if (TWO.equals(keyboard)) {
            mediaManager.playKeyboardSound(2);
        } else if (THREE.equals(keyboard)) {
            mediaManager.playKeyboardSound(3);
        } else if (FOUR.equals(keyboard)) {
            mediaManager.playKeyboardSound(4);
        } else if (FIVE.equals(keyboard)) {
            mediaManager.playKeyboardSound(5);
        } else if (SIX.equals(keyboard)) {
            mediaManager.playKeyboardSound(6);
        } else if (SEVEN.equals(keyboard)) {
            mediaManager.playKeyboardSound(7);
        } else if (EIGHT.equals(keyboard)) {
            mediaManager.playKeyboardSound(8);
        } else if (NINE.equals(keyboard)) {
            mediaManager.playKeyboardSound(9);
        } else if (STAR.equals(keyboard)) {
            mediaManager.playKeyboardSound(10);
        } else if (SHARP.equals(keyboard)) {
            mediaManager.playKeyboardSound(11);
        }
    }

    public void setOnEnterListener(OnEnterListener onEnterListener) {
        this.onEnterListener = onEnterListener;
    }


    private OnEnterListener onEnterListener;


    private View contentView;
    private Context context;

    /**
     * Defaults to false, so no key sound plays unless setKeypadTone(true) is called.
     */
    private boolean keypadTone = false;

    private MediaManage mediaManager;

    /**
     * Passing null silences key sounds, since handlerKeyboardClick returns early when no media
     * manager is set.
     */
    public void setMediaManager(MediaManage mediaManager) {
        this.mediaManager = mediaManager;
    }

    public void setKeypadTone(boolean keypadTone) {
        this.keypadTone = keypadTone;
    }

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mediaManager = MediaManage.getInstance();
        init();
    }

    private void init() {
        // Because a root is passed, the layout is attached to this view and inflate returns the
        // root, so contentView is this LinearLayout itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this);
        contentView.findViewById(R.id.one).setOnClickListener(this);
        contentView.findViewById(R.id.two).setOnClickListener(this);
        contentView.findViewById(R.id.three).setOnClickListener(this);
        contentView.findViewById(R.id.four).setOnClickListener(this);
        contentView.findViewById(R.id.five).setOnClickListener(this);
        contentView.findViewById(R.id.six).setOnClickListener(this);
        contentView.findViewById(R.id.seven).setOnClickListener(this);
        contentView.findViewById(R.id.eight).setOnClickListener(this);
        contentView.findViewById(R.id.nine).setOnClickListener(this);
        contentView.findViewById(R.id.star).setOnClickListener(this);
        contentView.findViewById(R.id.zero).setOnClickListener(this);
        contentView.findViewById(R.id.sharp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        TextView textView;
        switch (view.getId()) {
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
            case R.id.seven:
            case R.id.eight:
            case R.id.nine:
            case R.id.star:
            case R.id.zero:
            case R.id.sharp:
                // The reported value is the button's visible label, not its id. Changing a label
                // in the layout therefore changes both what is reported and which sound plays.
                textView = ((TextView) view);
                handlerKeyboardClick(textView.getText().toString());
                break;
            default:
                break;
        }
    }

    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";

    public interface OnEnterListener {
        void onEnter(String val);
    }
}
