/*
 * Abstract base for fragments that have a title bar. setUpTitleView finds the bar's title text,
 * icon, two right-side image buttons and right-side text button in a given view. It routes their
 * clicks through one shared listener to empty hooks that subclasses override, and sets the bar
 * height from the action_bar_height dimension. Each setter changes one child and makes it visible.
 * The setters do nothing until setUpTitleView has filled the fields, so it must be called first.
 */
package com.torlato.fragments;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.movie.R;

public abstract class TitleFragment extends BaseFragment {
    /**
     * These fields stay null until setUpTitleView runs; every setter checks for null and silently
     * does nothing before then.
     */
    private View mTitleView;
    private TextView mTitleTextView;
    private ImageView mIconImageView;
    private ImageView mRightLButtonImageView;
    private ImageView mRightRButtonImageView;
    private TextView mRightRButtonTv;

    /**
     * Dispatches by view id to the matching hook. Clicks from views with any other id are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.titletextview) {
                onTitleClick(view);
            } else if (view.getId() == R.id.iconImageView) {
                onIconClick(view);
            } else if (view.getId() == R.id.rightLButtonImageView) {
                onRightLButtonClick(view);
            } else if (view.getId() == R.id.rightRButtonImageView) {
                onRightRButtonClick(view);
            }else if (view.getId() == R.id.rightRButtonTv) {
                onRightRButtonTvClick(view);
            }
        }
    };

    /**
     * The hooks are package-private no-ops, so only subclasses in this package can override them.
     */
    void onTitleClick(View view) {
    }

    void onIconClick(View view) {
    }

    void onRightLButtonClick(View view) {
    }

    void onRightRButtonClick(View view) {
    }
    void onRightRButtonTvClick(View view) {
    }

    /**
     * titleView must contain all six ids. If a child is missing, findViewById returns null and the
     * setOnClickListener call that follows throws NullPointerException.
     */
    protected void setUpTitleView(View titleView) {
        mTitleView = titleView.findViewById(R.id.title_layout);
        mTitleTextView = (TextView) titleView.findViewById(R.id.titletextview);
        mIconImageView = (ImageView) titleView.findViewById(R.id.iconImageView);
        mRightLButtonImageView = (ImageView) titleView.findViewById(R.id.rightLButtonImageView);
        mRightRButtonImageView = (ImageView) titleView.findViewById(R.id.rightRButtonImageView);
        mRightRButtonTv = (TextView) titleView.findViewById(R.id.rightRButtonTv);

        mTitleTextView.setOnClickListener(mOnClickListener);
        mIconImageView.setOnClickListener(mOnClickListener);
        mRightLButtonImageView.setOnClickListener(mOnClickListener);
        mRightRButtonImageView.setOnClickListener(mOnClickListener);
        mRightRButtonTv.setOnClickListener(mOnClickListener);
        // getDimension returns pixels as a float, and the cast truncates it, so 48.75 becomes 48.
        mTitleView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.action_bar_height);
    }
    /**
     * resid is a string resource id. Like every setter here, it checks visibility first so that
     * setVisibility is called only when the view is not already visible.
     */
    protected void setRightRButtonTv(int resid){
        if (mRightRButtonTv != null) {
            mRightRButtonTv.setText(resid);
            if (mRightRButtonTv.getVisibility() != View.VISIBLE) {
                mRightRButtonTv.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void setRightRButtonTv(CharSequence title){
        if (mRightRButtonTv != null) {
            mRightRButtonTv.setText(title);
            if (mRightRButtonTv.getVisibility() != View.VISIBLE) {
                mRightRButtonTv.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void setTitle(int resid) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(resid);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Sets the background of the title text, which is the same effect as setTitleDrawable(int).
     */
    protected void setTitleBackGround(int resid) {
        if (mTitleTextView != null) {
            mTitleTextView.setBackgroundResource(resid);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Values are in pixels and replace all four existing paddings.
     */
    protected void setPadding(int left,int top,int right,int buttom) {
        if (mTitleTextView != null) {
            mTitleTextView.setPadding(left, top, right, buttom);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * setHeight fixes an exact pixel height, overriding any wrap or minimum height.
     */
    protected void setTitleHeight(int height) {
        if (mTitleTextView != null) {
            mTitleTextView.setHeight(height);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void setTitleWidth(int width) {
        if (mTitleTextView != null) {
            mTitleTextView.setWidth(width);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * setCompoundDrawables uses the drawable's existing bounds, so setBounds must already have
     * been called or the drawable draws at zero size. Only the left slot is filled; the top, right
     * and bottom drawables are cleared.
     */
    protected void setTitleDraw(Drawable drawable,int pad) {
        if (mTitleTextView != null) {
            mTitleTextView.setCompoundDrawables(drawable,null,null,null);
            mTitleTextView.setCompoundDrawablePadding(pad);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The int is widened to float and read as scaled pixels (sp), so 16 means 16sp.
     */
    protected void setTitleSize(int size) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(size);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * setGravity replaces the whole gravity, so any horizontal alignment reverts to the default
     * start.
     */
    protected void setTitleHint(CharSequence hint) {
        if (mTitleTextView != null) {
            mTitleTextView.setHint(hint);
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setIconDrawable(int resId) {
        if (mIconImageView != null) {
            mIconImageView.setImageResource(resId);
            if (mIconImageView.getVisibility() != View.VISIBLE) {
                mIconImageView.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void setIconDrawable(Drawable drawable) {
        if (mIconImageView != null) {
            mIconImageView.setImageDrawable(drawable);
            if (mIconImageView.getVisibility() != View.VISIBLE) {
                mIconImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The int overload sets the background, while the Drawable overload sets the image content, so
     * the two can stack on the same view.
     */
    protected void setRightLButtonDrawable(int resId) {
        if (mRightLButtonImageView != null) {
            mRightLButtonImageView.setBackgroundResource(resId);
            if (mRightLButtonImageView.getVisibility() != View.VISIBLE) {
                mRightLButtonImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setRightLButtonDrawable(Drawable drawable) {
        if (mRightLButtonImageView != null) {
            mRightLButtonImageView.setImageDrawable(drawable);
            if (mRightLButtonImageView.getVisibility() != View.VISIBLE) {
                mRightLButtonImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same split as the left button: the int overload sets the background and the Drawable
     * overload sets the image.
     */
    protected void setRightRButtonDrawable(int resId) {
        if (mRightRButtonImageView != null) {
            mRightRButtonImageView.setBackgroundResource(resId);
            if (mRightRButtonImageView.getVisibility() != View.VISIBLE) {
                mRightRButtonImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setRightRButtonDrawable(Drawable drawable) {
        if (mRightRButtonImageView != null) {
            mRightRButtonImageView.setImageDrawable(drawable);
            if (mRightRButtonImageView.getVisibility() != View.VISIBLE) {
                mRightRButtonImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setTitleDrawable(int resId) {
        if (mTitleTextView != null) {
            mTitleTextView.setBackgroundResource(resId);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the title text's background with the given drawable.
     */
    protected void setTitleDrawable(Drawable drawable) {
        if (mTitleTextView != null) {
            mTitleTextView.setBackgroundDrawable(drawable);
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
