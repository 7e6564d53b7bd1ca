/*
 * Paints drawables as small markers on a fixed 300 by 134 pixel area: markPoints stores a map from
 * each drawable to its points and requests a redraw, and onDraw scales every point and draws that
 * drawable there.
 */
package com.garlavo.android.nhl.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RinkView extends View {

	/**
	 * Held by reference, not copied; while null, onDraw paints nothing.
	 */
	private HashMap<Drawable, List<Point>> map;

	public RinkView(Context context) {
		super(context);
	}

	public RinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void markPoints(HashMap<Drawable, List<Point>> map) {
		this.map = map;

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 300;
		int height = 134;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map != null) {
			Iterator<Map.Entry<Drawable, List<Point>>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Drawable, List<Point>> entry = iter.next();
				Drawable d = entry.getKey();
				List<Point> list = entry.getValue();
				Iterator<Point> pl = list.iterator();
				while (pl.hasNext()) {
					Point p = pl.next();
					// scale source coordinates (378 wide) to the 300px view
					int x = p.x;
					// Example: x = 189 gives 56700 / 378.0 = 150.
					x = (int) (x * 300 / 378.0f);
					int y = p.y;
					y = (int) (y * 300 / 378.0f);
					// Covers a 15 pixel square from 7 before to 8 after the point; re-bounding the
					// shared drawable before each draw lets one drawable mark many points.
					d.setBounds(x - 7, y - 7, x + 8, y + 8);
					d.draw(canvas);
				}
			}
		}
	}

}
