/*
 * Draws and drives a two-state switch as a custom Button. Fixed paths for a rounded background, an
 * inner rounded area and a round thumb are built once in init, and draw repaints them every frame
 * from shared fields. Touches go first to a GestureDetector, whose onDown records the press and
 * whose onScroll drags the thumb. The release is handled in onTouchEvent, which toggles through
 * performClick and starts a slide animation. updateColors turns that animation, the drag position
 * or the checked flag into a fraction t that places the thumb and blends the color. draw keeps
 * invalidating until the animations end.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

/**
 * Provides an iOS-like toggle button view.
 */
public class IosLikeToggleButton extends Button implements GestureDetector.OnGestureListener {
	/**
	 * Background color at t = 1, with the thumb at the right; updateColors blends toward OFFColor
	 * as t falls to 0.
	 */
	private static final int ONColor = Color.rgb(76, 217, 100);
	private static final int OFFColor = Color.rgb(230, 230, 230);
	
	/**
	 * Per-channel distance between the two colors. Adding these, scaled by 1 - t, to ONColor
	 * reaches OFFColor only because each OFFColor channel is the larger one. For (76, 217, 100)
	 * and (230, 230, 230) the deltas are 154, 13 and 130.
	 */
	private static final int redDelta = Math.abs(Color.red(ONColor) - Color.red(OFFColor));
	private static final int greenDelta = Math.abs(Color.green(ONColor) - Color.green(OFFColor));
	private static final int blueDelta = Math.abs(Color.blue(ONColor) - Color.blue(OFFColor));
	
	private final static int shadowColor = Color.argb(255/5, 0, 0, 0);
	/**
	 * Painted over the whole background path when the view is disabled.
	 */
	private final static int pressedShadowColor = Color.argb(255/5*2, 137, 137, 137);
	
	/** Context. **/
	private Context context = null;
	
	/** outside background size. **/
	private int width = 0;
	private int height = 0;

	/** Outside background. **/
	private final RectF backgroundRect = new RectF();
	private final Path backgroundPath = new Path();
	/**
	 * Background color for the current frame, rewritten by updateColors on every draw.
	 */
	private int currentColor = ONColor;

	/** Inner background. **/
	private final RectF innerRect = new RectF();
	private final Path innerPath = new Path();
	/** Space between outside background and inner background. **/
	private float innerInset = 0.0f;

	/** Inner background animation: 0 hides it, 1 shows it, -1 when idle. **/
	private int pressedState = -1;
	
	/** Thumb. Thumb move between [thumbMinX, thumbMaxX]. 
	 *  Thumb is containing in inner area, and the size is related to its height and margin.**/
	private final RectF thumbRect = new RectF();
	private final Path thumbPath = new Path();
	private float thumbMinX = 0.0f;
	private float thumbMaxX = 0.0f;
	private float thumbMargin = 0.0f;
	/**
	 * Left edge of the thumb in view coordinates, kept between thumbMinX and thumbMaxX.
	 */
	private float thumbX = 0.0f;
	private float thumbY = 0.0f;
	/**
	 * Gap between the thumb and the top edge; thumbY is set to it, and the thumb diameter is
	 * height - 2 * thumbOffset.
	 */
	private float thumbOffset = 0.0f;
	
	/** thumb circle color. **/
	private final int thumbColor = Color.WHITE;
	/** thumb shadow color. **/
	private final int shadowColorBase = shadowColor;
	/** thumb rotate angle. **/
	private float thumbRotation = 0;
	
	/** current touch x value. **/
	private float touchDownX = 0;
	
	/** true if user is dragging thumb. **/
	private boolean dragging = false;
	/** true if the touch started on the thumb. **/
	private boolean pressedFlag = false;
	
	/** shadow attr. **/
	private float shadowRadius = 0;
	private float shadowDx = 0;
	private float shadowDy = 0;
	private float shadowPadding = 0;
	
	/** paint. **/
	private final Paint paint = new Paint();
	
