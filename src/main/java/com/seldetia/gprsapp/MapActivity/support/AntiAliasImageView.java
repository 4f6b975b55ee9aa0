/*
 * Image view that sets a paint draw filter on the canvas before the normal image drawing, so the
 * image is drawn with extra paint flags.
 */
package com.seldetia.gprsapp.MapActivity.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

public final class AntiAliasImageView extends ImageView {
	
   public AntiAliasImageView(Context paramContext) {
    super(paramContext);
   }

   @Override
protected final void onDraw(Canvas paramCanvas) {
    // The filter clears no flags (0) and sets flags 3 on each paint; it is set before super.onDraw
    // so it covers the image drawing.
    paramCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    super.onDraw(paramCanvas);
   }
  }
