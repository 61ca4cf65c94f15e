/*
 * Flips between two child image views, found by id on each call, with a two-stage 3D rotation of
 * the whole layout around its center. The first half turns from 0 to ±90 degrees while
 * accelerating; when it ends, a DisplayNextView listener posts a SwapViews task, which switches
 * visibility and turns from ∓90 back to 0 while decelerating. This way the images swap while the
 * layout is edge-on. setToFront and setToBack switch at once with no animation. The flip and set
 * methods do nothing unless both children are found.
 */
package org.solberio.membership;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Rotate3dFrameLayout extends FrameLayout {
	
	private ImageView frontImageView;
	private ImageView backImageView;
	
	public Rotate3dFrameLayout(Context context) {
		super(context);
	}
	
	public Rotate3dFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void rotateToFront() {
		frontImageView = (ImageView) findViewById(R.id.frontImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		
		if(frontImageView != null && backImageView != null) {
			// The pivot is the layout's center; for a 400×240 layout that is (200, 120).
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
			// Each half lasts 250 ms, so a full flip takes about 500 ms.
			rotation.setDuration(250);
			// Fill-after holds the edge-on pose until SwapViews starts the second half, so the old
			// face does not flash back first.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(frontImageView));
			startAnimation(rotation);
		}
	}
	
	public void rotateToBack() {
		frontImageView = (ImageView) findViewById(R.id.frontImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		
		if(frontImageView != null && backImageView != null) {
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			// Turning by -90 here and then from 90 in SwapViews keeps the flip moving in one
			// direction, the mirror of rotateToFront.
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, centerX, centerY, 310.0f, true);
			rotation.setDuration(250);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(backImageView));
			startAnimation(rotation);
		}
	}
	
	public void setToFront() {
		frontImageView = (ImageView) findViewById(R.id.frontImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		
		if(frontImageView != null && backImageView != null) {
			frontImageView.setVisibility(View.VISIBLE);
			backImageView.setVisibility(View.GONE);
		}
	}
	
	public void setToBack() {
		frontImageView = (ImageView) findViewById(R.id.frontImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		
		if(frontImageView != null && backImageView != null) {
			backImageView.setVisibility(View.VISIBLE);
			frontImageView.setVisibility(View.GONE);
		}
	}
	
	public void setFrontImage(Bitmap b) {
		frontImageView = (ImageView) this.findViewById(R.id.frontImageView);
		if(frontImageView != null) {
			frontImageView.setImageBitmap(b);
		}
	}
	
	public void setBackImage(Bitmap b) {
		backImageView = (ImageView) this.findViewById(R.id.backImageView);
		if(backImageView != null) {
			backImageView.setImageBitmap(b);
		}
	}
	
	private final class DisplayNextView implements Animation.AnimationListener {
		private View nextView;
		
		private DisplayNextView(View v) {
			nextView = v;
		}
		
		public void onAnimationStart(Animation animation) {
			// nothing to do
		}
		
		public void onAnimationEnd(Animation animation) {
			// post runs the swap on a later pass of the view's message queue instead of inside the
			// animation callback.
			Rotate3dFrameLayout.this.post(new SwapViews(nextView));
		}

		public void onAnimationRepeat(Animation animation) {
			// nothing to do
		}
	}
	
	private final class SwapViews implements Runnable {
		private View nextView;
		
		public SwapViews(View v) {
			nextView = v;
		}

		public void run() {
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			
			// The view passed in picks the face: front continues from -90, back from 90, matching
			// the sign of the first half.
			if(nextView.getId() == R.id.frontImageView) {
				// Uses the child references saved by the last lookup in rotateToFront or
				// rotateToBack.
				frontImageView.setVisibility(View.VISIBLE);
				backImageView.setVisibility(View.GONE);
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			}
			else {
				frontImageView.setVisibility(View.GONE);
				backImageView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}
			
			rotation.setDuration(250);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			startAnimation(rotation);
		}
	}

}
