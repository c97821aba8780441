/*
 * Quick-tools row: the two-argument constructor inflates toolsViewLayout into this view and gives
 * each of the four buttons its listener. The listeners read context, packageManager and
 * surfaceHolder from here and call hidePanel, which slides the PushView out. PushView supplies
 * itself through setPushView in its onFinishInflate; until then hidePanel does nothing.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hk.com.dratero.android.controller7.IdRes;
import hk.com.dratero.android.controller7.LayoutResIds;

/**
 * 快速工具
 */
public class ToolsView extends LinearLayout {
	PackageManager packageManager = null;
	SurfaceHolder surfaceHolder = null;
	Context context;
	private PushView pushView = null;
	
	/**
	 * Neither inflates the layout nor sets context, so the fields stay null.
	 */
	public ToolsView(Context context) {
		super(context);
	}

	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LayoutResIds.toolsViewLayout, this, true);
		this.context = context;
		init();
	}
	
	private void init() {
		packageManager = context.getPackageManager();

		SurfaceView preview = (SurfaceView)findViewById(IdRes.surfacePreview);
		// This preview surface's holder is what ShortcutClickListener hands to the torch.
		surfaceHolder = preview.getHolder();
		
		ImageView shortcutImageView = (ImageView) findViewById(IdRes.shortcutButton);
		shortcutImageView.setOnClickListener(new ShortcutClickListener(this));
		
		ImageView firstImageView = (ImageView) findViewById(IdRes.firstAppButton);
		firstImageView.setOnClickListener(new FirstAppClickListener(this));

		ImageView secondImageView = (ImageView) findViewById(IdRes.secondAppButton);
		secondImageView.setOnClickListener(new SecondAppClickListener(this));

		ImageView cameraImageView = (ImageView) findViewById(IdRes.cameraButton);
		cameraImageView.setOnClickListener(new CameraClickListener(this));
	}

	public void setPushView(PushView pushView) {
		this.pushView = pushView;
	}

	public void hidePanel() {
		if (pushView != null) pushView.setShown(false);
	}
	
}
