/*
 * Button that gives press and disabled feedback to any background without needing separate state
 * drawables. Every background assigned through setBackgroundDrawable is wrapped in a single-layer
 * LayerDrawable. On each state change, that wrapper darkens the drawable while it is pressed,
 * fades it while it is disabled, and otherwise restores full opacity with no filter.
 */
package com.zenderia.light.intensity.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SAutoBgButton extends Button {

	    public SAutoBgButton(Context context) {
	        super(context);
	    }

	    public SAutoBgButton(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public SAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    public void setBackgroundDrawable(Drawable d) {
	        // Each assigned drawable is wrapped here, so the state feedback below applies to any
	        // background set through this method.
	        super.setBackgroundDrawable(new SAutoBgButtonBackgroundDrawable(d));
	    }

	    protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
	        /**
	         * Multiplies each RGB channel by light gray and adds 1, which darkens the layer while
	         * it is pressed.
	         */
	        protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
	        /**
	         * Alpha out of 255: a value of 100 leaves a disabled button at about 39% opacity.
	         */
	        protected int _disabledAlpha = 100;

	        public SAutoBgButtonBackgroundDrawable(Drawable d) {
	            super(new Drawable[] { d });
	        }

	        @Override
	        protected boolean onStateChange(int[] states) {
	            boolean enabled = false;
	            boolean pressed = false;

	            for (int state : states) {
	                if (state == android.R.attr.state_enabled)
	                    enabled = true;
	                else if (state == android.R.attr.state_pressed)
	                    pressed = true;
	            }

	            // Mutating first keeps the filter and alpha changes off other drawables that share
	            // the same constant state.
	            mutate();
	            if (enabled && pressed) {
	                setColorFilter(_pressedFilter);
	            } else if (!enabled) {
	                setColorFilter(null);
	                setAlpha(_disabledAlpha);
	            } else {
	                setColorFilter(null);
	                setAlpha(255);
	            }

	            invalidateSelf();

	            return super.onStateChange(states);
	        }

	        @Override
	        public boolean isStateful() {
	            // Returning true makes the framework pass view state changes to onStateChange.
	            return true;
	        }
	    }
}