	/** inner background show/hide animation. **/
	private final Animation showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Played when pressedState is 0 to shrink the inner area toward its center, while
	 * showAnimation grows it back. Neither is attached to the view: drawInner polls whichever is
	 * current.
	 */
	private final Animation hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * The show or hide animation now driving drawInner, or null once it has ended or been
	 * cancelled.
	 */
	private Animation currentAnimation = null;
	private final Transformation animTransformation = new Transformation();
	
	/**
	 * Drives the thumb position, not opacity: updateColors reads its alpha value as the fraction
	 * t. It is null when no slide is in progress.
	 */
	private Animation alphaAnimation  = null;
	private final Transformation alphaTransformation = new Transformation();
		
	/** gesture detector. **/
	private GestureDetector gestureDetector = null;


	/**
	 * Package-visible so CheckedNotifier can read it at the moment it runs.
	 */
	boolean checked;
	OnCheckedChangeListener onCheckedChangeListener;
	
	OnTouchDisableListener touchDisableListener;
	
	public IosLikeToggleButton(Context context) {
	    this(context, null);
	}
	
    public IosLikeToggleButton(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
    public IosLikeToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context);
    }
    
    
	/**
	 * Initialize the control.
	 * 
	 * @param context The application's environment.
	 */
	private void init(Context context) {
		paint.setAntiAlias(true);
		
		setFocusable(true);
		// Runs before any listener can be set, so no notification is posted. The control therefore
		// starts checked, and init takes the checked branch below.
		setChecked(true);
		
		this.context = context.getApplicationContext();
		
		// Every other size below is a fixed fraction of width, so the control scales as one piece.
		// With width 102 px, height is about 62, innerInset 3, thumbMargin 2, thumbOffset 3 and
		// shadowRadius 8.
		width = DisplayUtils.toPixels(this.context, 102);
		height = (int) (width * 0.60784316f);
		
		innerInset = width * 0.029411765f;
		thumbMargin = width * 0.019607844f;
		thumbOffset = width * 0.029411765f;
		shadowRadius = width * 0.078431375f;
		shadowDx = width * 0.04901961f;
		shadowDy = width * 0.04901961f;
		shadowPadding = width * 0.078431375f;
		
		backgroundRect.set(0, 0, width, height);
		float backgroundRadius = backgroundRect.height() / 2.0f;
		// A radius of half the height gives fully rounded ends.
		backgroundPath.addRoundRect(backgroundRect, backgroundRadius, backgroundRadius, Path.Direction.CW);
		
		innerRect.set(backgroundRect);
		innerRect.inset(innerInset, innerInset);
		float innerRadius = innerRect.height() / 2.0f;
		innerPath.addRoundRect(innerRect, innerRadius, innerRadius, Path.Direction.CW);
		
		// The thumb is a circle that leaves thumbOffset above and below. With height 62 and offset
		// 3 the diameter is 56, so thumbMaxX = 102 - 2 - 56 = 44 and the thumb travels 42 px from
		// thumbMinX = 2.
		float thumbWidth = height - thumbOffset * 2.0f;
		thumbRect.set(0, 0, thumbWidth, thumbWidth);
		float thumbRadius = thumbRect.width() / 2.0f;
		thumbPath.addRoundRect(thumbRect, thumbRadius, thumbRadius, Path.Direction.CW);
		
		thumbMinX = thumbMargin;
		thumbMaxX = width - thumbMargin - thumbRect.width();
		
		if (isChecked()) {
			thumbX = thumbMaxX;
			thumbY = thumbOffset;
			thumbRotation = 90.0f;
			currentColor = ONColor;
		} else {
			thumbX = thumbMinX;
			thumbY = thumbOffset;
			thumbRotation = 0.0f;
			currentColor = OFFColor;
		}
		
		gestureDetector = new GestureDetector(this.context, this);
		
		// Paint shadow layers on paths need software rendering on hardware-accelerated views at
		// many API levels, so the layer type is switched through reflection. Any failure is only
		// printed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try
			  {
			    View.class.getDeclaredMethod("setLayerType", int.class, Paint.class)
			              .invoke(this, View.LAYER_TYPE_SOFTWARE, null);
			  }
			  catch (Exception e)
			  {
			    e.printStackTrace();
			  }
		}
		
		setClickable(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The result ignores the measure specs: this fixed size plus shadowPadding overrides
		// whatever super measured.
		setMeasuredDimension((int)(width + shadowPadding), (int)(height + shadowPadding));
	}
	
	/**
	 * @param from Start alpha.
	 * @param to Target alpha.
	 */
	private void animateAlpha(float from, float to) {
		// Only one slide runs at a time; a new one replaces the old, starting from the given
		// fraction.
		if (alphaAnimation != null) {
			alphaAnimation.cancel();
			alphaAnimation = null;
		}
		
		alphaAnimation = new AlphaAnimation(from, to);
		alphaAnimation.setDuration(200);
		alphaAnimation.start();
		
		// The animation advances only when draw polls it with the current time, so this repaint
		// starts the polling.
		postInvalidate();
	}
	
	/**
	 * Returns true while the slide still has frames. t comes from a running slide first, then the
	 * drag position, then the checked flag. With t = 0.5: thumbX = 2 + 42 * 0.5 = 23, rotation is
	 * 90, and the color is (76 + 77, 217 + 6, 100 + 65) = (153, 223, 165).
	 */
	private boolean updateColors(boolean checked, boolean pressed) {
		boolean running = false;
		float t = 0.0f;
		
		if ((alphaAnimation == null) || (alphaAnimation.hasEnded())) {
			// Clearing an ended slide matters because onTouchEvent starts a new one only while
			// alphaAnimation is null.
			alphaAnimation = null;
			
			t = checked ? 1.0f : 0.0f;
			
			if (dragging) {
				// While dragging, t comes from where onScroll left the thumb, so the color follows
				// the finger.
				t = (thumbX - thumbMinX) / (thumbMaxX - thumbMinX);
			}
		} else {
			long nowInMillis = SystemClock.uptimeMillis();
			running = alphaAnimation.getTransformation(nowInMillis, alphaTransformation);
			t = alphaTransformation.getAlpha();
		}
		
		thumbX = thumbMinX + (thumbMaxX - thumbMinX) * t;
		thumbRotation =(t >= 0.5) ? 90.0f : 0;
		
		// Inverted so that t = 1 adds nothing to ONColor and t = 0 adds the full deltas, which
		// gives OFFColor.
		t = 1.0f - t;
		
		int redOffset = (int)(redDelta * t);
		int greenOffset = (int)(greenDelta * t);
		int blueOffset = (int)(blueDelta * t);
		currentColor = Color.rgb(Color.red(ONColor) + redOffset,
				Color.green(ONColor) + greenOffset,
				Color.blue(ONColor) + blueOffset);
		
		return running;
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		boolean checked = isChecked();
		boolean pressed = isPressed();
		
		boolean inner;
		// Must run before any drawing, since it sets currentColor, thumbX and thumbRotation for
		// this frame.
		boolean running = updateColors(checked, pressed);
		
		drawBackground(canvas, this.currentColor);
		
		inner = drawInner(canvas, checked, pressed, -1);
		drawThumb(canvas, thumbColor, shadowColorBase, thumbX, thumbY, thumbRotation);
		
		if (!isEnabled()) {
			drawBackground(canvas, pressedShadowColor);
		}
		
		// Repaints keep coming only while the slide or the inner scale animation has frames left.
		if (running || inner) {
			postInvalidate();
		}
	}
	
	/**
	 * draw background.
	 * @param canvas
	 * @param color
	 */
	private void drawBackground(Canvas canvas, int color) {
		paint.setColor(color);
		
		canvas.drawPath(backgroundPath, paint);
	}
	
	/**
	 * draw thumb.
	 * @param canvas
	 * @param color thumb color
	 * @param shadowColor thumb shadow color.
	 * @param x x offset.
	 * @param rotate thumb rotate angle.
	 */
	private void drawThumb(Canvas canvas, int color, int shadowColor, float x, float y, float rotate) {
		canvas.save();
		
		canvas.translate(x, y);
		// Translating first and then rotating about the thumb's own center turns it in place
		// without moving it.
		canvas.rotate(rotate, thumbRect.width()/2.0f, thumbRect.height()/2.0f);
		
		paint.setColor(color);
		paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		canvas.drawPath(thumbPath, paint);
		// The paint is shared with the background and inner draws, so the shadow is cleared before
		// they use it again.
		paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0x000000);
		
		canvas.restore();
	}

	public void cancelAnimation() {
		if (currentAnimation != null) {
			currentAnimation.cancel();
			// reset lets the shared show or hide instance start from its beginning the next time
			// it is used.
			currentAnimation.reset();
			currentAnimation = null;
		}
	}
	
	/**
	 * 0 selects the hide animation and any other value selects show. The value stays in
	 * pressedState, where drawInner reads it to keep the area hidden after a hide ends.
	 */
	public void startAnimation(int pressedFlag) {
		if (currentAnimation != null) {
			currentAnimation.cancel();
			currentAnimation = null;
		}
		this.pressedState = pressedFlag;
		
		currentAnimation = (this.pressedState == 0) ? hideAnimation : showAnimation;
		
		if (!currentAnimation.isInitialized()) {
			// Each instance is initialized only once, from the inner area's size and the parent's
			// size. The parent must be a View by then.
			currentAnimation.initialize((int) innerRect.width(), (int) innerRect.height(), ((View) getParent()).getWidth(),
					((View) getParent()).getHeight());
		}
		
		currentAnimation.setDuration(200);
		currentAnimation.start();
		
		invalidate();
	}
	
	/**
	 * draw inner background.
	 * @param canvas
	 * @param checked
	 * @param pressed
	 * @param color
	 * @return true while the inner background animation is running
	 */
	private boolean drawInner(Canvas canvas, boolean checked, boolean pressed, int color) {
		boolean visible = true;
		boolean animating = false;
		boolean invalidate = false;
		
		canvas.save();
		
		paint.setColor(color);
		
		if (currentAnimation != null) {
			// Dropping the ended animation lets drawInner fall back to the static visibility rule
			// below.
			if (currentAnimation.hasEnded()) {
				currentAnimation.reset();
				currentAnimation = null;
			} else {
				long time = SystemClock.uptimeMillis();
				// getTransformation returns true while frames remain; only then is the scale
				// matrix applied to the canvas.
				invalidate = currentAnimation.getTransformation(time, animTransformation);
				
				if (invalidate) {
					canvas.concat(animTransformation.getMatrix());
					animating = true;
				}
			}
		}
		
		// Not drawn when checked or hidden, unless it is animating
		if ((checked || (this.pressedState == 0)) && (!animating)) {
			visible = false;
		}
		
		if (visible) {
			canvas.drawPath(innerPath, paint);
		} 
		
		canvas.restore();
		
		return invalidate;
	}
	
	public void setOnTouchDisableToggleListener(OnTouchDisableListener listener) {
        touchDisableListener = listener;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		// A disabled switch never toggles: the touch goes to the optional listener and then to the
		// default Button handling.
		if (!isEnabled()) {
			if (touchDisableListener != null) {
				touchDisableListener.onTouchDisabled(this, event);
			}
			
			result = super.onTouchEvent(event);
		} else if (gestureDetector.onTouchEvent(event)){
        	result = true;
        } else {
        	int action = event.getAction();
            switch (action) {
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL: {
	            	boolean pressed = isPressed();
	    			boolean checked = isChecked();
	    			boolean wasDragging = dragging;
	            	
	    			// Midpoint of the thumb's travel; with 2 and 44 it is 23. A drag released at
	    			// thumbX 30 gives t = 28 / 42, about 0.67, so the switch turns on and slides
	    			// from 0.67 to 1.
	    			float xCenter = thumbMinX + (thumbMaxX - thumbMinX) / 2;
	    			
	    			if (wasDragging) {
	    				// A drag released while a slide is still running changes nothing.
	    				if (alphaAnimation == null) {
	    					float t = (thumbX - thumbMinX) / (thumbMaxX - thumbMinX);
	    					
	    					if (thumbX > xCenter) {
	    						if (!checked) {
	    							performClick();
	    						}
	    						
	    						if (t < 1.0f) {
	    							animateAlpha(t, 1.0f);
	    						}
	    					} else {
	    						if (checked) {
	    							performClick();
	    						}
	    						
	    						if (t > 0.0f) {
	    							animateAlpha(t, 0.0f);
	    						}
	    						
	    						// After the switch turns off, the inner area grows back into view.
	    						startAnimation(1);
	    					}
	    				}
	    			} else if (pressedFlag) {
	    				
	    				// A tap on the thumb toggles it and slides the full way: from 0 to 1 if
	    				// the thumb sat at thumbMinX, otherwise from 1 to 0.
	    				if (pressed && (alphaAnimation == null)) {
	    					performClick();
	    					
	    					float fromAlpha = thumbX != thumbMinX ? 1.0f : 0.0f;
	    					animateAlpha(fromAlpha, 1.0f - fromAlpha);
	    				}
	    				
	    				// Reads the state after performClick, so the check sees the new value.
	    				if (!isChecked()) {
	    					// Show inner background
	    					startAnimation(1);
	    				} 
	    			}
	            	
	                // Every release or cancel ends with this reset, so the next gesture starts
	                // with no press, no drag and no pending inner state.
	                setPressed(false);
	                dragging = false;
	                pressedFlag = false;
	                this.pressedState = -1;
	                result = true;
	                break;
	            }
	            default: {
	            	result = super.onTouchEvent(event);
	            	break;
	            }
            }
        }
		
		return result;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
        touchDownX = e.getX();
        
        setPressed(true);
        
        // Works on a copy so that thumbRect itself stays at the origin for drawing.
        RectF rect = new RectF(thumbRect);
        rect.offset(thumbX, (float) 0.0);
        if (rect.contains(e.getX(), e.getY())) {
        	pressedFlag = true;
        	// Hide inner background
        	if (!isChecked()) {
        		startAnimation(0);
            }
        }

        return true;
    }
	
	/* No suport now. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         return false;
    }

	@Override
	public void onLongPress(MotionEvent e) {
        // No need to support.
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float x = e2.getX();

		/* ignore moves within the touch slop. */
		int moveDistance = (int) Math.abs(x - touchDownX);
		// Moves of 10 px or less from the last anchor are ignored. With thumbX 2, anchor 50 and
		// the finger at 65, the distance is 15, so thumbX becomes 17 and the anchor moves to 65.
		if (moveDistance > 10) {
			// Only a press that began on the thumb can drag it.
			if (pressedFlag) {
				float newThumbX = thumbX + x - touchDownX;
				thumbX = Math.min(thumbMaxX, Math.max(thumbMinX, newThumbX));
				touchDownX = x;

				dragging = true;

				// Stop the inner background animation
				cancelAnimation();

				invalidate();
			}
		}

		// Returning true keeps the detector consuming move events.
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
        // No need to support.
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false lets ACTION_UP reach onTouchEvent's switch.
        return false;
    }
    
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
	
	/**
	 * <p>Changes the checked state of this button.</p>
	 */
	public void toggle() {
	    setChecked(!checked);
	}
		
	/**
     * {@inheritDoc}
     */
    @Override
    public boolean performClick() {
        // Toggling before super means any click listener already sees the new state.
        toggle();
        return super.performClick();
    }
    
    /**
     * <p>Indicates the current state, either checked or unchecked.</p>
     * 
     * @return true if the button is checked, false otherwise
     */
    public boolean isChecked() {
        return checked;
    }
    
    /**
     * <p>Changes the checked state of this button.</p>
     * 
     * @param checked true to check the button, false to uncheck it
     */
    public void setChecked(boolean checked) {
    	// Only a real change posts a notification and a redraw; repeated calls with the same value
    	// do nothing.
    	if (this.checked != checked) {
    		this.checked = checked;
    		
    		if (onCheckedChangeListener != null) {
    			// Delayed by the same 200 ms the slide lasts. CheckedNotifier reads checked when
    			// it runs, so two quick toggles post two notices that both report the final state.
    			postDelayed(new CheckedNotifier(this), 200);
            }
    		
            postInvalidate();
        }
    }
}
