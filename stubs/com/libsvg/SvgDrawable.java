/*
 * Stand-in for the SVG drawable library the game was written against (not served by any
 * registry). Parsing and rendering are handed to com.caverock:androidsvg; only the members
 * that the game calls are here.
 */
package com.libsvg;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SvgDrawable extends Drawable {
	private final SVG svg;

	private SvgDrawable(SVG svg) {
		this.svg = svg;
		svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
	}

	/** Reads the raw SVG resource rawId. */
	public static SvgDrawable getDrawable(Resources resources, int rawId) {
		try {
			return new SvgDrawable(SVG.getFromResource(resources, rawId));
		} catch (SVGParseException e) {
			throw new Resources.NotFoundException("bad SVG resource " + rawId);
		}
	}

	/** Sizes the drawable to its parent of w by h. */
	public void adjustToParentSize(int w, int h) {
		setBounds(0, 0, w, h);
	}

	/** Renders the picture stretched into the bounds. */
	@Override
	public void draw(Canvas canvas) {
		svg.renderToCanvas(canvas, new RectF(getBounds()));
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
