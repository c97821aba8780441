/*
 * A row in the favorites list that slides its content layout left to uncover a delete button, and
 * animates an edit icon, a detail button and the bottom divider between the normal and edit
 * states. Touch events drag contentLayout sideways. On release, resetLeftView picks a target, and
 * a weak-referenced handler moves the layout in small steps every 10 ms until it lands open or
 * closed. Open state is shared through the adapter's static statusMap, keyed by the position
 * stored as the edit icon's tag, and through FavoritesTab's static selectionMode and lastPosition.
 * Requests to the list go out as numbered messages on the handler the adapter passes in.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.tab.ContactDetailActivity;
import hk.com.dratero.android.dialer.tab.FavoritesTab;

import java.util.Iterator;
import java.util.Map;

public class FavoriteItemView extends LinearLayout implements View.OnClickListener {

	Button delDetailButton;
	ImageView editImage;
	LinearLayout headLayout;
	LinearLayout contentLayout;

	private Button toDetailButton;
	/**
	 * Duration in ms of every TranslateAnimation built by animateView; it is static, so all rows
	 * share it.
	 */
	private static int animDuration = 300;
	private final FavoriteItemWeakHandler handler;

	/**
	 * Reaches the row only through WeakHandler's referent, so a queued step does nothing once the
	 * row is gone. Messages 0 and 1 move contentLayout by leftDelta toward the closed or open
	 * position. Messages 3 and 4 move iconAngle up or down, which shifts the bottom line. Each
	 * step sends itself again after 10 ms until its end condition holds.
	 */
	static class FavoriteItemWeakHandler extends WeakHandler {
		public FavoriteItemWeakHandler(FavoriteItemView parent) {
			super(parent);
		}

		@Override
		public void handleMessage(Message msg) {

			FavoriteItemView parent = (FavoriteItemView) getReferent();
			if (parent == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {// del layout hide motion
				// Closing step. Example with a 720 screen, right edge 620 and leftDelta 20 (from
				// offset 100): the edge goes 640, 660, 680, 700, then 720 is not below 720, so the
				// else branch snaps the edge to 0..720 and hides the delete button.
				if (parent.contentLayout.getRight() + parent.leftDelta <  DisplayUtils.getMinScreenSize(appContext)	) {
					parent.contentLayout.layout(parent.contentLayout.getLeft()+ parent.leftDelta, 
							                    parent.contentLayout.getTop(),
											    parent.contentLayout.getRight()+ parent.leftDelta,
											    parent.contentLayout.getBottom());
					sendEmptyMessageDelayed(0, 10);
				} else {

					parent.contentLayout.layout(0,
							                    parent.contentLayout.getTop(),
										        DisplayUtils.getMinScreenSize(appContext),
										        parent.contentLayout.getBottom());
					parent.delDetailButton.setVisibility(View.GONE);

				}
				break;
			}
			case 1: {// del layout show motion
				// Opening target: the right edge equals the screen size minus the delete button
				// width. A leftDelta above 1 means the row was dragged past the target and moves
				// right; otherwise it moves left until the edge is no longer above the target.
				if (parent.leftDelta > 1) {
					if (parent.contentLayout.getRight() + parent.leftDelta < DisplayUtils
							.getMinScreenSize(appContext)
							- parent.getResources().getDimensionPixelSize(
									R.dimen.call_log_item_del_btn_width)) {

						parent.contentLayout.layout(
								parent.contentLayout.getLeft()
										+ parent.leftDelta,
								parent.contentLayout.getTop(),
								parent.contentLayout.getRight()
										+ parent.leftDelta,
								parent.contentLayout.getBottom());
						sendEmptyMessageDelayed(1, 10);
					} else {

						// Final snap: the left edge is at minus the button width, so the content
						// keeps the full screen width and the button's width is uncovered on the
						// right.
						parent.contentLayout
								.layout(-parent
										.getResources()
										.getDimensionPixelSize(
												R.dimen.call_log_item_del_btn_width),
										parent.contentLayout.getTop(),
										DisplayUtils
												.getMinScreenSize(appContext)
												- parent.getResources()
														.getDimensionPixelSize(
																R.dimen.call_log_item_del_btn_width),
										parent.contentLayout.getBottom());
					}
				} else {
					if (parent.contentLayout.getRight() + parent.leftDelta > DisplayUtils
							.getMinScreenSize(appContext)
							- parent.getResources().getDimensionPixelSize(
									R.dimen.call_log_item_del_btn_width)) {
						parent.contentLayout.layout(parent.contentLayout
								.getLeft() + parent.leftDelta,
								parent.contentLayout.getTop(),
								parent.contentLayout.getRight()
										+ parent.leftDelta,
								parent.contentLayout.getBottom());
						sendEmptyMessageDelayed(1, 10);
					} else {
						parent.contentLayout
								.layout(-parent
										.getResources()
										.getDimensionPixelSize(
												R.dimen.call_log_item_del_btn_width),
										parent.contentLayout.getTop(),
										DisplayUtils
												.getMinScreenSize(appContext)
												- parent.getResources()
														.getDimensionPixelSize(
																R.dimen.call_log_item_del_btn_width),
										parent.contentLayout.getBottom());
					}
				}
				break;
			}
			case 3: {
				// Raises iconAngle by 7 while it is at most 98. From 63 it draws 63, 70, 77, 84,
				// 91 and 98, then stops at 105 without drawing it.
				if (parent.iconAngle <= 98) {
					parent.updateBottomLine(parent.iconAngle);
					parent.iconAngle += 7;
					sendEmptyMessageDelayed(3, 10);
				}
				break;
			}
			case 4: {
				// Lowers iconAngle by 5 while it is at least 63. From 98 it draws 98, 93, 88, 83,
				// 78, 73, 68 and 63, then stops at 58.
				if (parent.iconAngle >= 63) {
					parent.updateBottomLine(parent.iconAngle);
					parent.iconAngle -= 5;
					sendEmptyMessageDelayed(4, 10);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Only creates the handler. It inflates nothing, finds no child views and does not set
	 * appContext.
	 */
	public FavoriteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new FavoriteItemWeakHandler(this);
	}

	/**
	 * Inflates the row layout into this view and wires the edit icon and both buttons to onClick.
	 * It stores the application context in the static appContext, which the handler and the sizing
	 * code read. bottomLineParams is built once and reused for every later margin change.
	 */
	public FavoriteItemView(Context context, ContactInfo p, Handler handler) {
		super(context);
		appContext = context.getApplicationContext();
		this.contact = p;
		this.listHandler = handler;
		LayoutInflater.from(context).inflate(R.layout.dialer_favorite_item_layout, this, true);
		editImage = (ImageView) findViewById(R.id.img_edit);
		editImage.setOnClickListener(this);
		delDetailButton = (Button) findViewById(R.id.btn_del_detail);
		delDetailButton.setOnClickListener(this);
		toDetailButton = (Button) findViewById(R.id.btn_to_detail);
		toDetailButton.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.layout_left);
		headLayout = (LinearLayout) findViewById(R.id.layout_left_head);
		bottomLine = findViewById(R.id.iteam_bottom_line);
		bottomLineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppUtils.dipToPx(appContext, 1));
		this.handler = new FavoriteItemWeakHandler(this);
	}
	
	/**
	 * Left margin, in dp, of the bottom line. Messages 3 and 4 animate it between 63 and 98.
	 */
	int iconAngle = 63;

	private void updateBottomLine(int iconAngle) {
		// Converts the dp value to px. setLayoutParams must be called again for the changed margin
		// on the shared params object to take effect.
		bottomLineParams.setMargins(AppUtils.dipToPx(appContext, iconAngle), 0, 0, 0);
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLine.setLayoutParams(bottomLineParams);
		bottomLine.invalidate();
	}

	private Handler listHandler;

	private ContactInfo contact;

	/**
	 * Set by the adapter. When true, showIcon and hitIcon switch visibility at once instead of
	 * animating.
	 */
	private boolean screenEnabled = false;
	private float downX;
	private float lastX;
	private float lastY;
	private boolean isDragging;
	/**
	 * A touch whose down x lies within 110 px of the right screen edge goes to the detail button
	 * instead of starting a drag.
	 */
	private final int slideThreshold = 105 + 5;

	/**
	 * Static, so every row shares the value last set by a constructor; the static handler class
	 * reads it too.
	 */
	static Context appContext;

	/**
	 * Enters the edit state. When animating, it restarts the bottom line at 63 with message 3,
	 * slides headLayout in from the left by the edit icon width plus its margin, and slides the
	 * detail button out to the right. The target visibilities are passed on to
	 * HideAnimationListener.
	 */
	public void showIcon() {
		editImage.setVisibility(View.VISIBLE);
		setFocusableInTouchMode(true);
		setFocusable(true);
		if (!screenEnabled) {
			iconAngle = 63;
			handler.sendEmptyMessage(3);
			animateView(headLayout, View.VISIBLE, -(editImage.getWidth() + appContext
							.getResources()	
							.getDimensionPixelSize(
									R.dimen.rotate_edit_img_margin_left)), 0, 0,
					0);
			animateView(	 toDetailButton, View.GONE,
					0, toDetailButton.getWidth(), 0, 0);
		}else{
			toDetailButton.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Records whether resetLeftView last asked for the open position; onClick acts on the delete
	 * button only while this is true.
	 */
	private boolean delBtnShown = false;
	/**
	 * Set when a down only cleared another row's selection; the rest of that gesture then returns
	 * false.
	 */
	private boolean touchIgnored = false;

	/**
	 * Leaves the edit state. It runs message 4 from 98 to bring the bottom line back to 63 and
	 * slides headLayout out. It then slides the detail button back in or, if the delete button is
	 * still visible, closes the row through hitDelDetailBtn.
	 */
	public void hitIcon() {
		setFocusable(false);
		toDetailButton.setVisibility(View.VISIBLE);
		if (!screenEnabled) {
			iconAngle = 98;
			handler.sendEmptyMessage(4);
			animateView(headLayout, View.GONE, 0,
					-(editImage.getWidth()+appContext.getResources().getDimensionPixelSize(R.dimen.rotate_edit_img_margin_left)), 0, 0);
			if (delDetailButton.getVisibility() == View.GONE) {
				animateView(
					toDetailButton, View.VISIBLE,
						toDetailButton.getWidth(), 0, 0, 0);
			} else {
				hitDelDetailBtn(true);
			}
		}else{
			editImage.setVisibility(View.GONE);
			updateBottomLine(63);
		}
	}

	/**
	 * Starts the closing slide and marks this position closed in statusMap; anim is not read.
	 */
	public void hitDelDetailBtn(boolean anim) {
		Integer position = (Integer) editImage.getTag();
		resetLeftView(false);
		FavoritesListAdapter.statusMap.put(position, false);

	}

	/**
	 * Plays del_btn_exit on the delete button. Only when anim is true and the button is still
	 * visible does it slide the detail button in from the button's width. contentLayout is not
	 * moved here.
	 */
	public void hitOnlyDelDetailBtn(boolean anim) {
		Integer position = (Integer) editImage.getTag();
		toDetailButton.setVisibility(View.VISIBLE);
		final Animation animation = AnimationUtils.loadAnimation(appContext,
				R.anim.del_btn_exit);
		animation
				.setAnimationListener(new DeleteExitAnimationListener(this));
		delDetailButton.startAnimation(animation);
		if (delDetailButton.getVisibility() == View.VISIBLE && anim) {
			animateView(toDetailButton, View.VISIBLE, delDetailButton
					.getWidth(), 0, 0, 0);
		}
		FavoritesListAdapter.statusMap.put(position, false);
	}

	private void animateView(View view, int tv, int fx, int tx,
			int fy, int ty) {
		// setAnimation only attaches the animation, so it runs on the view's next draw rather than
		// at once; tv is the visibility handed to the listener.
		Animation animation = new TranslateAnimation(fx, tx,
				fy, ty);
		animation.setDuration(animDuration);
		animation.setAnimationListener(new HideAnimationListener(
				this, view, tv));
		view.setAnimation(animation);
	}

	public void setScreenEnable(boolean enable) {
		screenEnabled = enable;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_edit) {
			if (!FavoritesTab.selectionMode) {
				showDelDetailBtn();
			} else {
				resetOthers(true);
				FavoritesTab.selectionMode = (false);
			}
		} else if (id == R.id.btn_del_detail) {
			if (delBtnShown) {
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("position", (Integer) editImage.getTag());
				msg.setData(b);
				msg.what = 10005;
				listHandler.sendMessage(msg);
			}
		} else if (id == R.id.btn_to_detail) {

			viewContactActionInPhone(appContext, contact.getNumber());
			resetOthers(true);
			FavoritesTab.selectionMode = (false);
		}
	}

	/**
	 * Makes the button visible before the opening slide starts, marks this position open, then
	 * closes every other open row; resetOthers(false) spares this position.
	 */
	public void showDelDetailBtn() {
		Integer position = (Integer) editImage.getTag();
		delDetailButton.setVisibility(View.VISIBLE);
		resetLeftView(true);
		FavoritesListAdapter.statusMap.put(position, true);
		resetOthers(false);
	}
	/**
	 * Walks statusMap and, for each entry marked true, marks it false and sends message 10002 with
	 * that position. With reset false, the current row's own position is skipped. Putting a new
	 * value under a key that already exists is not a structural change, so the HashMap iterator
	 * keeps going.
	 */
	private void resetOthers(boolean reset) {

		Integer position = (Integer) editImage.getTag();
		Iterator it = FavoritesListAdapter.statusMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) it
					.next();
			if (entry.getValue()) {
				if (entry.getKey().intValue() != position.intValue() || reset) {
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putInt("position", entry.getKey());
					msg.setData(b);

					FavoritesListAdapter.statusMap.put(entry.getKey(),
							false);
					msg.what = 10002;
					listHandler.sendMessage(msg);

				}
			}
		}
	}
	
	
	/**
	 * Same steps as showDelDetailBtn; the adapter calls this to restore a row that statusMap marks
	 * open.
	 */
	public void showOnlyDelDetailBtn() {
		Integer position = (Integer) editImage.getTag();
		delDetailButton.setVisibility(View.VISIBLE);
		resetLeftView(true);
		
		FavoritesListAdapter.statusMap.put(position, true);
		resetOthers(false);
	}

	public void setImageEditVertical() {
	}

	public void setImageEditHorizontal() {
	}
	

	public void setContactPerson(ContactInfo p) {
		this.contact = p;

	}

	/**
	 * Distance from contentLayout's right edge to its target; leftDelta is the per-step move
	 * clampOffset derives from it, read by the handler.
	 */
	private int leftOffset = 0;
	int leftDelta = 0;

	/**
	 * onClick passes the contact's number as id and the application context as c.
	 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
	 * Activity.
	 */
	public static void viewContactActionInPhone(Context c, String id) {

		Intent intent = new Intent(c, ContactDetailActivity.class);

		intent.putExtra("CONTACT_ID", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}

	private final int minSlop = 10;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dragging works only while the edit icon is gone. In edit mode, a down only ends an
		// active selection and the event is not consumed. Returning true after ACTION_DOWN keeps
		// the rest of the gesture coming to this row.
		if (editImage.getVisibility() == View.GONE) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				// in selection mode a touch on another item resets the delete state
				if(FavoritesTab.lastPosition!=(Integer) editImage.getTag() &&  FavoritesTab.selectionMode){//reset all and selectionMode
					resetOthers(true);
					FavoritesTab.selectionMode = (false);
					listHandler.sendEmptyMessage(10004);
					Log.i("abc","--------------reset interceptevetn");
					// Consumes this down so the later move, up and cancel events reach this row
					// and return false.
					touchIgnored = true;
					return true;
				}
				touchIgnored = false;
				Log.i("abc","-------item down");
				// Downs near the right edge are forwarded to the detail button, and so are the
				// moves and ups that follow them.
				if (downX < this.getScreenWidth() - slideThreshold) {
					lastX = event.getX();
					lastY = event.getY();
					if (!FavoritesTab.selectionMode) {
						setHighlight(true);
					}
				} else {
					toDetailButton.onTouchEvent(event);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				
				if (touchIgnored) {
					return false;
				}
				if (delDetailButton.getVisibility() == View.GONE) {
					// The delete button is made visible before the content slides off it.
					delDetailButton.setVisibility(View.VISIBLE);
				}
				setHighlight(false);
				if (downX < this.getScreenWidth() - slideThreshold) {
					Log.i("abc","-------item moving");
					float currentX = event.getX();
					float currentY = event.getY();
					int dX = (int) (currentX - lastX);
					int absDX = (int) Math.abs(currentX - lastX);
					int absDY = (int) Math.abs(currentY - lastY);
					// Before a drag starts, a move must exceed 20 px on an axis; once dragging,
					// anything over 1 px counts. lastX advances only when x moved, so small moves
					// add up: three 8 px moves from x=100 give 8, 16 and 24, and the third starts
					// the drag with dX 24.
					boolean isXMoved = (absDX > (isDragging ? 1 : 20));
					boolean isYMoved = (absDY > (isDragging ? 1 : 20));
					if (isXMoved) {
						// The layout moves only while its right edge stays below getMinScreenSize,
						// and only when no selection is active or this row is the selected one.
						if ((contentLayout.getRight() + dX < DisplayUtils.getMinScreenSize(appContext))&& (!FavoritesTab.selectionMode || FavoritesTab.lastPosition == (Integer) editImage.getTag())) {
					
								contentLayout.layout(contentLayout.getLeft()
										+ dX, contentLayout.getTop(),
										contentLayout.getRight()
												+ dX,
										contentLayout.getBottom());
	
								if (!isDragging) {
									isDragging = true;
								}
						}
					}
					
					if (isXMoved) {
						lastX = currentX;
						lastY = currentY;
						if (!isDragging) {
							isDragging = true;
						}

					} else {
						if (isYMoved) {
							Log.i("abc","-------item moving");
						}
					}
				} else {
					toDetailButton.onTouchEvent(event);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (touchIgnored) {
					return false;
				}
				setHighlight(false);
				if (downX < this.getScreenWidth() - slideThreshold) {
				// Example with screen 720 and button 150: the threshold is 670. A right edge at
				// 690 gives open true and the row closes; an edge at 650 gives false and the row
				// opens.
				boolean open = (contentLayout.getRight() > DisplayUtils
						.getMinScreenSize(appContext)
						- getResources().getDimensionPixelSize(
								R.dimen.call_log_item_del_btn_width) / 3);
				// After a drag in selection mode, the selected row re-opens when dragged past the
				// threshold, and any other case clears all selections. Outside selection mode, a
				// short drag snaps back closed, and a longer one opens this row and makes it the
				// selected one.
				if (isDragging) {
					if (FavoritesTab.selectionMode) {
						if(FavoritesTab.lastPosition == (Integer) editImage.getTag() && open==false){
							resetLeftView(true);
						}else{//drag other item,cancel this item 
							resetOthers(true);
							listHandler.sendEmptyMessage(10004);
							FavoritesTab.selectionMode = (false);
							listHandler.sendEmptyMessage(10004);
						}
						
				    } else {
						if (open) {
							resetLeftView(false);
						} else {
							showOnlyDelDetailBtn();
							FavoritesTab.selectionMode = (true);
							FavoritesTab.lastPosition = (Integer) editImage.getTag();
							listHandler.sendEmptyMessage(10004);
						}
					}
					isDragging = false;
				} else {
					// A tap without a drag ends an active selection; otherwise it sends message
					// 10003 with this row's position.
					if (FavoritesTab.selectionMode) {
		
						resetOthers(true);
						listHandler.sendEmptyMessage(10004);
						FavoritesTab.selectionMode = (false);
						return false;
					} else {
						Message msg = new Message();
						Bundle b = new Bundle();// 存放数据
						b.putInt("position", (Integer) editImage.getTag());
						msg.what = 10003;
						msg.setData(b);
						listHandler.sendMessage(msg);
						super.setSelected(false);
						return false;
					}
				}
				
				} else {
					toDetailButton.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_CANCEL: {
				if (touchIgnored) {
					return false;
				}
				setHighlight(false);
				// Cancel settles a dragged row the same way as up, but a cancel with no drag
				// closes the row instead of sending a tap.
				boolean open = (contentLayout.getRight() > DisplayUtils
						.getMinScreenSize(appContext)
						- getResources().getDimensionPixelSize(
								R.dimen.call_log_item_del_btn_width) / 3);
				if (isDragging) {
					if (FavoritesTab.selectionMode) {
						if(FavoritesTab.lastPosition == (Integer) editImage.getTag() && open==false){
							resetLeftView(true);
						}else{//drag other item,cancel this item 
							resetOthers(true);
							listHandler.sendEmptyMessage(10004);
							FavoritesTab.selectionMode = (false);
							listHandler.sendEmptyMessage(10004);
						}
						
				    } else {
						if (open) {
							resetLeftView(false);
						} else {
							showOnlyDelDetailBtn();
							FavoritesTab.selectionMode = (true);
							FavoritesTab.lastPosition = (Integer) editImage.getTag();
							listHandler.sendEmptyMessage(10004);
						}
					}
					isDragging = false;
				} else {
					resetLeftView(false);
				}
				if (downX < this.getScreenWidth() - slideThreshold) {
					super.setSelected(false);
				} else {
					toDetailButton.onTouchEvent(event);
				}
				break;
			}
			default:
				// Any other action closes the row and clears the highlight unless the gesture is
				// ignored.
				if (touchIgnored) {
					return false;
				}
				resetLeftView(false);
				setHighlight(false);
				break;
			}
			return true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if(FavoritesTab.selectionMode)//reset all 
				{
					resetOthers(true);//reset all
					FavoritesTab.selectionMode = (false);
					listHandler.sendEmptyMessage(10004);
				}
				break;
			}
			}
		}
		return false;
	
	}

	private void setHighlight(boolean highlight) {
		if (highlight) {
			super.setSelected(true);
		} else {
			super.setSelected(false);
		}
	}

	private int getScreenWidth() {
		final int width = ((WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		return width;
	}

	/**
	 * true targets a right edge of the screen size minus the delete width and turns on
	 * selectionMode; false targets the full screen size. Example opening from 720 with a 150
	 * button: the offset is -150 and the step is -30, so the edge goes 690, 660, 630 and 600, then
	 * snaps to 570.
	 */
	public void resetLeftView(boolean showOrHide) {
		delBtnShown = showOrHide;
		if (showOrHide) {
			FavoritesTab.selectionMode = (true);
			leftOffset = DisplayUtils.getMinScreenSize(appContext)
					- getResources().getDimensionPixelSize(
							R.dimen.call_log_item_del_btn_width)
					- contentLayout.getRight();
			leftDelta = clampOffset(leftOffset);
			handler.sendEmptyMessage(1);
		} else {// hidden

			leftOffset = DisplayUtils.getMinScreenSize(appContext)
					- contentLayout.getRight();
			leftDelta = clampOffset(leftOffset);
			handler.sendEmptyMessage(0);

		}

	}

	/**
	 * Turns an offset into a per-step move. Above 40 it becomes a fifth (100 gives 20, 43 gives 8
	 * by truncation); 11 to 40 gives 10; -10 to -39 gives -10; -40 or below becomes a fifth (-150
	 * gives -30); -9 to 10 is returned unchanged.
	 */
	private int clampOffset(int rawOffset) {
		if (rawOffset > 40) {
			rawOffset /= 5;
		} else if (rawOffset > 10) {
			rawOffset = 10;
		} else if (rawOffset <= -10) {
			if (rawOffset > -40) {
				rawOffset = -10;
			} else {
				rawOffset /= 5;
			}
		}
		return rawOffset;
	}

	/**
	 * Divider view whose left margin updateBottomLine moves.
	 */
	private View bottomLine;
	private RelativeLayout.LayoutParams bottomLineParams;
}
